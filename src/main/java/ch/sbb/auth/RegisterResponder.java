/*
 * Runnable that ends a registration flow for the request whose id equals the given id exactly. A
 * matching REGISTER request gets a code-0 ErrorResult. A matching LOGIN request gets an
 * AuthResponse with code 20001, and LoginCallback answers that by starting a new login. Only the
 * first match in list order is handled; with none, a retry is scheduled.
 */
package ch.sbb.auth;

import kotlin.jvm.internal.Intrinsics;

final class RegisterResponder implements Runnable {
    final String requestId;

    RegisterResponder(String requestId) {
        this.requestId = requestId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Entries of any type other than REGISTER and LOGIN are skipped even when their id
        // matches.
        for (RequestListenerPair requestListenerPair : AuthRouter.getRequests(AuthRouter.INSTANCE)) {
            if (requestListenerPair.getRequest().getRequestType() == SwissPassRequest.RequestType.REGISTER && Intrinsics.areEqual(requestListenerPair.getRequest().getRequestId(), this.requestId)) {
                AuthRouter authRouter = AuthRouter.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(requestListenerPair, "request");
                AuthRouter.deliverResult(authRouter, requestListenerPair, new ErrorResult(0, null, null, 7, null));
                return;
            } else if (requestListenerPair.getRequest().getRequestType() == SwissPassRequest.RequestType.LOGIN && Intrinsics.areEqual(requestListenerPair.getRequest().getRequestId(), this.requestId)) {
                AuthResponse authResponse = new AuthResponse(20001, "registration complete, not logged in", "", null, null, null);
                AuthRouter authRouter = AuthRouter.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(requestListenerPair, "request");
                AuthRouter.deliverResult(authRouter, requestListenerPair, authResponse);
                return;
            }
        }
        AuthRouter.scheduleRetry(AuthRouter.INSTANCE, this.requestId);
    }
}
