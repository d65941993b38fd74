/*
 * Drives RequiredPermissionActivity under Robolectric on the identity start plus the onboarding
 * graph. It renders the screen and looks for the four permission texts, taps the button, and
 * answers the recorded permission request with all denials. After that it expects the screen's
 * preference flag to be cleared and the main activity's action to be started.
 */
package com.cyletec.onboarding.onboarding.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.onboarding.IdentityTestStart;
import com.cyletec.onboarding.R;
import com.cyletec.onboarding.dagger.OnBoarding;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Required permissions: "Set permissions" asks the system for the location and motion permissions;
 * whatever the user answers (the test plays the system dialog), the screen is not shown again and
 * the app goes on to its main screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class RequiredPermissionTest {

    private IdentityTestStart start;

    @Before
    public void setUp() throws Exception {
        start = IdentityTestStart.start();
        // The onboarding graph is built from the core component, so this must follow start().
        OnBoarding.INSTANCE.init(start.core);
    }

    @After
    public void tearDown() throws Exception {
        start.close();
    }

    @Test
    public void theAnswerToThePermissionRequestLeadsToTheMainScreen() throws Exception {
        RequiredPermissionActivity screen = Robolectric.buildActivity(RequiredPermissionActivity.class).setup().get();
        // The returned text of the rendered screen is searched for each string resource below, and
        // it is also used as the failure message.
        String shown = com.cyletec.sojotravel.feature.account.AccountTestSteps.savePng(screen, "required_permissions");
        for (int text : new int[]{R.string.onboarding_required_permission_location_title, R.string.onboarding_required_permission_location_description,
                R.string.onboarding_required_permission_motion_title, R.string.onboarding_required_permission_motion_description}) {
            assertTrue(shown, shown.contains(screen.getString(text)));
        }
        screen.findViewById(R.id.button_set_permissions).performClick();

        // Robolectric records the last requestPermissions call instead of showing a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(request);
        // The exact array, in the same order, is expected.
        assertArrayEquals(PermissionManager.Companion.getREQUIRED_PERMISSIONS_FOR_SOJO(), request.requestedPermissions);
        // A new int array is all 0, which is PERMISSION_GRANTED, so it is filled with
        // PERMISSION_DENIED (-1) to play a refusal.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The activity's callback is invoked directly with the recorded request code, as the
        // system would do after the dialog.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        assertFalse(start.core.providePreferencesRepository().getShouldShowRequiredPermissionActivity());
        // await keeps running the looper until an activity has been started; the first one is
        // expected to be the main screen.
        Intent main = IdentityTestStart.await(() -> shadowOf(start.app).getNextStartedActivity());
        assertEquals(start.app.getPackageName() + ".main_activity", main.getAction());
    }
}
