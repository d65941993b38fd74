package ch.datatrans.payment.flow;

/**
 * Callback that receives the session whose payment process state changed.
 */
public interface PaymentProcessListener {
   void paymentProcessStateChanged(PaymentSession session);
}
