/*
 * Adapts the untyped router callback for requestToken: the result is cast to AuthResponse and
 * handed to the caller's listener unchanged, whatever its code.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultAdapter implements ResultListener<AuthResult> {
    final ResultListener listener;

    LoginResultAdapter(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        this.listener.onResult((AuthResponse) authResult);
    }
}
