package com.cyletec.vibe;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.data.UserCheckResult;

/**
 * Authentication interface.
 * <p>
 * Anonymous authentication can be used to quickly create a user identity and perform various
 * operations with that user.
 * <p>
 * The anonymous login is an asynchronous operation. {@link #anonymousLogin(ApiCallback)} method
 * starts the login. The client can be notified about the login result from the
 * {@link ApiCallback#onSuccess(Object)} or {@link ApiCallback#onFailure(Throwable)} methods of the
 * specified callback.
 * <p>
 * The {@link ApiCallback#onSuccess(Object)} will be called with the user ID associated
 * with the generated login token.
 */
public interface Auth {
    /**
     * Starts an anonymous login.
     * <p>
     * The login result will be delivered to the specified callback.
     *
     * @param callback The callback to be notified about the operation result
     */
    void anonymousLogin(ApiCallback<String> callback);

    /**
     * Starts a check for existing user.
     * <p>
     * The check result will be delivered to the specified callback.
     *
     * @param phoneNumber The phone number to be checked for existing user
     * @param callback    The callback to be notified about the operation result
     */
    void checkUser(String phoneNumber, final ApiCallback<UserCheckResult> callback);

    /**
     * Starts a check for existing user.
     * <p>
     * The check result will be delivered to the specified callback.
     *
     * @param phoneNumber The phone number to be checked for existing user
     * @param regionCode ISO 3166 alpha-2 country code. For example, Germany would be 'DE'.
     * @param callback    The callback to be notified about the operation result
     */
    @Deprecated
    void checkUser(String phoneNumber, String regionCode, final ApiCallback<UserCheckResult> callback);

    /**
     * Requests deleting the user account.<br>
     * <strong>After the operation completes you have to invoke {@link #logout()} to invalidate the
     * user session!</strong>
     **/
    void deleteAccount(final ApiCallback<Boolean> callback);

    /**
     * Starts a login using credentials of an existing user.
     * <p>
     * The login result will be delivered to the specified callback.
     *
     * @param phoneNumber The user phone number to login with
     * @param code        The user verification code to login with
     * @param callback    The callback to be notified about the operation result
     **/
    @Deprecated
    void existingUserLogin(String phoneNumber, String code, ApiCallback<String> callback);

    /**
     * Starts a login using credentials of an existing user.
     * <p>
     * The login result will be delivered to the specified callback.
     *
     * @param verificationSID      verification session id generated from verifySmsVerificationCode
     * @param sessionTimeoutMillis timeout of a session made by this login
     * @param callback             The callback to be notified about the operation result
     */
    void login(String verificationSID, long sessionTimeoutMillis, ApiCallback<String> callback);

    /**
     * Starts a login using credentials of an existing user.
     * Uses the default session timeout.
     * <p>
     * The login result will be delivered to the specified callback.
     *
     * @param verificationSID verification session id generated from verifySmsVerificationCode
     * @param callback        The callback to be notified about the operation result
     */
    void login(String verificationSID, ApiCallback<String> callback);

    /**
     * Performs the logout operation.
     */
    void logout();

    /**
     * Performs the logout operation with callback.
     */
    void logout(final ApiCallback<Void> callback);

    /**
     * Starts a login using credentials of a new user.
     * <p>
     * The login result will be delivered to the specified callback.
     *
     * @param phoneNumber The user phone number to login with
     * @param code        The user verification code to login with
     * @param callback    The callback to be notified about the operation result
     **/
    @Deprecated
    void newUserLogin(String phoneNumber, String code, ApiCallback<String> callback);

    /**
     * Starts sending an SMS verification code to the given phone number. The callback carries no
     * value and only reports success or failure. The code the user receives goes to
     * verifySmsVerificationCode. Its String result is the verification session id that login takes
     * as verificationSID.
     */
    void requestSmsVerificationCode(String phoneNumber, final ApiCallback<Void> callback);

    /**
     * Starts verification of sms code.
     * <p>
     * The verification result will be delivered to the specified callback.
     *
     * @param phoneNumber The phone number to be checked for existing user
     * @param code        The phone to verification code
     * @param callback    The callback to be notified about the operation result
     */
    void verifySmsVerificationCode(String phoneNumber, int code, ApiCallback<String> callback);
}
