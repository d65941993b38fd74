/*
 * A PostFinance card alias built from values that may be missing.
 */
package ch.datatrans.payment;

/**
 * A registered PostFinance card.
 */
public class PfCardMethod extends CardData {
    public PfCardMethod(String alias, String maskedNumber, Integer expiryMonth, Integer expiryYear) {
        // A null month or year is stored as 0, and the holder name as an empty string.
        super(PaymentMethod.PFCARD, alias, maskedNumber, expiryMonth == null ? 0 : expiryMonth, expiryYear == null ? 0 : expiryYear, "");
    }
}
