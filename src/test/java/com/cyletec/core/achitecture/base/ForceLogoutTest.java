/*
 * Builds a signed-in screen on a fresh core graph with the app mode set to smart, then sends the
 * session-expired local broadcast and checks the dialog's message. The dialog's positive button
 * must switch the app mode to basic and start the package's launch activity. The static graph
 * field links the test to the screen class, which reads it while being created.
 */
package com.cyletec.core.achitecture.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.core.R;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.base.AuthenticatedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in screen, with its view model from the core graph: when the session expires it shows
 * the force-logout dialog, whose button drops the app to basic mode and restarts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class ForceLogoutTest {

    // Static because Robolectric creates Host itself; it must be set before Host is built, or
    // onCreate reads null.
    static CoreGraphStart start;

    public static class Host extends AuthenticatedActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme and the view model provider are set before super.onCreate, ahead of the
            // base screen's own creation.
            setTheme(R.style.AppTheme);
            setCoreFactory(start.component.provideCoreViewModelProvider());
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void sessionExpiryForcesLogout() throws Exception {
        start = new CoreGraphStart();
        AppModeStatus.INSTANCE.init(start.component.providePreferencesRepository());
        // Starting from smart mode makes the switch to basic after the dialog observable.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, false);
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        // Sent through LocalBroadcastManager on the screen's context; idling the main looper next
        // delivers it.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("VIBE_SERVICE_SESSION_EXPIRED"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.general_force_logout_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppMode.BASIC, AppModeStatus.INSTANCE.getAppMode());
        // The restart must target the same component as the package's launch intent.
        Intent restart = shadowOf(host).getNextStartedActivity();
        assertEquals(host.getPackageManager().getLaunchIntentForPackage(host.getPackageName()).getComponent(),
                restart.getComponent());
    }
}
