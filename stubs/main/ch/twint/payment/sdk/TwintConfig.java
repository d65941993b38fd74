// Stand-in for the TWINT app-switch SDK (not served; TWINT is a separate app on the device): the
// merchant's SDK configuration that ch.datatrans.payment.PaymentConfig carries.
package ch.twint.payment.sdk;

public class TwintConfig {
}
