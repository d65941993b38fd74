package ch.datatrans.payment;

/**
 * Told whenever a payment process changes its state.
 */
public interface PaymentStateHandler {
    void onStateChanged(BasePaymentProcessor processor);
}
