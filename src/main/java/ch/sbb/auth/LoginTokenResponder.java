/*
 * Runnable that settles a pending LOGIN or TOKEN request once an auth code or an error arrives for
 * the given request id. It scans the router's request list and handles only the first matching
 * pair. That pair either gets an error response or is submitted again with the auth code added.
 * With no match, it asks the router to retry later under the same id.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

final class LoginTokenResponder implements Runnable {
    final String authCode;
    final int errorCode;
    final String errorMessage;
    final String requestId;

    LoginTokenResponder(String requestId, int errorCode, String errorMessage, String authCode) {
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.authCode = authCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        for (RequestListenerPair requestListenerPair : AuthRouter.getRequests(AuthRouter.INSTANCE)) {
            // The match is a case-sensitive prefix test, so a stored id "abc-1" matches requestId
            // "abc"; REGISTER and REAUTHENTICATE entries are skipped.
            if ((requestListenerPair.getRequest().getRequestType() == SwissPassRequest.RequestType.LOGIN || requestListenerPair.getRequest().getRequestType() == SwissPassRequest.RequestType.TOKEN) && kotlin.text.StringsKt.startsWith(requestListenerPair.getRequest().getRequestId(), this.requestId, false)) {
                if (this.errorCode != 0) {
                    AuthRouter authRouter = AuthRouter.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(requestListenerPair, "request");
                    int errorCode = this.errorCode;
                    String errorMessage = this.errorMessage;
                    // A nonzero error code needs a message; a null message throws
                    // NullPointerException and nothing is delivered.
                    if (errorMessage != null) {
                        AuthRouter.deliverResult(authRouter, requestListenerPair, new AuthResponse(errorCode, errorMessage, "", null, null, null));
                        return;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    // On success the request is copied with the auth code added, wrapped in a copy
                    // of the same pair and submitted to the router again.
                    AuthRouter.submitRequest(AuthRouter.INSTANCE, RequestListenerPair.copy(requestListenerPair, SwissPassRequest.copy(requestListenerPair.getRequest(), null, null, null, false, null, null, null, null, this.authCode, 255, null), null, 2, null));
                    return;
                }
            }
        }
        AuthRouter.scheduleRetry(AuthRouter.INSTANCE, this.requestId);
    }
}
