package com.cyletec.core.exception;

/**
 * Represents an error occurred due to missing internet connectivity
 */
public final class NoConnectivityException extends RuntimeException {
    /**
     * Passes a null cause, so both getCause() and getMessage() return null.
     */
    public NoConnectivityException() {
        this(null);
    }

    public NoConnectivityException(Throwable cause) {
        super(cause);
    }
}
