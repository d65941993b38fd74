/*
 * Holds a payment method, transaction id and parameter map, all set once in the constructor; the
 * map is kept by reference, so later changes to it show through getParams.
 */
package ch.datatrans.payment;

import java.util.Map;

final class TransactionResult {

    private Map<String, String> params;
    private String paymentMethod;
    private String transactionId;

    TransactionResult(String paymentMethod, String transactionId, String returnMessage, Map<String, String> params) {
        this.paymentMethod = paymentMethod;
        this.transactionId = transactionId;
        this.params = params;
    }

    String getPaymentMethod() {
        return paymentMethod;
    }

    Map<String, String> getParams() {
        return params;
    }

    String getTransactionId() {
        return transactionId;
    }
}
