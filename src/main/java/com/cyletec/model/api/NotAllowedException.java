package com.cyletec.model.api;

/**
 * Exception class which is thrown when the calling action is not allowed according to the current state of the APIs.
 */
public class NotAllowedException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public NotAllowedException(String message) {
        super(message);
    }

}
