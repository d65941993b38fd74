package ch.datatrans.payment.flow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The progress indicator of a payment session: shown only when the wait lasts longer than a
 * moment, so quick steps don't flash it.
 */
class DelayedProgressDialog extends ProgressDialog {
    private static final long DELAY_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTask = this::show;

    DelayedProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }

    void showDelayed() {
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, DELAY_MILLIS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(showTask);
        if (isShowing()) {
            super.dismiss();
        }
    }
}
