/*
 * Drives the manage-account screen under Robolectric through three delete outcomes. Before the
 * activity is built, each test sets up a user and the process-wide AppModeStatus mode. A click on
 * the delete row is followed by confirm steps or a looper idle. The outcome is then read from the
 * next started activity, the latest toast and AppModeStatus. The backend held by the test
 * application and the activity controller are the state a test leaves behind, and tearDown
 * releases both.
 */
package com.cyletec.sojotravel.feature.account.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The manage-account screen as the program opens it (the app graph injects it and binds its view
 * model by app mode): deleting the account after confirming deactivates it at the SDK backend
 * (stand-in) and restarts the app in basic mode; a delete the backend refuses shows the error and
 * leaves the app as it is; before smart mode was entered (basic mode) the delete row leads to the
 * smart-mode onboarding instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class ManageAccountTest {
    private static final String PHONE = "+41790000021";

    // Read by reflection from the static field of StartTestApplication, so the test works on the
    // same backend instance that class holds; registration below goes to it.
    private final VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    // Stays null until a test builds the screen, which is why tearDown checks it before driving
    // the activity through pause, stop and destroy.
    private ActivityController<ManageAccountActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Closed after every test, including one that never built the screen.
        backend.close();
    }

    @Test
    public void deletingTheAccountDeactivatesItAndRestartsTheAppInBasicMode() {
        Application app = RuntimeEnvironment.getApplication();
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app);
        AuthenticationUseCase auth = core.provideAuthenticationUseCase();
        // Registering through the app's own authentication use case gives the SDK a signed-in user
        // with this phone number, which the delete then deactivates.
        AccountTestSteps.register(auth, backend, PHONE);
        // Set before setup() so the screen is created in smart mode; the assertions at the end
        // expect the delete to have turned it back to BASIC.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, true);
        controller = Robolectric.buildActivity(ManageAccountActivity.class).setup();

        controller.get().findViewById(R.id.btn_delete_account).performClick();
        // Two confirm steps follow the click here, against one in the refused case below.
        AccountTestSteps.confirm();
        AccountTestSteps.confirm();

        Intent restart = shadowOf(app).getNextStartedActivity();
        // The restart is recognised by comparing its component with the package's launch intent,
        // not by a class name.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());
        assertEquals(AppMode.BASIC, AppModeStatus.INSTANCE.getAppMode());
        // the SDK forgot the deleted user
        assertFalse(com.cyletec.vibe.VibeSdk.getInstance().isRegistered());
    }

    @Test
    public void aDeleteTheBackendRefusesShowsTheErrorAndKeepsTheMode() {
        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, true);
        controller = Robolectric.buildActivity(ManageAccountActivity.class).setup();

        // no account was made, so the backend refuses to deactivate one
        controller.get().findViewById(R.id.btn_delete_account).performClick();
        AccountTestSteps.confirm();

        Application app = RuntimeEnvironment.getApplication();
        // The deactivation finishes asynchronously, so the test polls until the latest toast
        // carries the delete-error string instead of checking at once.
        SdkTestStart.await(() -> app.getString(R.string.settings_screen_text_delete_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppMode.SMART, AppModeStatus.INSTANCE.getAppMode());
        // A null next activity means no restart was started, so together with the unchanged mode
        // the refused delete left the app as it was.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void beforeSmartModeTheDeleteRowLeadsToTheSmartModeOnboarding() {
        Application app = RuntimeEnvironment.getApplication();
        // No mode is set in this test, so the screen starts in whatever mode the app starts in.
        controller = Robolectric.buildActivity(ManageAccountActivity.class).setup();

        controller.get().findViewById(R.id.btn_delete_account).performClick();
        // Idling the main looper runs the work the click posted before the started activity and
        // the dialogs are inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(OnBoardingSmartModeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Passes when no dialog was created at all or the latest one is hidden, so no delete
        // confirmation is on screen.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

}
