/*
 * Final step of getUserInfo: casts the USERINFO result to UserInfoResult and passes it on; any
 * other result type throws ClassCastException.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoAdapter implements ResultListener<AuthResult> {
    final ResultListener listener;

    UserInfoAdapter(ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        this.listener.onResult((UserInfoResult) authResult);
    }
}
