package com.cyletec.sojotravel.feature.smart.onboardingsmartmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.account.SignInStandIns;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The smart-mode onboarding as a signed-in user opens it from the side menu's smart-mode switch:
 * the intro, then the requirements (location, activity, notifications, account), which turn to
 * the complete screen once the user granted the permissions in the settings; closing it leaves the
 * app in smart mode with incognito off. The same switch then turns incognito on (signed-in mode)
 * and off again (smart mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class,
                ShadowMapView.class, ShadowPlaces.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class OnBoardingSmartModeTest {
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    @Rule
    public final SignInStandIns standIns = new SignInStandIns();

    @Before
    public void setUp() throws Exception {
        ShadowMapView.map = map.map;
        // frames come as the clock moves on: the onboarding's animation loops without end
        ShadowChoreographer.setPaused(true);
        standIns.signIn.addUser("carla", "{\"firstName\":\"Carla\",\"lastName\":\"Rossi\",\"authenEmail\":\"carla.rossi@example.org\"}");
    }

    @After
    public void tearDown() {
        ShadowMapView.map = null;
        ShadowChoreographer.setPaused(false);
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void afterThePermissionsAreGrantedTheOnboardingEndsInSmartModeAndTheSwitchTurnsIncognitoOnAndOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CorePreferencesRepository prefs = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideCorePreferencesRepository();
        MainActivity main = AccountTestSteps.startAcceptingTheTerms();
        AccountTestSteps.signIn("carla");

        // the smart-mode switch of the side menu opens the onboarding's intro
        AccountTestSteps.tapSmartModeSwitch(main);
        ActivityController<OnBoardingSmartModeActivity> onboarding = Robolectric.buildActivity(OnBoardingSmartModeActivity.class,
                AccountTestSteps.awaitStarted(OnBoardingSmartModeActivity.class)).setup();
        AccountTestSteps.savePng(onboarding.get(), "smart_mode_intro");
        onboarding.get().findViewById(R.id.btn_continue).performClick();

        // the requirements: the account is there, the permissions are not yet
        AccountTestSteps.awaitUi(() -> onboarding.get().findViewById(R.id.item_register) != null);
        String requirements = AccountTestSteps.savePng(onboarding.get(), "smart_mode_requirements");
        for (int text : new int[]{R.string.onboarding_required_permission_location_title, R.string.onboarding_required_permission_motion_title,
                R.string.requirement_notification_title, R.string.requirement_register_title}) {
            assertTrue(requirements, requirements.contains(app.getString(text)));
        }
        assertEquals(AppMode.SMART, AppModeStatus.INSTANCE.getAppMode());
        assertFalse(onboarding.get().isFinishing());

        // the location row opens the app's settings, where the user grants them; back, the onboarding completes
        onboarding.get().findViewById(R.id.item_permission_location).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        onboarding.pause().resume();
        AccountTestSteps.awaitUi(() -> onboarding.get().findViewById(R.id.btn_close) != null);
        assertTrue(AccountTestSteps.savePng(onboarding.get(), "smart_mode_complete").contains(app.getString(R.string.onboarding_smart_complete_title)));
        onboarding.get().findViewById(R.id.btn_close).performClick();
        assertTrue(onboarding.get().isFinishing());
        assertEquals(AppMode.SMART, AppModeStatus.INSTANCE.getAppMode());
        assertFalse(prefs.isIncognito());

        // the switch turns incognito on (the signed-in mode) and off again (smart mode); it takes a tap a second
        Thread.sleep(1000);
        AccountTestSteps.tapSmartModeSwitch(main);
        AccountTestSteps.awaitUi(() -> AppModeStatus.INSTANCE.getAppMode() == AppMode.AUTHENTICATED);
        assertTrue(prefs.isIncognito());
        Thread.sleep(1000);
        AccountTestSteps.tapSmartModeSwitch(main);
        AccountTestSteps.awaitUi(() -> AppModeStatus.INSTANCE.getAppMode() == AppMode.SMART);
        assertFalse(prefs.isIncognito());
    }
}
