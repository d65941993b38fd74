/*
 * Error codes for SDK operations, each with a default message. The create methods build SjmError
 * instances from a code.
 */
package ch.sbb.sjm.sdk.android;

public enum SjmErrorCode {
    SWISSPASS_TOKEN_INVALID("Swisspass token was invalid or it is not valid anymore"),
    BACKEND_NOT_REACHABLE("SJM service was not reachable and didn't respond"),
    ALREADY_CHECKED_IN("Can't check in, because User is already checked in"),
    NOT_YET_CHECKED_IN("Can't check out, because user is not checked in"),
    LOGOUT_WHEN_CHECKED_IN("Can't logout, when user is still checked in"),
    UNEXPECTED_RESPONSE_CODE("Unexpected response code"),
    COULD_NOT_UNMARSHALL_JSON("Could not unmarshall json"),
    COULD_NOT_EXECUTE_REQUEST("Could not execute request"),
    REGISTERING_USER_FAILED("Registering user failed"),
    LOGOUT_USER_FAILED("Logout user failed"),
    CHECKIN_FAILED("Checkin failed"),
    CHECKOUT_FAILED("Checkout failed");

    private String defaultMessage;

    SjmErrorCode(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }

    /**
     * Uses the default message and attaches no cause.
     */
    public SjmError create() {
        return new SjmError(this, defaultMessage, null);
    }
    /**
     * The given message replaces the default, and no cause is attached.
     */
    public SjmError create(String message) {
        return new SjmError(this, message, null);
    }

    /**
     * Keeps the default message and attaches the cause, whose text getDisplayMessage then adds.
     */
    public SjmError create(Throwable cause) {
        return new SjmError(this, defaultMessage, cause);
    }
}
