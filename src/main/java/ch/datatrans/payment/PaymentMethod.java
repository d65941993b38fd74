package ch.datatrans.payment;

/**
 * The payment method types the payment page knows, each with the identifier the page and its
 * results use, a numeric id and the length of the card's security code (0: none).
 */
public enum PaymentMethod {
    VISA("VIS", 1, 3),
    MASTERCARD("ECA", 2, 3),
    AMEX("AMX", 3, 4),
    DINERS("DIN", 4, 3),
    JCB("JCB", 5, 3),
    DISCOVER("DIS", 6, 3),
    UNKNOWN("", 0, 0),
    PFCARD("PFC", 7, 0),
    PFEFINANCE("PEF", 8, 0),
    PAYPAL("PAP", 9, 0, ProcessFeature.EXTERNAL_WEB_PROCESS),
    TWINT("TWI", 10, 0),
    GOOGLE_PAY("PAY", 11, 0),
    SAMSUNG_PAY("SAM", 12, 0),
    SWISSBILLING("SWB", 13, 0),
    BYJUNO("INT", 14, 0),
    POWERPAY("MPX", 15, 0),
    SWISSPASS("SWP", 16, 0),
    ELV("ELV", 17, 0),
    REKA("REK", 18, 3),
    ALIAS_GENERAL("ALG", 19, 0),
    ALIAS_VISA("ALV", 20, 3),
    ALIAS_MASTERCARD("ALE", 21, 3),
    ALIAS_MAESTRO("ALM", 22, 0),
    ALIAS_AMEX("ALA", 23, 4),
    ALIAS_DINERS("ALD", 24, 3),
    ALIAS_DANKORT("ALK", 25, 3),
    ALIAS_JCB("ALJ", 26, 3);

    /** Switches of the flow code; 0 takes the plain path. */
    public static int controlFlag;

    public static int flowFlag;

    private final String identifier;
    private final int id;
    private final int securityCodeLength;
    private final ProcessFeature[] features;

    PaymentMethod(String identifier, int id, int securityCodeLength, ProcessFeature... features) {
        this.identifier = identifier;
        this.id = id;
        this.securityCodeLength = securityCodeLength;
        this.features = features;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name();
    }

    public int getSecurityCodeLength() {
        return securityCodeLength;
    }

    public boolean hasFeature(ProcessFeature feature) {
        for (ProcessFeature f : features) {
            if (f == feature) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the type with that identifier, or null when there is none
     */
    public static PaymentMethod getPaymentMethodTypeByIdentifier(String identifier) {
        if (identifier == null || identifier.isEmpty()) {
            return null;
        }
        for (PaymentMethod method : values()) {
            if (method.identifier.equals(identifier)) {
                return method;
            }
        }
        return null;
    }

    public static PaymentMethod fromIdentifier(String identifier) {
        return getPaymentMethodTypeByIdentifier(identifier);
    }
}
