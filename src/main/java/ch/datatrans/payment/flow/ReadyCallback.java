package ch.datatrans.payment.flow;

/**
 * Receives the outcome of an asynchronous readiness check as a single boolean.
 */
public interface ReadyCallback {
   void onResult(boolean ready);
}
