/*
 * Filled by RequestCodec from an answer's error object, which also sets the transaction id through
 * the package-private setter before throwing it; GooglePayErrorListener builds one for Google Pay
 * failures with no alias or detail.
 */
package ch.datatrans.payment;

/**
 * A payment or alias registration refused by the payment server, with its error code and detail.
 */
public class AliasRegistration extends Exception {
    private final String alias;
    private final int errorCode;
    /**
     * Integer rather than int, so a missing detail stays null instead of reading as 0.
     */
    private final Integer errorDetail;
    private PaymentMethod method;
    /**
     * Set by neither constructor; stays null unless a class in this package calls
     * setTransactionId.
     */
    private String transactionId;

    public AliasRegistration(String alias, String message, int errorCode, Integer errorDetail, PaymentMethod method) {
        super(message);
        this.alias = alias;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.method = method;
    }

    public AliasRegistration(String message, int errorCode, PaymentMethod method) {
        // Leaves alias and errorDetail null.
        this(null, message, errorCode, null, method);
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Integer getErrorDetail() {
        return errorDetail;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    void setMethod(PaymentMethod method) {
        this.method = method;
    }

    public String getTransactionId() {
        return transactionId;
    }

    void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
