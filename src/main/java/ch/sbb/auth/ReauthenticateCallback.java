/*
 * Second step of reauthentication: receives the result of the silent TOKEN request started by
 * SwissPassLoginClient.reauthenticate. On code 0 it issues a REAUTHENTICATE request with the
 * stored method and screen-lock text, and that request's result goes through the token adapter.
 * Any other code is reported to the caller directly as an ErrorResult.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class ReauthenticateCallback implements ResultListener<AuthResult> {
    final ResultListener listener;
    final ReauthenticationMethod reauthenticationMethod;
    final String screenLockInfoText;
    final TokenResultAdapter tokenAdapter;

    ReauthenticateCallback(ReauthenticationMethod reauthenticationMethod, String screenLockInfoText, TokenResultAdapter tokenResultAdapter, ResultListener resultListener) {
        this.reauthenticationMethod = reauthenticationMethod;
        this.screenLockInfoText = screenLockInfoText;
        this.tokenAdapter = tokenResultAdapter;
        this.listener = resultListener;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        if (authResult.getCode() == 0) {
            AuthRouter.INSTANCE.execute(new SwissPassRequest(SwissPassRequest.RequestType.REAUTHENTICATE, SwissPassLoginClient.INSTANCE.getSettings(), null, false, null, this.reauthenticationMethod, this.screenLockInfoText, null, null, 412, null), this.tokenAdapter, true);
            return;
        }
        ResultListener resultListener = this.listener;
        int code = authResult.getCode();
        String message = authResult.getMessage();
        // A failure result must carry a message; a null message throws NullPointerException and
        // the listener is never called.
        if (message != null) {
            resultListener.onResult(new ErrorResult(code, message, null, 4, null));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
