/*
 * A Reka card alias built from values that may be missing.
 */
package ch.datatrans.payment;

/**
 * A registered Reka card.
 */
public class RekaMethod extends CardData {
    public RekaMethod(String alias, String maskedNumber, Integer expiryMonth, Integer expiryYear) {
        // A null month or year is stored as 0, and the holder name as an empty string.
        super(PaymentMethod.REKA, alias, maskedNumber, expiryMonth == null ? 0 : expiryMonth, expiryYear == null ? 0 : expiryYear, "");
    }
}
