package ch.datatrans.payment;

/**
 * The states a payment process goes through.
 */
public enum PaymentState {
    NOT_STARTED,
    STARTED,
    BEFORE_COMPLETION,
    IN_COMPLETION,
    COMPLETED,
    CANCELED,
    ERROR
}
