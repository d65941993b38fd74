package ch.datatrans.payment;

import java.util.HashMap;
import java.util.Map;

public class PaymentConfig {

    private String merchantId;
    private Gateway gateway;
    private String description;
    private String reference;
    private String currency;

    private MethodHandler billing;
    private Map<String, String> extras = new HashMap<String, String>();

    private PaymentMethodBundle paymentMethodBundle;
    private d.b.a.a.b_2 credentials;
    private ParamsHandler callback;
    private boolean ready;
    private boolean finished = false;
    private boolean failed = false;
    private boolean enabled = true;
    private boolean sandboxMode = false;


    protected PaymentConfig() {

    }


    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    protected boolean isReady() {
        return ready;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public MethodHandler getBilling() {
        return billing;
    }

    public String getDescription() {
        return description;
    }

    public String getReference() {
        return reference;
    }

    public String getCurrency() {
        return currency;
    }

    public PaymentMethodBundle getPaymentMethodBundle() {
        return paymentMethodBundle;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public Gateway getGateway() {
        return gateway;
    }


    public ParamsHandler getCallback() {
        return callback;
    }

    public d.b.a.a.b_2 getCredentials() {
        return credentials;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSandboxMode() {
        return sandboxMode;
    }
}
