/*
 * Runs the authenticated-requirements screen against the application's real core component and the
 * backend that StartTestApplication holds. Before the activity is built, the test signs in by SMS
 * code, saves a profile name, signs in a second time, and grants the minimum location permissions,
 * so the screen finds them all in place from its first start. It then waits for the activity to
 * finish and checks both its result code and the app mode.
 */
package com.cyletec.sojotravel.feature.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.cyletec.core.dagger.CoreGraphStart.await;
import static com.cyletec.core.dagger.CoreGraphStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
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
 * The authenticated-mode requirements screen, started as the program starts (the app graph injects
 * it and its requirement list): a registered user who has granted location turns the app from BASIC
 * to AUTHENTICATED and the screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class AuthenticatedRequiredTest {
    // The same number is used for both sign-ins; the backend is asked for the code it sent to this
    // number.
    private static final String PHONE = "+41790000011";

    // Kept in a field so tearDown can shut the activity down even when an assertion fails. It
    // stays null if the test fails before building it.
    private ActivityController<AuthenticatedRequiredActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void aRegisteredUserWithLocationBecomesAuthenticated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same backend object that tearDown closes; sentCode reads the last code it sent to
        // the given phone.
        VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        CoreComponent core = CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app);
        AuthenticationUseCase auth = core.provideAuthenticationUseCase();
        // Each step is awaited before the next begins, because every login needs the code from the
        // request just before it.
        await(auth.requestSMSCode(PHONE));
        // The code comes back as a string, but loginWithSMSCode takes an int.
        await(auth.loginWithSMSCode(PHONE, Integer.parseInt(backend.sentCode(PHONE))));
        // The profile name goes in as one comma-separated string. ignoreElement drops the returned
        // value so only completion counts, and the test requires await to yield null.
        assertNull(await(core.provideUserRepository().updateProfile("Hans,Meier", null).ignoreElement()));
        // The second request and login happen after the profile has been saved.
        await(auth.requestSMSCode(PHONE));
        assertNull(await(auth.loginWithSMSCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)))));
        shadowOf(app).grantPermissions(PermissionManager.Companion.getMINIMUM_REQUIRED_LOCATION_PERMISSIONS());
        // The app must still be BASIC here, so the change to AUTHENTICATED checked below can only
        // come from the screen.
        assertEquals(AppMode.BASIC, AppModeStatus.INSTANCE.getAppMode());

        // setup() creates, starts and resumes the activity.
        controller = Robolectric.buildActivity(AuthenticatedRequiredActivity.class).setup();

        // While the activity is not finishing, the lambda yields null instead of false, so only a
        // finishing activity gives waitFor a non-null value.
        waitFor(() -> controller.get().isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals(AppMode.AUTHENTICATED, AppModeStatus.INSTANCE.getAppMode());
    }
}
