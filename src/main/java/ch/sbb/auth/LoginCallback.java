/*
 * Relays a login result to the caller's listener. Code 20001 is the exception: RegisterResponder
 * gives that code to a LOGIN request once registration completes, and it makes this class start a
 * fresh login with the same scope and listener.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

public final class LoginCallback implements ResultListener<AuthResult> {
    final ResultListener listener;
    final ScopeList scope;

    LoginCallback(ScopeList scopeList, ResultListener resultListener) {
        this.scope = scopeList;
        this.listener = resultListener;
    }

    @Override // ch.sbb.auth.ResultListener
    public void onResult(AuthResult authResult) {
        Intrinsics.checkParameterIsNotNull(authResult, "result");
        // registration finished without a login: start the login again
        if (authResult.getCode() == 20001) {
            SwissPassLoginClient.INSTANCE.login(this.scope, this.listener);
        } else {
            // Every other code, errors included, is passed on unchanged; a result that is not an
            // AuthResponse fails the cast with ClassCastException.
            this.listener.onResult((AuthResponse) authResult);
        }
    }
}
