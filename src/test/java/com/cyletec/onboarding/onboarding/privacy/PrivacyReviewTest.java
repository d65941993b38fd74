package com.cyletec.onboarding.onboarding.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.onboarding.IdentityTestStart;
import com.cyletec.onboarding.R;
import com.cyletec.onboarding.dagger.OnBoarding;
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Privacy review: "Continue" is enabled only with the box ticked; continuing accepts the latest
 * terms the backend's configuration lists and, as the location and motion permissions are not
 * granted yet, goes on to the required permission screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class PrivacyReviewTest {

    private IdentityTestStart start;

    @Before
    public void setUp() throws Exception {
        start = IdentityTestStart.start();
        OnBoarding.INSTANCE.init(start.core);
    }

    @After
    public void tearDown() throws Exception {
        start.close();
    }

    @Test
    public void acceptingTheTermsLeadsToTheRequiredPermissions() throws Exception {
        PrivacyReviewActivity screen = Robolectric.buildActivity(PrivacyReviewActivity.class).setup().get();
        Button next = screen.findViewById(R.id.button_continue);
        assertFalse(next.isEnabled());
        ((CheckBox) screen.findViewById(R.id.checkbox_tc)).setChecked(true);
        assertTrue(next.isEnabled());

        next.performClick();

        start.awaitStarted(RequiredPermissionActivity.class);
        // the SDK stores the accepted version in the background (Profile.acceptTerms returns at once)
        com.cyletec.internal.SdkTestStart.await(() -> VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() != null);
        assertEquals(1, VibeSdk.getInstance().getProfile().getAcceptedTermsVersion().getMajorVersion());
    }
}
