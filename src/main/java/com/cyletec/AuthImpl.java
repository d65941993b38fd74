/*
 * Implements the SDK's Auth interface on top of UserSessionService: each method starts one service
 * request and, apart from the callback-less logout, hands it to RequestSubscriber, whose
 * subscribeSingle carries a value to the callback and subscribeCompletable only completion or
 * failure. The service is the only state held.
 */
package com.cyletec;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.data.UserCheckResult;
import com.cyletec.vibe.Auth;

/**
 * The SDK's Auth: each call runs the matching UserSessionService request and reports its result
 * to the callback (on the main thread, through RequestSubscriber).
 */
public class AuthImpl implements Auth {

    /**
     * Set once in the constructor and never replaced; all methods build their requests from this
     * one instance.
     */
    private final UserSessionService session;

    public AuthImpl(UserSessionService session) {
        this.session = session;
    }

    @Override
    public void anonymousLogin(ApiCallback<String> callback) {
        RequestSubscriber.subscribeSingle(session.createAnonymousUser(), callback);
    }

    @Override
    public void checkUser(String phoneNumber, ApiCallback<UserCheckResult> callback) {
        RequestSubscriber.subscribeSingle(session.checkUser(phoneNumber), callback);
    }

    /**
     * Deprecated overload: the region code routes the check to checkUserAccess rather than
     * checkUser, so the two overloads hit different service requests.
     */
    @Override
    @Deprecated
    public void checkUser(String phoneNumber, String regionCode, ApiCallback<UserCheckResult> callback) {
        RequestSubscriber.subscribeSingle(session.checkUserAccess(phoneNumber, regionCode), callback);
    }

    @Override
    public void deleteAccount(ApiCallback<Boolean> callback) {
        RequestSubscriber.subscribeSingle(session.refreshSession().toSingleDefault(Boolean.TRUE), callback);
    }

    @Override
    @Deprecated
    public void existingUserLogin(String phoneNumber, String code, ApiCallback<String> callback) {
        RequestSubscriber.subscribeSingle(session.lookupUser(phoneNumber, code), callback);
    }

    /**
     * The timeout goes to the service unchanged; the overload below registers without one.
     */
    @Override
    public void login(String verificationSID, long sessionTimeoutMillis, ApiCallback<String> callback) {
        RequestSubscriber.subscribeSingle(session.registerUserWithTimeout(verificationSID, sessionTimeoutMillis), callback);
    }

    @Override
    public void login(String verificationSID, ApiCallback<String> callback) {
        RequestSubscriber.subscribeSingle(session.registerUser(verificationSID), callback);
    }

    /**
     * Fire-and-forget logout: onErrorComplete turns any failure into completion, so an error is
     * neither reported nor passed to RxJava's global error handler.
     */
    @Override
    public void logout() {
        session.logout().onErrorComplete().subscribe();
    }

    /**
     * Without onErrorComplete, a failed logout here reaches the callback as an error.
     */
    @Override
    public void logout(ApiCallback<Void> callback) {
        RequestSubscriber.subscribeCompletable(session.logout(), callback);
    }

    @Override
    @Deprecated
    public void newUserLogin(String phoneNumber, String code, ApiCallback<String> callback) {
        RequestSubscriber.subscribeSingle(session.registerUserWithCredentials(phoneNumber, code), callback);
    }

    @Override
    public void requestSmsVerificationCode(String phoneNumber, ApiCallback<Void> callback) {
        RequestSubscriber.subscribeCompletable(session.deleteUser(phoneNumber), callback);
    }

    @Override
    public void verifySmsVerificationCode(String phoneNumber, int code, ApiCallback<String> callback) {
        RequestSubscriber.subscribeSingle(session.registerUserWithCode(phoneNumber, code), callback);
    }
}
