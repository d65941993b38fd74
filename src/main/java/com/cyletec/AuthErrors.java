/*
 * Builds AxonError values for authentication failures from a fixed set of error types, each
 * carrying its own message text. A caller picks an AuthErrorType and may pass its own message.
 * create pairs that message with an Exception whose text is the type's own message, so the cause
 * keeps the type's wording even when the caller overrides the message.
 */
package com.cyletec;

import com.cyletec.model.api.AxonError;

public class AuthErrors {
    public static class AuthErrorFactory {
        /**
         * Creates a pre defined error.
         *
         * @param type         the error type to be logged
         * @param errorMessage the error message to be returned; if null, the message of the
         *                     error type is used
         * @return a pre defined Error
         */
        public static AxonError create(AuthErrorType type, String errorMessage) {
            // A null message falls back to the type's text, so both the message and the cause then
            // carry the same string. An empty string is not null and is kept as it is.
            if (errorMessage == null) {
                errorMessage = type.message;
            }

            // The cause always gets type.message, not errorMessage. For example,
            // create(LOGIN_FAILED, "Bad PIN") yields the message "Bad PIN" with a cause reading
            // "Login failed, please check the user and key".
            return new AxonError(errorMessage, new Exception(type.message));
        }
    }

    /**
     * A list of pre-defined errors with associated error messages.
     */
    public enum AuthErrorType {

        NOT_REGISTERED("Not Registered - Please complete device registration before attempting to make requests."),

        ALREADY_REGISTERING("Attempted to register while registration already in progress"),

        MISSING_CLIENT_ID("Client ID not available from config."),

        MISSING_BASE_URL("base url not available from config"),

        MISSING_API_KEY("Missing API Key - Please ensure you have supplied an API key to AuthModule.init"),

        REGISTRATION_FAILED("registrationFailed - Registration failed, please check connectivity and validity of API Key"),

        LOGIN_FAILED("Login failed, please check the user and key"),

        SMS_CODE_VERIFICATION_ERROR("An error occurred whilst trying to verify the SMS code"),

        INCORRECT_VERIFICATION_CODE("The SMS code is incorrect, please try again."),

        MAXIMUM_FAILED_VERIFICATION_ATTEMPTS_REACHED("The SMS code has been incorrectly entered multiple times. The device is unable to be verified, please try again later."),

        DEVICE_UNABLE_TO_BE_VERIFIED("The mobile number for this device is unable to be verified, please try again later."),

        SMS_CODE_REQUEST_ERROR("An error occurred whilst requesting an SMS code"),

        ACCESS_TOKEN_REFRESH_FAILED("Failed to refresh access token - Attempting to refresh access token failed, please check connectivity."),

        MISSING_ACCESS_TOKEN("Missing Access Token - Auth library attempted to perform a request when an access token was not present."),

        FAILED_PARSING("Developer's `parseJSON` method failed to parse response."),

        ACCOUNT_DELETED("Account Deleted - Account deletion has occurred so all pending requests have been cancelled"),

        VENDOR_IDENTIFIER_UNAVAILABLE("The vendor identifier is not available, most likely because the user has not unlocked since a restart"),

        LOGOUT_FORCED("The server has forcibly logged out the user, most likely due to them logging in on a new device"),

        LOGGED_OUT("The user was logged out so all pending requests were cancelled");

        /**
         * Private to the enum, yet create reads it directly, because nested types of AuthErrors
         * can reach each other's private members.
         */
        private final String message;

        AuthErrorType(String message) {
            this.message = message;
        }
    }
}
