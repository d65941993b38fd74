// Stand-in for the TWINT app-switch SDK (not served): receives the outcome of an app switch.
package ch.twint.payment.sdk;

public interface TwintResultListener {
    void onResult(TwintPayResult result);
}
