package com.cyletec.dashboard.biometric.controller;

import android.content.Intent;

/**
 * A class representation of authentication providing easy way to show appropriate authentication
 * dialogs based on user authentication settings.
 */
public interface AuthHandler {

    /**
     * @return An intent to launch credential confirmation
     */
    Intent getCredentialIntent();

    /**
     * Shows biometric authentication process if available.
     */
    void startAuthenticating(AuthenticationCallback authenticationCallback);

    /**
     * Cancels the current running authentication if needed.
     */
    void cancelAuthenticating();

    /**
     * Returns whether current authentication should be canceled.
     *
     * @return Whether current authentication should be canceled
     */
    boolean isCanceled();

    /**
     * Receives the outcome of startAuthenticating. AuthenticationDialog implements it and sets one
     * AuthStateKt state for each callback.
     */
    interface AuthenticationCallback {
        /**
         * Device does not have PIN, pattern, or password set up.
         */
        void onNoSecureMethodDetected();

        /**
         * Device does not have fingerprint set up.
         */
        void onFingerprintNotRegistered();

        /**
         * Authentication method does not exist.
         */
        void onHardwareNotDetected();

        /**
         * Hardware software not supported and not able to access.
         */
        void onSoftwareNotDetected();

        void onAuthenticationSucceeded();

        /**
         * A rejected attempt. In AuthenticationDialog it returns to scanning after one second.
         */
        void onAuthenticationFailed();

        /**
         * In AuthenticationDialog an error stays on screen; it does not return to scanning by
         * itself.
         */
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationHelp(int helpCode, CharSequence helpString);
    }
}
