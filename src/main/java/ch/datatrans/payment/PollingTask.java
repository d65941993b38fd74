package ch.datatrans.payment;

/**
 * PayPal: asks the payment server for the PayPal approval page and opens it; the outcome comes
 * back through the result URLs.
 */
class PollingTask implements Runnable {
    final BasePaymentProcessor owner;

    PollingTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    @Override
    public void run() {
        BasePaymentProcessor.accessShowProgress(owner, true);
        ProcessResponse response = BasePaymentProcessor.accessRequestPayment(owner, null, PaymentMethod.PAYPAL);
        if (response == null) {
            return;
        }
        BasePaymentProcessor.accessSetTransactionId(owner, response.getTransactionId());
        BasePaymentProcessor.accessSetRunning(owner, true);
        owner.onUrlReceived(response.getRedirectUrl());
    }
}
