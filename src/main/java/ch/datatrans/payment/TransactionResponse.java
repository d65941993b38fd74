package ch.datatrans.payment;

import java.util.Map;

/**
 * The payment server's answer to an authorization: the transaction id, the alias of the method
 * used (if one was registered) and further result fields.
 */
final class TransactionResponse {
    private final String transactionId;
    private final String alias;
    private final Map<String, String> extras;

    TransactionResponse(String transactionId, String alias, Map<String, String> extras) {
        this.transactionId = transactionId;
        this.alias = alias;
        this.extras = extras;
    }

    String getTransactionId() {
        return transactionId;
    }

    String getAlias() {
        return alias;
    }

    Map<String, String> getExtras() {
        return extras;
    }
}
