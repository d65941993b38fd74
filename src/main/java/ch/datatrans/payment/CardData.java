package ch.datatrans.payment;

/**
 * A registered card: its alias with the masked number, expiry and holder the server returned.
 */
public class CardData extends AliasOption {
    private final String maskedNumber;
    private final int expiryMonth;
    private final int expiryYear;
    private final String holderName;

    public CardData(PaymentMethod method, String alias, String maskedNumber, int expiryMonth, int expiryYear, String holderName) {
        super(method, alias);
        this.maskedNumber = maskedNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.holderName = holderName;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getHolderName() {
        return holderName;
    }

    /** The expiry month, as the payment page's card form takes it first. */
    int getPrimaryValue() {
        return expiryMonth;
    }

    /** The expiry year, the card form's second field. */
    int getSecondaryValue() {
        return expiryYear;
    }
}
