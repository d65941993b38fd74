package ch.datatrans.payment;

/**
 * The payment server's answer to a payment started for a method that completes elsewhere
 * (PayPal): the transaction id and the page to open.
 */
final class ProcessResponse {
    private final String transactionId;
    private final String redirectUrl;

    ProcessResponse(String transactionId, String redirectUrl) {
        this.transactionId = transactionId;
        this.redirectUrl = redirectUrl;
    }

    String getTransactionId() {
        return transactionId;
    }

    String getRedirectUrl() {
        return redirectUrl;
    }
}
