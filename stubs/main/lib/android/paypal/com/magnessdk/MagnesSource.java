// Stand-in for PayPal's Magnes device-data SDK (not served): the source a data collection is made for.
package lib.android.paypal.com.magnessdk;

public enum MagnesSource {
    UNKNOWN
}
