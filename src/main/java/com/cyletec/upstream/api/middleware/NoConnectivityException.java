package com.cyletec.upstream.api.middleware;

/**
 * Wrapper for the exception when there is no connectivity and a call cannot be performed.
 */
public final class NoConnectivityException extends RuntimeException {

    /**
     * Constructor.
     *
     * @param cause the actual Throwable
     */
    public NoConnectivityException(final Throwable cause) {
        super(cause);
    }
}
