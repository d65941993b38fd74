/*
 * Carries a message for journey frequency failures. It extends Throwable directly, so catch
 * (Exception) blocks do not catch it.
 */
package com.cyletec.core.vibeclient.sojorouting.model;

public final class JourneyFrequencyError extends Throwable {
    private final String message;

    public JourneyFrequencyError(String message) {
        super(message);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
