package com.cyletec.sojotravel.feature.account.authentication;

/**
 * UI hooks for an authentication flow. showErrorMessage takes int ids, not text.
 */
public interface UserAuthenticationCallback {

    /**
     * Hide the current loading
     */
    void hideLoading();

    /**
     * Show the loading
     */
    void showLoading();

    /**
     * Close the current Screen/Activity
     */
    void closeScreen();

    /**
     * Show the error message with the right title and description.
     * @param titleId the title id
     * @param messageId the message id
     */
    void showErrorMessage(int titleId, int messageId);
}
