/*
 * Tests the sign-in-required screen end to end under Robolectric. setUp points the SwissPass
 * client settings and the SJM auth URL at local servers and builds the screen; each test taps
 * "Sign in" and then plays the browser itself: it reads the authorise URL from the custom-tab
 * intent, fetches it without following redirects, and hands the Location redirect to
 * OAuthActivity. The success test waits for the screen to finish and checks app mode, login state
 * and SDK registration. The failure test stops the sign-in server between the redirect and the
 * token step and expects the error dialog with the screen still open. tearDown stops both servers
 * and closes the backend kept in a static field of the test application.
 */
package com.cyletec.sojotravel.feature.account.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.sbb.auth.CustomTabActivity;
import ch.sbb.auth.OAuthActivity;
import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.standin.SignInStandIn;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sign-in-required screen, started as the program starts (MainApplication; the app graph injects
 * it with its login strategy): "Sign in" runs the SwissPass login in the browser (the test plays it
 * against the sign-in stand-in), the SJM SDK and the SDK backend (stand-ins) make the account, the app
 * turns AUTHENTICATED and the screen closes; a sign-in whose service goes away before the token is
 * fetched shows the error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class RequiredLoginTest {
    private Application app;
    // Serves the authorise, token and userinfo endpoints the settings below point to; stopped in
    // tearDown, and earlier by the failure test.
    private SignInStandIn signIn;
    private SjmAuthStandIn sjm;
    // Already created, started and resumed by setup(), so each test starts with the screen on
    // display; tearDown walks it back down.
    private ActivityController<RequiredLoginActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the start's sign-in settings, pointed at the stand-ins
        signIn = new SignInStandIn();
        // The user whose login playTheBrowser appends to the authorise URL; the JSON is the
        // profile data stored for that user.
        signIn.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        // The settings object belongs to the singleton client, so these URLs hold for the whole
        // process; they are set before the screen is built and before the login is tapped.
        Settings settings = SwissPassLoginClient.INSTANCE.getSettings();
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        // Refreshing a token uses the same endpoint as fetching one.
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        sjm = new SjmAuthStandIn();
        SjmEnvironment.setAuthUrlSetting(sjm.baseUrl());
        controller = Robolectric.buildActivity(RequiredLoginActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        signIn.stop();
        sjm.stop();
        // Cleared so the setting does not keep pointing at the server stopped just above.
        SjmEnvironment.setAuthUrlSetting(null);
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void signingInWithSwissPassMakesTheAppAuthenticatedAndClosesTheScreen() throws Exception {
        // The tap starts the login, which starts the CustomTabActivity intent that playTheBrowser
        // waits for.
        controller.get().findViewById(R.id.btn_login).performClick();

        playTheBrowser(false);

        // waitFor stops only on a non-null value, so "not finishing yet" is mapped to null; a
        // screen that never finishes fails with the timeout.
        waitFor(() -> controller.get().isFinishing() ? true : null);
        assertEquals(AppMode.AUTHENTICATED, AppModeStatus.INSTANCE.getAppMode());
        assertTrue(SwissPassLoginClient.INSTANCE.isLoggedIn());
        assertTrue(VibeSdk.getInstance().isRegistered());
    }

    @Test
    public void aSignInTheServiceCannotCompleteShowsTheErrorAndKeepsTheScreen() throws Exception {
        controller.get().findViewById(R.id.btn_login).performClick();

        playTheBrowser(true);

        // Matching the failure text, not just taking the latest dialog, skips any other dialog
        // that shows first.
        Dialog error = waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && texts(shown.getWindow().getDecorView())
                    .contains(app.getString(R.string.onboarding_swisspass_login_failed)) ? shown : null;
        });
        assertTrue(error.isShowing());
        assertFalse(controller.get().isFinishing());
        assertFalse(SwissPassLoginClient.INSTANCE.isLoggedIn());
        // A failed sign-in leaves the app in BASIC mode.
        assertEquals(AppMode.BASIC, AppModeStatus.INSTANCE.getAppMode());
    }

    /** The browser of the custom tab: the authorise page redirects back into the app (the service may go away meanwhile). */
    private void playTheBrowser(boolean serviceGoesAway) throws Exception {
        // Drains the queue of started activities until the custom-tab intent; any other intent is
        // dropped, and null keeps waitFor polling.
        Intent tab = waitFor(() -> {
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(CustomTabActivity.class.getName())) {
                    return started;
                }
            }
            return null;
        });
        Uri authorize = tab.getParcelableExtra(CustomTabActivity.URI_KEY);
        // The login parameter lets the authorise page sign in user-42 without a form; not
        // following redirects keeps the Location header, which carries the redirect back into the
        // app.
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&login=user-42").openConnection();
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();
        // The authorise step has already answered, so only what OAuthActivity does next finds no
        // service.
        if (serviceGoesAway) {
            signIn.stop();
        }
        // A VIEW intent with the redirect URI hands the redirect to the app as a browser would.
        Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        // Creates the custom tab from the next started intent.
        Robolectric.buildActivity(CustomTabActivity.class, shadowOf(app).getNextStartedActivity()).create();
    }

    // Collects the text of every TextView, visible or not, depth first, one per line.
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    // Up to 1000 rounds: each runs the main looper until idle, then asks for the value, and sleeps
    // 5 ms so network threads can progress, about 5 s of sleep before AssertionError.
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }
}
