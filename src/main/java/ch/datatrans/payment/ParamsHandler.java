package ch.datatrans.payment;

import java.util.Map;

/**
 * Adds further customer fields to the payment page's parameters.
 */
public interface ParamsHandler {
    void applyTo(Map<String, String> params);
}
