package com.cyletec.sojotravel.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.dashboard.UserDashboardAuthActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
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
 * The account screen as the program opens it (the app graph injects it and binds its view models by
 * app mode): a user registered with the SDK backend (stand-in) but without a SwissPass card is told
 * so, and in authenticated mode the logout button signs out at once and restarts the app in basic
 * mode; the data-dashboard row opens the smart-mode onboarding until smart mode was entered (basic
 * mode) and the dashboard in smart mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class AccountScreenTest {
    private ActivityController<AccountActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void signedInWithoutSwissPassCardTheUserSeesSoAndLogsOutToBasicMode() {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSteps.register(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideAuthenticationUseCase(),
                ReflectionHelpers.getStaticField(StartTestApplication.class, "backend"), "+41790000041");
        AppModeStatus.INSTANCE.updateAppMode(AppMode.AUTHENTICATED, true);
        controller = Robolectric.buildActivity(AccountActivity.class).setup();

        TextView swissPass = controller.get().findViewById(R.id.nie_swisspass).findViewById(R.id.ctv_nav_content);
        AccountTestSteps.awaitUi(() -> app.getString(R.string.account_screen_swiss_pass_card_not_found).equals(swissPass.getText().toString()));
        // in authenticated mode the logout runs at once, without asking
        controller.get().findViewById(R.id.btn_logout).performClick();

        AccountTestSteps.awaitUi(() -> AppModeStatus.INSTANCE.getAppMode() == AppMode.BASIC);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), next(app).getComponent());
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
