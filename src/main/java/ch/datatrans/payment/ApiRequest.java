/*
 * Carries one API request: return URL, currency and finished flag fixed at construction, plus a
 * string parameter map that can be replaced later; the transaction id and status code have no
 * setter in this class.
 */
package ch.datatrans.payment;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest extends AbstractRequest {

    private Map<String, String> parameters;
    private String returnUrl;
    private boolean finished;
    private String transactionId;
    private String currency;
    private Integer statusCode;

    ApiRequest(String name, String returnUrl, String currency, boolean finished) {
        super(name);
        this.returnUrl = returnUrl;
        this.currency = currency;
        this.finished = finished;
        // Starts with an empty mutable map, so getParameters returns a usable map until
        // setParameters swaps it out.
        parameters = new HashMap<String, String>();
    }


    /**
     * Stores the caller's map itself rather than a copy, so later changes the caller makes to it
     * show up in this request.
     */
    void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }



    String getReturnUrl() {
        return returnUrl;
    }

    String getCurrency() {
        return currency;
    }



    Integer getStatusCode() {
        return statusCode;
    }

    String getTransactionId() {
        return transactionId;
    }

    boolean isFinished() {
        return finished;
    }

    /**
     * Returns the live map, so callers can add or change parameters in place.
     */
    Map<String,String> getParameters() {
        return parameters;
    }

}
