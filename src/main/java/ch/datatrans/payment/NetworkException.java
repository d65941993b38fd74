package ch.datatrans.payment;

/**
 * The payment server could not be reached; the process may be retried.
 */
public class NetworkException extends PaymentException {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
