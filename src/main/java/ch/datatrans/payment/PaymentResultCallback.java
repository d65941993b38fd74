package ch.datatrans.payment;

import java.util.Map;

/**
 * Receives the outcome that the payment page reports through its success, cancel or error URL.
 */
public interface PaymentResultCallback {
    void onError(Exception exception, Map<String, String> extras, String transactionId);

    void onCancelled();

    void onResult(String transactionId, String methodName, String alias, String maskedNumber, Integer expiryMonth, Integer expiryYear, String holderName, Map<String, String> extras);
}
