/*
 * Host is the activity the wall dialog reports back to: it records the type it was resolved with
 * and supplies an injector that does nothing, so the fragment needs no graph. The test shows the
 * wall for LOCATION_NOT_ALWAYS and finds it by the type's name as tag. It presses the action twice
 * and feeds a settings result back each time through the activity shadow, first without
 * permissions, then after granting the three location permissions. The resolved type and the
 * fragment's removal are checked only after the second return.
 */
package com.cyletec.core.achitecture.permission.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletec.core.R;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The permission wall: it blocks (cannot be cancelled) until the location permission is granted,
 * and its action opens the app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class WallDialogTest {

    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector,
            WallDialogFragment.WallDialogCallback {
        /**
         * Stays null until onWallDialogResolved is called; the test reads null as proof that the
         * wall has not resolved.
         */
        WallDialogType resolved;

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            // Empty injector: nothing is injected into the wall dialog here.
            return fragment -> { };
        }

        @Override
        public void onWallDialogResolved(WallDialogType type) {
            resolved = type;
        }
    }

    @Test
    public void blocksUntilLocationGrantedAndOpensSettings() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WallDialogFragment.show(host.getSupportFragmentManager(), WallDialogType.LOCATION_NOT_ALWAYS);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by the enum's name; with another tag this would be null and the next line
        // would throw.
        WallDialogFragment wall = (WallDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(WallDialogType.LOCATION_NOT_ALWAYS.name());
        assertTrue(wall.isShowing());
        assertFalse(wall.isCancelable());

        // the action opens this app's details page in the system settings
        wall.getDialog().findViewById(R.id.btn_action).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + host.getPackageName(), settings.intent.getDataString());

        // back without the permission: the wall stays
        shadowOf(host).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.isShowing());
        assertNull(host.resolved);

        // opened again and back with it: the wall closes and tells its host
        wall.getDialog().findViewById(R.id.btn_action).performClick();
        settings = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Same RESULT_CANCELED as before; only the granted permissions differ from the first
        // return.
        shadowOf(host).receiveResult(settings.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallDialogType.LOCATION_NOT_ALWAYS, host.resolved);
        // Null means the fragment was removed from the manager, not just hidden.
        assertNull(host.getSupportFragmentManager().findFragmentByTag(WallDialogType.LOCATION_NOT_ALWAYS.name()));
    }
}
