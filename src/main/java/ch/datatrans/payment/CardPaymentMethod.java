package ch.datatrans.payment;

public final class CardPaymentMethod extends PaymentMethodWrapper {

    private static final String[] objectAccess = {
            predicate("").intern(),
            predicate("").intern(),
            predicate("").intern(),
            predicate("").intern(),
            predicate("").intern(),
            predicate("").intern()
    };

    private String holderName;

    private int year;
    private int month;
    private Integer securityCode;
    private String number;

    /**
     * Creates a new card payment method.
     *
     * @param paymentMethod  the payment method (need to support card input)
     * @param holderName     the name of the card holder
     * @param year           the expiry year of the card
     * @param month          the expiry month of the card
     * @param validateMethod whether the payment method must be one of the supported card methods
     * @throws IllegalArgumentException if one of the provided arguments is invalid
     */
    private CardPaymentMethod(PaymentMethod paymentMethod, String holderName, int year, int month, Integer securityCode, String number, boolean validateMethod) throws IllegalArgumentException {
        super(paymentMethod);

        if (validateMethod) {
            switch (paymentMethod) {
                case ALIAS_GENERAL:
                case ALIAS_VISA:
                case ALIAS_MASTERCARD:
                case ALIAS_MAESTRO:
                case ALIAS_AMEX:
                case ALIAS_DINERS:
                case ALIAS_DANKORT:
                case ALIAS_JCB:
                    if (PaymentMethod.controlFlag == 0) {
                        break;
                    }
                    // falls through to the rejection below
                default:
                    throw new IllegalArgumentException(objectAccess[4] + paymentMethod.getName());
            }
        }

        if (holderName == null) {
            throw new IllegalArgumentException(objectAccess[3]);
        }
        if (month <= 0 || month > 12) {
            throw new IllegalArgumentException(objectAccess[1]);
        }
        if (year <= 0) {
            throw new IllegalArgumentException(objectAccess[2]);
        }

        this.holderName = holderName;
        this.year = year;
        this.month = month;
        this.securityCode = securityCode;
        this.number = number;
    }

    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 5);
                    break;
                case 1:
                    character = (char) (character ^ 77);
                    break;
                case 2:
                    character = (char) (character ^ 54);
                    break;
                case 3:
                    character = (char) (character ^ 49);
                    break;
                default:
                    character = (char) (character ^ 84);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }

    AliasOption createCharge(TransactionResult result) {
        return new CardData(getPaymentMethod(), result.getPaymentMethod(), result.getTransactionId(), year, month, number);
    }

    /**
     * Checks that a security code is present when the payment method requires one.
     */
    void validate() {
        if (getPaymentMethod().getSecurityCodeLength() > 0 && securityCode == null) {
            throw new IllegalArgumentException(objectAccess[5]);
        }
    }

    String getCardNumber() {
        return number;
    }

    public String getHolderName() {
        return holderName;
    }

    public CardPaymentMethod clone() {
        return (CardPaymentMethod) super.clone();
    }

    /**
     * Returns the security code formatted with a pattern built from the method's
     * security code length, or null if the method has none.
     */
    public String formatExpiry() {
        int year = getPaymentMethod().getSecurityCodeLength();
        if (year > 0) {
            String pattern = String.format(objectAccess[0], year);
            return String.format(pattern, securityCode);
        }
        return null;
    }



}
