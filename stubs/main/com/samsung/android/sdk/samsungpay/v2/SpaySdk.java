// Stand-in for the Samsung Pay SDK (not served; Samsung Pay is a host service that is not on the
// device): the service types the payment library names.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
    public enum ServiceType {
        INAPP_PAYMENT,
        APP2APP
    }
}
