package com.cyletec.sojotravel.feature.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity;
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

import java.util.Arrays;

/**
 * The privacy-and-legal screen as the program opens it (the app graph injects it): its rows open the
 * privacy statement, the terms and the open-source licences; the Swiss release build shows its
 * version and neither the developer tools nor the share-usage switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class PrivacyAndLegalTest {
    // Kept in a field so teardown can take the activity through pause, stop and destroy.
    private ActivityController<PrivacyAndLegalActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theRowsOpenTheStatementTheTermsAndTheLicences() {
        Application app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so its views exist and show
        // their text before they are queried.
        controller = Robolectric.buildActivity(PrivacyAndLegalActivity.class).setup();
        PrivacyAndLegalActivity screen = controller.get();
        // the rows show their titles, the build line after them
        assertEquals(Arrays.asList(app.getString(R.string.general_privacy_policy), app.getString(R.string.general_term_and_condition),
                app.getString(R.string.dev_tools_open_source_licences)), MainScreenStart.texts(screen.findViewById(android.R.id.content)).subList(0, 3));

        screen.findViewById(R.id.nav_privacy_statement).performClick();
        // The privacy row starts the policy screen, its mode passed as the enum's name under the
        // screen_mode extra.
        assertEquals(PrivacyPolicyActivity.Mode.PRIVACY.name(), shadowOf(app).getNextStartedActivity().getStringExtra("screen_mode"));
        screen.findViewById(R.id.nav_term_n_conditions).performClick();
        // The terms row starts the same activity class; only the mode extra, TERM here, tells it
        // apart from the privacy row.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.Mode.TERM.name(), terms.getStringExtra("screen_mode"));
        screen.findViewById(R.id.nav_licenses).performClick();
        // The licences row starts the open-source licence screen.
        assertEquals(OpenSourceLicenseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // In this build the developer tools row and the share-usage switch are hidden, while the
        // build version line is shown and has some text.
        assertEquals(View.GONE, screen.findViewById(R.id.nav_dev_tools).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.nav_share_usage_data).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_build_version).getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.tv_build_version)).getText().toString().isEmpty());
    }
}
