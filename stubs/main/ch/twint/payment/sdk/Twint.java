// Stand-in for the TWINT app-switch SDK (not served). The TWINT app is a host app that is never
// present here: a payment answers TW_B_APP_NOT_INSTALLED, and the install page cannot be opened.
package ch.twint.payment.sdk;

import android.app.Activity;

public class Twint {
    public Twint() {
    }

    public static Twint withConfig(TwintConfig config) {
        return new Twint();
    }

    public void payWithCode(String code, TwintResultListener listener, Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onResult(code == null || code.isEmpty()
                ? TwintPayResult.TW_T_CODE_FORMAT_INVALID : TwintPayResult.TW_B_APP_NOT_INSTALLED);
    }

    public void openInstallPage(String code, TwintResultListener listener, Activity activity) {
        if (listener != null) {
            listener.onResult(TwintPayResult.TW_B_APP_NOT_INSTALLED);
        }
    }
}
