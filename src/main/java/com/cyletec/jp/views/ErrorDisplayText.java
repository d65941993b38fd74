/*
 * Pairs an error message with the label of the action offered alongside it, both fixed at
 * construction.
 */
package com.cyletec.jp.views;

public final class ErrorDisplayText {

    private final String message;
    private final String action;

    public ErrorDisplayText(String message, String action) {
        this.message = message;
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    public final String getMessage() {
        return message;
    }
}
