/*
 * Runnable that reports success or failure for the REAUTHENTICATE request whose id equals the
 * given id exactly. Success yields a code-0 ErrorResult; failure yields one carrying the stored
 * code and message. If no request matches it only logs an error and, unlike the other responders,
 * schedules no retry.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

final class ReauthenticateOutcomeResponder implements Runnable {
    final int errorCode;
    final String errorMessage;
    final boolean success;
    final String requestId;

    ReauthenticateOutcomeResponder(String requestId, boolean success, int errorCode, String errorMessage) {
        this.requestId = requestId;
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override // java.lang.Runnable
    public final void run() {
        for (RequestListenerPair requestListenerPair : AuthRouter.getRequests(AuthRouter.INSTANCE)) {
            if (requestListenerPair.getRequest().getRequestType() == SwissPassRequest.RequestType.REAUTHENTICATE && Intrinsics.areEqual(requestListenerPair.getRequest().getRequestId(), this.requestId)) {
                // When success is true the stored error code and message are ignored.
                if (this.success) {
                    AuthRouter authRouter = AuthRouter.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(requestListenerPair, "request");
                    AuthRouter.deliverResult(authRouter, requestListenerPair, new ErrorResult(0, null, null, 7, null));
                    return;
                }
                AuthRouter authRouter = AuthRouter.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(requestListenerPair, "request");
                AuthRouter.deliverResult(authRouter, requestListenerPair, new ErrorResult(this.errorCode, this.errorMessage, null, 4, null));
                return;
            }
        }
        // Reaching here means the outcome is dropped: no listener receives anything for this id.
        AuthRouter.getLogger(AuthRouter.INSTANCE).error("request not found ");
    }
}
