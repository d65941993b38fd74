/*
 * Holds the settings for one payment: merchant id, gateway, description, reference, currency,
 * billing and callback handlers, method bundle, credentials, extras and a set of flags. Most
 * values only have getters; setters exist just for sandbox mode, alias-only mode, certificate
 * pinning, language and the callback scheme. The protected constructor leaves creation to
 * subclasses or to code in this package. CompletionTask reads isReady through the processor to
 * decide whether to announce IN_COMPLETION.
 */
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
    /**
     * Created empty with the object and never reassigned in this class, so getExtras always
     * returns a map; callers get the live map and can change it in place.
     */
    private Map<String, String> extras = new HashMap<String, String>();

    private PaymentMethodBundle paymentMethodBundle;
    private ch.twint.payment.sdk.TwintConfig credentials;
    private ParamsHandler callback;
    private boolean ready;
    /**
     * finished and failed start false and enabled starts true; this class has no setters for any
     * of the three.
     */
    private boolean finished = false;
    private boolean failed = false;
    private boolean enabled = true;
    private boolean sandboxMode = false;
    private boolean aliasOnly;
    /**
     * Exposed through getPinnedCertificates, whose name differs from the field and from
     * setCertificatePinning.
     */
    private boolean certificatePinning;
    private String language;
    private String appCallbackScheme;


    protected PaymentConfig() {

    }


    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    /**
     * Protected, so only subclasses and package code read it; when true, CompletionTask skips the
     * IN_COMPLETION state change and notification.
     */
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

    public ch.twint.payment.sdk.TwintConfig getCredentials() {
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

    public boolean isAliasOnly() {
        return aliasOnly;
    }

    public void setAliasOnly(boolean aliasOnly) {
        this.aliasOnly = aliasOnly;
    }

    public boolean getPinnedCertificates() {
        return certificatePinning;
    }

    public void setCertificatePinning(boolean certificatePinning) {
        this.certificatePinning = certificatePinning;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The scheme of the app's callback URLs for methods completed in the browser (null: the default). */
    public String getWebConfig() {
        return appCallbackScheme;
    }

    public void setAppCallbackScheme(String appCallbackScheme) {
        this.appCallbackScheme = appCallbackScheme;
    }
}
