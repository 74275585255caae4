package io.github.ralvalix.remake.api.error;

/**
 * Thrown when a mod calls the API in a way it does not allow.
 */
public class ApiUsageException extends RuntimeException {
    /**
     * Unchecked, so API methods throw it without declaring it.
     */
    public ApiUsageException(String message) {
        super(message);
    }
}
