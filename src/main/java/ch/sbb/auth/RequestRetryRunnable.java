/*
 * Runnable that, when run, passes its stored request pair to AuthRouter.retryRequest; it holds no
 * other state.
 */
package ch.sbb.auth;

final class RequestRetryRunnable implements Runnable {
    final RequestListenerPair pair;

    RequestRetryRunnable(RequestListenerPair requestListenerPair) {
        this.pair = requestListenerPair;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AuthRouter.retryRequest(AuthRouter.INSTANCE, this.pair);
    }
}
