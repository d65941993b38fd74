package ch.datatrans.payment;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest extends AbstractRequest {

    private Map<String, String> parameters;
    private String returnUrl;
    private boolean testMode;
    private String transactionId;
    private String cancelUrl;
    private Integer statusCode;

    ApiRequest(String name, String returnUrl, String cancelUrl, boolean testMode) {
        super(name);
        this.returnUrl = returnUrl;
        this.cancelUrl = cancelUrl;
        this.testMode = testMode;
        parameters = new HashMap<String, String>();
    }


    void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }



    String getReturnUrl() {
        return returnUrl;
    }

    String getCancelUrl() {
        return cancelUrl;
    }



    Integer getStatusCode() {
        return statusCode;
    }

    String getTransactionId() {
        return transactionId;
    }

    boolean isTestMode() {
        return testMode;
    }

    Map<String,String> getParameters() {
        return parameters;
    }

}
