package io.github.ralvalix.remake.api.error;

/**
 * Thrown when work done through the API fails, such as a lookup of a missing id or mod code that
 * threw inside {@link ErrorIsolators#isolate}.
 */
public class ApiRuntimeException extends RuntimeException {
    /**
     * For a failure with no underlying exception.
     */
    public ApiRuntimeException(String message) {
        super(message);
    }

    /**
     * Keeps the exception that caused the failure as the cause.
     */
    public ApiRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
