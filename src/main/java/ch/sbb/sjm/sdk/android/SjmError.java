/*
 * Error value passed to ResultCallback.onError. It holds a message and an optional cause.
 * getDisplayMessage adds the cause's text after a colon, using AxonError's full message when the
 * cause is an AxonError.
 */
package ch.sbb.sjm.sdk.android;

import com.cyletec.model.api.AxonError;

public class SjmError {

    private String message;
    private Throwable cause;

    SjmError(SjmErrorCode code, String message, Throwable cause) {

        this.message = message;
        this.cause = cause;
    }

    private String formatCause(Throwable cause) {
        if (cause != null) {
            String causeMessage;
            if (cause instanceof AxonError)
                causeMessage = ((AxonError) cause).getFullMessage();
            else
                causeMessage = cause.getLocalizedMessage();
            // A null or empty cause text adds nothing: a cause with text "timeout" gives "Checkin
            // failed: timeout", and a cause without text gives just "Checkin failed".
            return (causeMessage != null && !causeMessage.isEmpty()) ? ": " + causeMessage : "";
        }
        return "";
    }


    public Throwable getCause() {
        return cause;
    }

    public String getDisplayMessage() {
        return getMessage() + formatCause(getCause());
    }

    public String getMessage() {
        return message;
    }
}
