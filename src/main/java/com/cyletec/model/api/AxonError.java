package com.cyletec.model.api;

/**
 * This class represent the failure details of asynchronous callbacks.
 */
public class AxonError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AxonError(String message, Throwable throwable) {
        super(message, throwable);
    }

    /**
     * Skips over nested AxonErrors and returns the message of the first cause that is not an
     * AxonError. A null or empty message yields an empty string rather than a blank line.
     */
    private String getCauseMessage(Throwable throwable) {
        if (throwable != null) {
            String causeMessage;

            if (throwable instanceof AxonError) {
                causeMessage = getCauseMessage(throwable.getCause());
            } else {
                causeMessage = throwable.getLocalizedMessage();
            }

            if (causeMessage != null && !causeMessage.isEmpty()) {
                return "\n" + causeMessage;
            }
        }

        return "";
    }

    /**
     * This method return the error details combined with the optional cause error details
     *
     * @return the error details
     */
    public String getFullMessage() {
        // A message "Request failed" with a cause message "timeout" gives "Request
        // failed\ntimeout". A null own message is concatenated as the text "null".
        return getMessage() + getCauseMessage(getCause());
    }
}
