package ch.datatrans.payment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Asks the payment server to register a payment method (as an alias) for later payments: either a
 * card the app already holds, or one of the offered methods the customer picks on the payment page.
 */
public class AliasRequest {
    private final String merchantId;
    private final String currency;
    private final List<PaymentMethodWrapper> paymentMethods;
    private final CardPaymentMethod cardMethod;

    public AliasRequest(String merchantId, String currency, List<PaymentMethodWrapper> paymentMethods) {
        this(merchantId, currency, paymentMethods, null);
    }

    public AliasRequest(String merchantId, String currency, CardPaymentMethod cardMethod) {
        this(merchantId, currency, null, cardMethod);
    }

    private AliasRequest(String merchantId, String currency, List<PaymentMethodWrapper> paymentMethods, CardPaymentMethod cardMethod) {
        if (merchantId == null || currency == null || (paymentMethods == null && cardMethod == null)) {
            throw new IllegalArgumentException("merchant id, currency and payment methods are required");
        }
        this.merchantId = merchantId;
        this.currency = currency;
        this.paymentMethods = paymentMethods == null ? null : new ArrayList<>(paymentMethods);
        this.cardMethod = cardMethod;
    }

    /** The merchant id the request is made for. */
    public String getUrl() {
        return merchantId;
    }

    /** The currency of the later payments. */
    public String getPaymentDetails() {
        return currency;
    }

    /** The methods offered (a copy the process may narrow down), or null for a card request. */
    public Collection<PaymentMethodWrapper> getPaymentMethods() {
        return paymentMethods == null ? null : new ArrayList<>(paymentMethods);
    }

    public CardPaymentMethod getCardMethod() {
        return cardMethod;
    }
}
