/*
 * Public entry point of the authentication library, held as the singleton INSTANCE. initialize
 * must run first: it stores the Settings in a static field and initializes AuthRouter with the
 * context and client id. Every request method reads that field and throws
 * UninitializedPropertyAccessException if it is unset. Each operation builds a SwissPassRequest,
 * wraps the caller's listener in an adapter and hands both to AuthRouter.execute. reauthenticate,
 * getUserInfo and openSwissPassPage run in two steps: a silent TOKEN request comes first, and its
 * callback issues the real request only when it returns code 0.
 */
package ch.sbb.auth;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class SwissPassLoginClient {
    public static final SwissPassLoginClient INSTANCE = new SwissPassLoginClient();
    /**
     * Static and written only by initialize; it stays null until then.
     */
    private static Settings settings;

    private SwissPassLoginClient() {
    }

    /**
     * Throws UninitializedPropertyAccessException before initialize has run; the callbacks use
     * this getter when they build their follow-up requests.
     */
    public final Settings getSettings() {
        Settings currentSettings = settings;
        if (currentSettings != null) {
            return currentSettings;
        }
        Intrinsics.throwUninitializedPropertyAccessException("settings");
        throw null;
    }

    public final void initialize(Context context, Settings clientSettings) {
        // Locking on this instance makes concurrent initialize calls run one at a time, so the
        // stored settings and the client id given to the router come from the same call.
        synchronized (this) {
            Intrinsics.checkParameterIsNotNull(context, "clientContext");
            Intrinsics.checkParameterIsNotNull(clientSettings, "clientSettings");
            INSTANCE.settings = clientSettings;
            AuthRouter authRouter = AuthRouter.INSTANCE;
            Settings currentSettings = INSTANCE.settings;
            if (currentSettings != null) {
                authRouter.initialize(context, currentSettings.getClientId());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            }
        }
    }

    /**
     * Starts with a silent TOKEN request whose result goes to ReauthenticateCallback. A code-0
     * result there triggers the REAUTHENTICATE request, and its result reaches the listener
     * through TokenResultAdapter as an ErrorResult. A failure at either step also arrives as an
     * ErrorResult.
     */
    public final void reauthenticate(ReauthenticationMethod reauthenticationMethod, String screenLockInfoText, ResultListener<AuthResult> resultListener) {
        Intrinsics.checkParameterIsNotNull(reauthenticationMethod, "reauthenticationMethod");
        Intrinsics.checkParameterIsNotNull(screenLockInfoText, "screenLockInfoText");
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        // The adapter is built before the callback because the callback must hold it for the
        // second step.
        TokenResultAdapter tokenResultAdapter = new TokenResultAdapter(resultListener);
        ReauthenticateCallback reauthenticateCallback = new ReauthenticateCallback(reauthenticationMethod, screenLockInfoText, tokenResultAdapter, resultListener);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.TOKEN;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, null, true, null, null, null, null, null, 500, null), reauthenticateCallback, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    /**
     * Two steps: a silent TOKEN request first, then a USERINFO request sent from
     * TokenUserInfoCallback on code 0, whose result UserInfoAdapter casts to UserInfoResult. A
     * token failure is reported as a UserInfoResult with the same code and message.
     */
    public final void getUserInfo(ResultListener<UserInfoResult> resultListener) {
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        UserInfoAdapter userInfoAdapter = new UserInfoAdapter(resultListener);
        TokenUserInfoCallback tokenUserInfoCallback = new TokenUserInfoCallback(resultListener, userInfoAdapter);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.TOKEN;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, null, true, null, null, null, null, null, 500, null), tokenUserInfoCallback, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    /**
     * Starts a non-silent LOGIN request for the given scope. LoginCallback forwards the
     * AuthResponse, or calls this method again with the same scope and listener when registration
     * ended without a login (code 20001).
     */
    public final void login(ScopeList scopeList, ResultListener<AuthResponse> resultListener) {
        Intrinsics.checkParameterIsNotNull(scopeList, "scope");
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        LoginCallback loginCallback = new LoginCallback(scopeList, resultListener);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.LOGIN;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, scopeList, false, null, null, null, null, null, 504, null), loginCallback, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    /**
     * Opens a SwissPass screen section. A silent TOKEN request runs first; on success
     * SwissPassPageCallback issues the SWISSPASS_PAGE request, whose result RegisterCallback
     * passes on. Token failures reach the listener as an ErrorResult.
     */
    public final void openSwissPassPage(ScreenSection screenSection, ResultListener<AuthResult> resultListener) {
        Intrinsics.checkParameterIsNotNull(screenSection, "page");
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        RegisterCallback registerCallback = new RegisterCallback(resultListener);
        SwissPassPageCallback swissPassPageCallback = new SwissPassPageCallback(resultListener, screenSection, registerCallback);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.TOKEN;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, null, true, null, null, null, null, null, 500, null), swissPassPageCallback, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    /**
     * The silent flag goes straight into the TOKEN request; the result reaches the listener as an
     * AuthResponse through LoginResultAdapter, errors included.
     */
    public final void requestToken(boolean silent, ResultListener<AuthResponse> resultListener) {
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        LoginResultAdapter loginResultAdapter = new LoginResultAdapter(resultListener);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.TOKEN;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, null, silent, null, null, null, null, null, 500, null), loginResultAdapter, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    /**
     * Reads straight from AuthRouter and, unlike the request methods, does not touch the settings
     * field; isLoggedIn works the same way.
     */
    public final Token getToken() {
        return AuthRouter.INSTANCE.getToken();
    }

    /**
     * Sends a non-silent LOGOUT request; LogoutCallback casts the result to ErrorResult for the
     * listener.
     */
    public final void logout(ResultListener<AuthResult> resultListener) {
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        LogoutCallback logoutCallback = new LogoutCallback(resultListener);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.LOGOUT;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, null, false, null, null, null, null, null, 508, null), logoutCallback, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    /**
     * Sends a REGISTER request; RegisterResultAdapter wraps any result in a new ErrorResult before
     * the listener sees it.
     */
    public final void register(ResultListener<AuthResult> resultListener) {
        Intrinsics.checkParameterIsNotNull(resultListener, "listener");
        RegisterResultAdapter registerResultAdapter = new RegisterResultAdapter(resultListener);
        AuthRouter authRouter = AuthRouter.INSTANCE;
        SwissPassRequest.RequestType requestType = SwissPassRequest.RequestType.REGISTER;
        Settings currentSettings = settings;
        if (currentSettings != null) {
            authRouter.execute(new SwissPassRequest(requestType, currentSettings, null, false, null, null, null, null, null, 508, null), registerResultAdapter, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
    }

    public final boolean isLoggedIn() {
        return AuthRouter.INSTANCE.isLoggedIn();
    }
}
