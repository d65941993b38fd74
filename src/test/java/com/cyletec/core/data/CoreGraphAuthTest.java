/*
 * Each test starts a new CoreGraphStart, points the SwissPass login client at a local
 * SignInStandIn server and makes sure an SJM SDK instance exists, then takes the authentication
 * use case and the preferences repository from the graph's component. The tests drive the use case
 * through CoreGraphStart.await, whose result they read as null when a call completes and as the
 * error otherwise. They also read the SMS code that the backend object recorded. After every test
 * the sign-in server is stopped and the graph start closed, so neither outlives the test.
 */
package com.cyletec.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cyletec.core.dagger.CoreGraphStart.await;
import static com.cyletec.core.dagger.CoreGraphStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ch.sbb.auth.CustomTabActivity;
import ch.sbb.auth.Environment;
import ch.sbb.auth.OAuthActivity;
import ch.sbb.auth.ScopeList;
import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.standin.SignInStandIn;
import ch.sbb.sjm.sdk.android.SjmConfig;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.sdk.android.SjmSdkImpl;
import ch.sbb.sjm.sdk.android.SjmStrategy;

import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.LegacyAuthenticationUseCase;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sign-in with the SMS code, session check and sign-out through the AuthenticationUseCase the core
 * graph hands out, against the SDK's backend stand-in, the sign-in stand-in and Firebase's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class CoreGraphAuthTest {
    private static final String PHONE = "+41790000002";

    // Owns the component, the backend object that records the SMS codes it sent, and the reset
    // counter checked after sign-out.
    private CoreGraphStart start;
    private SignInStandIn signIn;
    private Application app;
    private AuthenticationUseCase useCase;
    private PreferencesRepository prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        start = new CoreGraphStart();
        signIn = new SignInStandIn();
        // The browser step appends login=user-42 to pick this account on the sign-in server.
        signIn.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        Settings settings = new Settings("sojotravel", "provider", "sojotravel://oauth", Environment.PRODUCTION);
        // Every endpoint, the refresh URL included, goes to the local sign-in server, so a test
        // can make it refuse token renewal later.
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        SwissPassLoginClient.INSTANCE.initialize(app, settings);
        // getInstance throws IllegalStateException while no SDK instance exists, and only then is
        // one created, so an instance already present is reused rather than created twice.
        try {
            SjmSdkImpl.getInstance();
        } catch (IllegalStateException notCreated) {
            SjmSdkImpl.createInstance(app, new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_7_24, app.getPackageName(), "client-1"));
        }
        useCase = start.component.provideAuthenticationUseCase();
        prefs = start.component.providePreferencesRepository();
    }

    @After
    public void tearDown() {
        signIn.stop();
        start.close();
    }

    @Test
    public void signsInWithTheSmsCodeChecksTheSessionAndSignsOut() throws Exception {
        // a new number: verified at the first sign-in, its account starts with an empty profile
        assertNull(await(useCase.requestSMSCode(PHONE)));
        assertNull(await(useCase.loginWithSMSCode(PHONE, Integer.parseInt(start.backend.sentCode(PHONE)))));
        assertNull(prefs.getUserProfile().getName());
        assertEquals(PHONE, prefs.getPhoneNumber());
        // ignoreElement turns the profile update's result into a Completable, so await yields null
        // on success like the other calls.
        assertNull(await(start.component.provideUserRepository().updateProfile("Anna", null).ignoreElement()));
        assertEquals("Anna", prefs.getUserProfile().getName());
        assertEquals(ShadowFirebaseInstanceId.currentToken(), prefs.getPushToken());
        assertTrue(VibeSdk.getInstance().isRegistered());

        // the sign-in service refuses to renew the session: the check tells the app it expired
        signIn.expiresInSeconds = 0;
        // The expiry is set to zero before this sign-in, so the tokens it issues are already
        // expired. Revoking the refresh tokens afterwards makes renewal fail too. With both,
        // checkSession cannot renew the session.
        signInWithTheBrowser();
        signIn.revokeRefreshTokens();
        AtomicReference<Intent> expired = new AtomicReference<>();
        // The receiver is registered before checkSession is called, so the expiry broadcast cannot
        // arrive unheard.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                expired.set(intent);
            }
        }, new IntentFilter("SWISS_PASS_SESSION_EXPIRED"));
        useCase.checkSession();
        assertNotNull(waitFor(expired::get));

        // Signing out is expected to clear the logging-out flag, unregister the Vibe SDK, reset
        // the profile flag and count exactly one reset on the graph start.
        assertNull(await(useCase.logOut()));
        assertFalse(useCase.isLoggingOut());
        assertFalse(VibeSdk.getInstance().isRegistered());
        assertFalse(prefs.isProfileCreated());
        assertEquals(1, start.resets.get());
    }

    @Test
    public void fromTheFourthWrongCodeOnTheSignInSaysTooManyAttempts() throws Exception {
        assertNull(await(useCase.requestSMSCode(PHONE)));
        // Adding one and wrapping at 1000000 gives a code that never equals the sent one: 123456
        // becomes 123457, and 999999 becomes 0.
        int wrong = (Integer.parseInt(start.backend.sentCode(PHONE)) + 1) % 1000000;
        // The first three wrong codes must not be reported as too many attempts; the fourth is.
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertFalse(await(useCase.loginWithSMSCode(PHONE, wrong)) instanceof LegacyAuthenticationUseCase.TooManyEnteredCodeAttemptException);
        }
        assertTrue(await(useCase.loginWithSMSCode(PHONE, wrong)) instanceof LegacyAuthenticationUseCase.TooManyEnteredCodeAttemptException);
        assertFalse(VibeSdk.getInstance().isRegistered());
    }

    @Test
    public void aNewSmsCodeStartsTheWrongCodeCountAgain() throws Exception {
        assertNull(await(useCase.requestSMSCode(PHONE)));
        int wrong = (Integer.parseInt(start.backend.sentCode(PHONE)) + 1) % 1000000;
        // Four wrong codes reach the too-many-attempts state. A new code request must restart the
        // count, so one wrong code afterwards is again not reported as too many attempts.
        for (int attempt = 1; attempt <= 4; attempt++) {
            await(useCase.loginWithSMSCode(PHONE, wrong));
        }
        assertNull(await(useCase.requestSMSCode(PHONE)));
        wrong = (Integer.parseInt(start.backend.sentCode(PHONE)) + 1) % 1000000;
        assertFalse(await(useCase.loginWithSMSCode(PHONE, wrong)) instanceof LegacyAuthenticationUseCase.TooManyEnteredCodeAttemptException);
    }

    /** The SwissPass login as the browser plays it: custom tab, redirect into OAuthActivity, token. */
    private void signInWithTheBrowser() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        SwissPassLoginClient.INSTANCE.login(new ScopeList(), result::set);
        // login opens a custom tab, but Robolectric only records started activities, so the test
        // picks up that intent and plays the browser itself.
        Intent tab = waitFor(() -> shadowOf(app).getNextStartedActivity());
        Uri authorize = tab.getParcelableExtra(CustomTabActivity.URI_KEY);
        // The authorize URI already carries a query, hence the parameter is appended with an
        // ampersand.
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&login=user-42").openConnection();
        // Redirects are not followed, so the Location header holding the redirect to the app can
        // be read and handed to OAuthActivity by hand.
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();
        Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        // The intent that OAuthActivity started is run as CustomTabActivity, after which the login
        // callback's result is awaited.
        Robolectric.buildActivity(CustomTabActivity.class, shadowOf(app).getNextStartedActivity()).create();
        waitFor(result::get);
    }
}
