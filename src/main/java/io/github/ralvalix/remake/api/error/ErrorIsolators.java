package io.github.ralvalix.remake.api.error;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Wraps invocations of mod code so a thrown {@link Throwable} gets reported
 * through the active {@link ApiErrorHandler}.
 *
 * <p>Two semantics:</p>
 *
 * <ul>
 *   <li>{@link #isolate} reports the failure and rethrows it wrapped in an
 *       {@link ApiRuntimeException}.</li>
 *   <li>{@link #swallow} reports the failure and returns normally.</li>
 * </ul>
 */
public final class ErrorIsolators {

    /**
     * AtomicReference gives volatile reads and writes, so a handler installed on one thread is
     * seen by report on any other thread without locking.
     */
    private static final AtomicReference<ApiErrorHandler> HANDLER =
            new AtomicReference<>(defaultHandler());

    private ErrorIsolators() {
    }

    /**
     * Installs the active error handler. Calling this with {@code null} is an error.
     */
    public static void setHandler(ApiErrorHandler handler) {
        // The handler is never null after this check, so report can call it without a guard.
        if (handler == null) {
            throw new ApiUsageException("handler must not be null");
        }
        HANDLER.set(handler);
    }

    /** Returns the active handler. Defaults to one that prints to {@link System#err}. */
    public static ApiErrorHandler handler() {
        return HANDLER.get();
    }

    /**
     * Runs {@code block} and returns its value, reporting and rethrowing as
     * {@link ApiRuntimeException} if anything goes wrong. Use when the caller
     * needs to distinguish "succeeded with X" from "threw".
     */
    public static <T> T isolate(String source, String owner, String message, Supplier<T> block) {
        try {
            return block.get();
        } catch (Throwable t) {
            // The original throwable is reported before wrapping, so the handler sees the real
            // failure rather than the ApiRuntimeException around it.
            report(source, owner, message, t);
            throw new ApiRuntimeException(message, t);
        }
    }

    /**
     * Runs {@code block} and reports any thrown exception. Returns
     * normally regardless of how the block completed.
     */
    public static void swallow(String source, String owner, String message, Runnable block) {
        try {
            block.run();
        } catch (Throwable t) {
            report(source, owner, message, t);
        }
    }

    /**
     * Routes a caught exception to the active {@link ApiErrorHandler}. If the
     * handler itself throws, the masking exception gets printed to
     * {@link System#err} alongside the original failure so neither is lost.
     */
    public static void report(String source, String owner, String message, Throwable throwable) {
        try {
            HANDLER.get().report(source, owner, message, throwable);
        } catch (Throwable handlerFailure) {
            System.err.println("[JelloUI] Error handler threw while reporting: " + handlerFailure);
            System.err.println("[JelloUI] Original failure in " + source + " (" + message + "):");
            throwable.printStackTrace(System.err);
        }
    }

    private static ApiErrorHandler defaultHandler() {
        return (source, owner, message, throwable) -> {
            // A null owner drops the segment: source "module" with owner "foo" gives
            // "[JelloUI/module/foo]", and without an owner gives "[JelloUI/module]".
            String prefix = owner == null
                    ? "[JelloUI/" + source + "]"
                    : "[JelloUI/" + source + "/" + owner + "]";
            System.err.println(prefix + " " + message);
            throwable.printStackTrace(System.err);
        };
    }
}
