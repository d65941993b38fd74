package ch.datatrans.payment;

/**
 * The app a payment method hands over to (TWINT) is not installed on the device.
 */
public class AppNotInstalledException extends Exception {
    public AppNotInstalledException() {
        super("The payment app is not installed");
    }
}
