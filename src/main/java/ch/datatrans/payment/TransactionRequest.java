/*
 * Bundles one transaction request: transaction info and payment option fixed at construction, a
 * string parameter map, and URLs, merchant reference, card details, token, language and
 * transaction type set later through package-private setters. No setter checks its input, so any
 * field not set stays null.
 */
package ch.datatrans.payment;

import java.util.HashMap;
import java.util.Map;

class TransactionRequest extends AbstractRequest {

    private TransactionInfo transaction;
    private AliasOption payment;

    private Map<String, String> parameters;
    private String returnUrl;
    private String errorUrl;
    private String merchantRef;
    private String cancelUrl;
    private String cardDetails;
    private String token;
    private String language;
    private String transactionType;

    /**
     * transactionInfo and payment are stored as given, with no null checks and no copies.
     */
    TransactionRequest(String name, TransactionInfo transactionInfo, AliasOption payment) {
        super(name);
        this.transaction = transactionInfo;
        this.payment = payment;
        // Starts empty, so getParameters returns a usable map until setParameters replaces it.
        parameters = new HashMap<String, String>();
    }

    TransactionInfo getTransaction() {
        return transaction;
    }

    /**
     * Returns the live map, so callers can add parameters in place.
     */
    Map<String, String> getParameters() {
        return parameters;
    }

    void setMerchantRef(String merchantRef) {
        this.merchantRef = merchantRef;
    }

    void setParameters(Map<String, String> parameters) {
        // Stores the caller's map itself; later changes the caller makes to it show in this
        // request.
        this.parameters = parameters;
    }

    AliasOption getPayment() {
        return payment;
    }

    /**
     * The return, cancel and error URLs are set independently, and none is derived from or checked
     * against the others.
     */
    void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    String getMerchantRef() {
        return merchantRef;
    }

    void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }

    String getReturnUrl() {
        return returnUrl;
    }

    void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    String getCancelUrl() {
        return cancelUrl;
    }

    String getErrorUrl() {
        return errorUrl;
    }



    /** The card's security code, formatted to its length. */
    void setCardDetails(String cardDetails) {
        this.cardDetails = cardDetails;
    }

    String getCardDetails() {
        return cardDetails;
    }

    /** The PayPal client metadata id. */
    void setToken(String token) {
        this.token = token;
    }

    String getToken() {
        return token;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    String getLanguage() {
        return language;
    }

    /** Payment, authorization only, or alias registration only. */
    void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    String getTransactionType() {
        return transactionType;
    }
}
