/*
 * Second step of getUserInfo: on a code-0 TOKEN result it sends a USERINFO request routed to
 * UserInfoAdapter. On any other code it reports a UserInfoResult carrying the token request's code
 * and message, with its other fields left null.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class TokenUserInfoCallback implements ResultListener<AuthResult> {
    final ResultListener listener;
    final UserInfoAdapter userInfoAdapter;

    TokenUserInfoCallback(ResultListener resultListener, UserInfoAdapter userInfoAdapter) {
        this.listener = resultListener;
        this.userInfoAdapter = userInfoAdapter;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        if (authResult.getCode() != 0) {
            int code = authResult.getCode();
            String message = authResult.getMessage();
            // A nonzero result must have a message; if the message is null, NullPointerException
            // is thrown and the listener hears nothing.
            if (message != null) {
                this.listener.onResult(new UserInfoResult(code, message, null, null, null, 28, null));
                return;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            AuthRouter.INSTANCE.execute(new SwissPassRequest(SwissPassRequest.RequestType.USERINFO, SwissPassLoginClient.INSTANCE.getSettings(), null, false, null, null, null, null, null, 500, null), this.userInfoAdapter, true);
        }
    }
}
