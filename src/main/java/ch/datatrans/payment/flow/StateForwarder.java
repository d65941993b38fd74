package ch.datatrans.payment.flow;

import ch.datatrans.payment.BasePaymentProcessor;
import ch.datatrans.payment.PaymentStateHandler;

/**
 * Passes each state change of the session's process on to the session's listeners.
 */
class StateForwarder implements PaymentStateHandler {
    final PaymentSession session;

    StateForwarder(PaymentSession session) {
        this.session = session;
    }

    @Override
    public void onStateChanged(BasePaymentProcessor processor) {
        for (PaymentProcessListener listener : PaymentSession.getListeners(session)) {
            listener.paymentProcessStateChanged(session);
        }
    }
}
