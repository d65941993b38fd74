/*
 * Feeds a snackbar network-state controller offline and online changes while advancing the main
 * looper's clock. It searches the activity's views for the no-connection text to check that the
 * text appears only after five seconds offline.
 */
package com.cyletec.core.achitecture.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyletec.core.R;
import com.cyletec.core.data.config.AppConfig;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The offline snackbar: shown once the connection has been gone for five seconds, not when it
 * comes back before that.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineSnackbarTest {

    @Test
    public void offlineAlertAfterDelay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AppConfig is initialised before the controller is built from the activity.
        AppConfig.Companion.init(activity);
        SnackbarNetworkStateController controller = new SnackbarNetworkStateController(activity);
        String message = activity.getString(R.string.no_connection_message);

        // back online within the delay: nothing is shown
        controller.onNetworkStateChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        controller.onNetworkStateChanged(true);
        // Offline at 0 s, online at 2 s, then 10 s more: at 12 s still nothing is shown.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertFalse(shows(activity.getWindow().getDecorView(), message));

        controller.onNetworkStateChanged(false);
        // Offline again: at 4 s the text is absent and at 6 s it is shown, so the delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertFalse(shows(activity.getWindow().getDecorView(), message));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(shows(activity.getWindow().getDecorView(), message));
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given string. contentEquals
     * also matches styled CharSequence text, and isShown excludes views hidden by themselves or by
     * an ancestor.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
