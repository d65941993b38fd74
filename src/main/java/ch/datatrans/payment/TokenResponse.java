/*
 * Carries a gateway token reply: the token, a payment method name and a parameter map, which
 * PaymentTask merges into its processor's extra parameters.
 */
package ch.datatrans.payment;

import java.util.Map;

final class TokenResponse {
    private final Map<String, String> params;
    private String paymentMethod;
    private String token;

    TokenResponse(String token, String paymentMethod, Map<String, String> params) {
        this.token = token;
        this.paymentMethod = paymentMethod;
        this.params = params;
    }

    String getPaymentMethod() {
        return this.paymentMethod;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    String getToken() {
        return this.token;
    }
}
