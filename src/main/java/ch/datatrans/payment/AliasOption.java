package ch.datatrans.payment;

/**
 * A payment method registered with the payment server, stood for by its alias.
 */
public class AliasOption extends PaymentMethodWrapper {
    private final String alias;

    public AliasOption(PaymentMethod method, String alias) {
        super(method);
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
