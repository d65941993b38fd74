/*
 * Second step of openSwissPassPage: receives the silent TOKEN result and, on code 0, issues a
 * SWISSPASS_PAGE request for the stored screen section with RegisterCallback as its listener. Any
 * other code becomes an ErrorResult with the same code and message, sent straight to the caller.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class SwissPassPageCallback implements ResultListener<AuthResult> {
    final ResultListener listener;
    final ScreenSection page;
    final RegisterCallback registerCallback;

    SwissPassPageCallback(ResultListener resultListener, ScreenSection screenSection, RegisterCallback registerCallback) {
        this.listener = resultListener;
        this.page = screenSection;
        this.registerCallback = registerCallback;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        if (authResult.getCode() != 0) {
            ResultListener resultListener = this.listener;
            int code = authResult.getCode();
            String message = authResult.getMessage();
            // A failure without a message throws NullPointerException and the caller's listener is
            // never called.
            if (message != null) {
                resultListener.onResult(new ErrorResult(code, message, null, 4, null));
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            AuthRouter.INSTANCE.execute(new SwissPassRequest(SwissPassRequest.RequestType.SWISSPASS_PAGE, SwissPassLoginClient.INSTANCE.getSettings(), null, false, null, null, null, this.page, null, 380, null), this.registerCallback, true);
        }
    }
}
