package ch.datatrans.payment;

import java.util.Map;

/**
 * Adds the billing data that invoice methods (SwissBilling, Byjuno, SwissPass, PowerPay) need to the
 * payment page's parameters.
 */
public interface MethodHandler {
    void applyMethod(PaymentMethod method);

    void applyParams(Map<String, String> params);
}
