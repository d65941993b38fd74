/*
 * Checks under Robolectric that the two rows of the SmartWay screen start the privacy-policy
 * screen in its TERM mode and the dashboard's auth activity, reading each started intent in turn.
 */
package com.cyletec.sojotravel.feature.account.smartway;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.dashboard.UserDashboardAuthActivity;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SmartWay screen as the program opens it (the app graph injects it): its rows open the privacy
 * concept (the terms page of the policy screen) and the user's location-data dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class SmartWayTest {
    // Built by the only test; tearDown drives it through pause, stop and destroy and then closes
    // the backend held by StartTestApplication.
    private ActivityController<SmartWayActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theRowsOpenThePrivacyConceptAndTheDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(SmartWayActivity.class).setup();

        controller.get().findViewById(R.id.nav_item_privacy_concept).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The mode reaches the policy screen as the enum constant's name in the screen_mode extra,
        // so renaming the constant changes the value sent.
        assertEquals(PrivacyPolicyActivity.Mode.TERM.name(), privacy.getStringExtra("screen_mode"));

        controller.get().findViewById(R.id.nav_item_smartway_dashboard).performClick();
        // getNextStartedActivity hands out each recorded intent once, so this reads the dashboard
        // intent and not the privacy one already taken above.
        assertEquals(UserDashboardAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
