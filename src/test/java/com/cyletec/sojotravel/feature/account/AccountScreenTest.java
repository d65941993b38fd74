package com.cyletec.sojotravel.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.dashboard.UserDashboardAuthActivity;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.api.CoreApiCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account screen as the program opens it (the app graph injects it and binds its view model by
 * app mode): it lists the user's cards from the booking backend (stand-in, reached through the
 * project url of the SDK config); its data-dashboard row opens the smart-mode onboarding until
 * smart mode was entered (basic and authenticated mode) and the dashboard in smart mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class AccountScreenTest {
    private static BookingBackendStandIn booking;
    private ActivityController<AccountActivity> controller;

    @BeforeClass
    public static void startBooking() throws Exception {
        booking = new BookingBackendStandIn();
        VibeBackendStandIn.setting("booking_sbb_url_base", booking.url());
    }

    @AfterClass
    public static void stopBooking() {
        VibeBackendStandIn.clearSettings();
        booking.stop();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theDashboardRowOpensTheSmartModeOnboardingUntilSmartModeIsEntered() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AppMode.BASIC, AppModeStatus.INSTANCE.getAppMode());
        controller = Robolectric.buildActivity(AccountActivity.class).setup();

        controller.get().findViewById(R.id.nav_location_dashboard).performClick();
        assertEquals(OnBoardingSmartModeActivity.class.getName(), next(app).getComponent().getClassName());
        controller.pause().stop().destroy();

        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, true);
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
        controller.get().findViewById(R.id.nav_location_dashboard).performClick();
        assertEquals(UserDashboardAuthActivity.class.getName(), next(app).getComponent().getClassName());
    }

    /** The last activity the app started (the main looper runs first). */
    private static Intent next(Application app) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent last = null;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            last = started;
        }
        assertNotNull(last);
        return last;
    }
}
