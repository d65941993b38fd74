package ch.datatrans.payment;

/**
 * A technical failure of the payment process (bad answer, bad setup).
 */
public class PaymentException extends RuntimeException {
    public PaymentException(String message) {
        super(message);
    }

    public PaymentException(String message, Throwable cause) {
        super(message, cause);
    }
}
