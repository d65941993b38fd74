// Stand-in for PayPal's Magnes device-data SDK (not served; it reports device data to PayPal's risk
// service, which cannot be had here). It hands out a fresh client metadata id for each payment, as
// the payment library's PayPal flow asks for one; no device data is collected or sent.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public final class MagnesSDK {
    private static final MagnesSDK INSTANCE = new MagnesSDK();

    private MagnesSDK() {
    }

    public static MagnesSDK getInstance() {
        return INSTANCE;
    }

    /** A new client metadata id that the payment server passes on to PayPal with the payment. */
    public String getClientMetadataId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Would collect the device data and send it to PayPal with the pairing id; PayPal's risk service
     * cannot be had here, so nothing is collected or sent.
     */
    public void collectAndSubmit(Context context, MagnesSource source, String pairingId, Map<String, Object> additionalData) {
    }

    /** Would send what was collected but not yet sent; nothing is pending here. */
    public void flush() {
    }
}
