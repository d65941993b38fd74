package ch.datatrans.payment;

/**
 * The payment server's answer to a card payment with a registered card: the transaction id and
 * whether the card holder must still confirm it on the payment page (3-D Secure).
 */
final class MerchantResponse {
    private final String transactionId;
    private final boolean redirectRequired;

    MerchantResponse(String transactionId, boolean redirectRequired) {
        this.transactionId = transactionId;
        this.redirectRequired = redirectRequired;
    }

    String getTransactionId() {
        return transactionId;
    }

    boolean isRedirectRequired() {
        return redirectRequired;
    }
}
