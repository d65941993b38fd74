package ch.datatrans.payment.flow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where a payment session shows itself: the app's context (an Activity for the dialogs) and the
 * texts of the network error dialog. The payment pages are shown in a full-screen dialog.
 */
public class Host {
    /** Switch of the flow code; 0 takes the plain path. */
    static int flag;

    private final NetworkErrorTexts listener;
    private final Context context;
    private PaymentController controller;
    private PaymentDialog dialog;

    public Host(NetworkErrorTexts listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public NetworkErrorTexts getListener() {
        return listener;
    }

    void attach(PaymentController controller) {
        this.controller = controller;
    }

    /** Shows the view (the payment web view) in the payment dialog. */
    void show(View view) {
        if (dialog == null) {
            dialog = new PaymentDialog(this, context, android.R.style.Theme_DeviceDefault_Light_NoActionBar, controller);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(controller == null || controller.isDismissable());
        dialog.show();
    }

    /** Closes the payment dialog. */
    void hide() {
        if (dialog != null) {
            SafeUiUtils.dismissSafely(dialog);
            dialog = null;
        }
    }
}
