package ch.datatrans.payment;

/**
 * A registered PayPal account: its alias and the account's e-mail the server returned.
 */
public class PaypalMethod extends AliasOption {
    private final String email;

    public PaypalMethod(String alias, String email) {
        super(PaymentMethod.PAYPAL, alias);
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
