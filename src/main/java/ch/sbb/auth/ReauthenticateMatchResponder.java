/*
 * Runnable that completes a pending REAUTHENTICATE request whose id contains the given id. For
 * code 0 it builds a success result. For a nonzero code it builds an ErrorResult with the message
 * and a localized text taken from the router's context. It then waits half a second and delivers
 * the result. Only the first match is handled; with none, a retry is scheduled under the same id.
 */
package ch.sbb.auth;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

final class ReauthenticateMatchResponder implements Runnable {
    final int errorCode;
    final String errorMessage;
    final String requestId;

    ReauthenticateMatchResponder(String requestId, int errorCode, String errorMessage) {
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        for (RequestListenerPair requestListenerPair : AuthRouter.getRequests(AuthRouter.INSTANCE)) {
            // Unlike the exact match in ReauthenticateOutcomeResponder, this is a case-sensitive
            // substring test: a stored id "x-abc-2" matches requestId "abc".
            if (requestListenerPair.getRequest().getRequestType() == SwissPassRequest.RequestType.REAUTHENTICATE && kotlin.text.StringsKt.contains(requestListenerPair.getRequest().getRequestId(), this.requestId, false)) {
                ErrorResult errorResult = new ErrorResult(0, null, null, 7, null);
                int errorCode = this.errorCode;
                // A nonzero code needs both a message and a router context; if either is null,
                // NullPointerException is thrown before anything is delivered.
                if (errorCode != 0) {
                    String errorMessage = this.errorMessage;
                    if (errorMessage == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Context context = AuthRouter.getContext(AuthRouter.INSTANCE);
                    if (context != null) {
                        String string = context.getResources().getString(R.string.error_reauth);
                        Intrinsics.checkExpressionValueIsNotNull(string, "context!!.resources.getS\u2026ng(R.string.error_reauth)");
                        errorResult = new ErrorResult(errorCode, errorMessage, string);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // give the caller a short pause before the result is delivered
                try {
                    // The sleep blocks the thread running this runnable for 500 ms; an
                    // interruption is only logged at debug level and the result is still
                    // delivered.
                    Thread.sleep(500L, 0);
                } catch (InterruptedException e) {
                    AuthRouter.getLogger(AuthRouter.INSTANCE).debug("processReauthenticateResponse timer interrupted: ", (Throwable) e);
                }
                AuthRouter authRouter = AuthRouter.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(requestListenerPair, "request");
                AuthRouter.deliverResult(authRouter, requestListenerPair, errorResult);
                return;
            }
        }
        AuthRouter.scheduleRetry(AuthRouter.INSTANCE, this.requestId);
    }
}
