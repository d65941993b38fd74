package ch.datatrans.payment;

/**
 * A registered ELV (direct debit) account, stood for by its alias.
 */
public class ElvMethod extends AliasOption {
    public ElvMethod(String alias) {
        super(PaymentMethod.ELV, alias);
    }
}
