package ch.datatrans.payment;

import ch.datatrans.payment.flow.ErrorListener;

/**
 * Receives the outcome of the Google Pay sheet: a failure ends the process with an error for
 * Google Pay.
 */
class GooglePayErrorListener implements ErrorListener {
    final BasePaymentProcessor owner;

    GooglePayErrorListener(BasePaymentProcessor processor) {
        owner = processor;
    }

    @Override
    public void onErrorCode(int code) {
        BasePaymentProcessor.accessShowProgress(owner, false);
        BasePaymentProcessor.accessReportError(owner, new AliasRegistration("Google Pay failed", code, PaymentMethod.GOOGLE_PAY));
    }

    @Override
    public void onErrorMessage(String message) {
        BasePaymentProcessor.accessShowProgress(owner, false);
        BasePaymentProcessor.accessReportError(owner, new AliasRegistration(message, -1, PaymentMethod.GOOGLE_PAY));
    }
}
