package io.github.ralvalix.remake.api.error;

/**
 * Pluggable sink for errors {@link ErrorIsolators} contains, so one broken mod
 * cannot take the host - or other mods - down with it.
 *
 * <p>The default implementation logs through {@link System#err}; it can be
 * replaced with {@link ErrorIsolators#setHandler}.
 */
@FunctionalInterface
public interface ApiErrorHandler {

    /**
     * Reports a contained error.
     *
     * @param source    logger-safe category, e.g. {@code "module"}
     * @param owner     optional namespace / mod id of the faulting entry
     * @param message   human-readable description of what failed
     * @param throwable the failure
     */
    void report(String source, String owner, String message, Throwable throwable);
}
