package ch.datatrans.payment;

/**
 * What a payment method's process needs beyond the payment page.
 */
public enum ProcessFeature {
    /** The method is completed in an external browser rather than in the in-app web view. */
    EXTERNAL_WEB_PROCESS
}
