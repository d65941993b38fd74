/*
 * Final step of openSwissPassPage: the result of the SWISSPASS_PAGE request is cast to ErrorResult
 * and passed to the caller's listener unchanged.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterCallback implements ResultListener<AuthResult> {
    final ResultListener listener;

    RegisterCallback(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        this.listener.onResult((ErrorResult) authResult);
    }
}
