/*
 * Completes register(): any result from the router is wrapped in a new ErrorResult built from it
 * and handed to the caller's listener, so the caller always receives that type.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterResultAdapter implements ResultListener<AuthResult> {
    final ResultListener listener;

    RegisterResultAdapter(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        this.listener.onResult(new ErrorResult(authResult));
    }
}
