/*
 * Tests the OAuth sign-in client under Robolectric against a local HTTP service that offers
 * /authorize, /token and /userinfo. Its static helpers are shared with MobileCardTest. initialize
 * points the client at the service's URLs. signIn runs the full login by playing the browser step
 * with HttpURLConnection and then feeding the redirect into the app's activities. await polls a
 * callback result while draining the main looper. The tests cover token refresh and its refusal, a
 * token request without sign-in, screen-lock reauthentication, token parsing, and the fingerprint
 * dialog's screen-lock fallback.
 */
package ch.sbb.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;

import ch.sbb.auth.standin.SignInStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in through SwissPassLoginClient against the sign-in stand-in; the test plays the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A new service with one user is created for each test and stopped in tearDown.
     */
    private SignInStandIn service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        service = new SignInStandIn();
        service.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        app = RuntimeEnvironment.getApplication();
        initialize(app, service);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Polls up to 1000 times with 5 ms sleeps, about 5 seconds plus looper work, and idles the
     * main looper before each check so posted callbacks run. It returns the first non-null value;
     * a supplier that keeps returning null fails with "timed out".
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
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

    /** Points the sign-in client at the stand-in. */
    static void initialize(Application app, SignInStandIn service) {
        // The redirect URI uses the app's scheme. The service's redirect to this URI is what
        // OAuthActivity later receives.
        Settings settings = new Settings("sojotravel", "provider", "sojotravel://oauth", Environment.PRODUCTION);
        settings.setAuthorizeUrl(service.url("/authorize"));
        settings.setTokenUrl(service.url("/token"));
        // Refreshes go to the same token endpoint as the first code exchange.
        settings.setRefreshTokenUrl(service.url("/token"));
        settings.setUserinfoUrl(service.url("/userinfo"));
        // The client is a shared singleton, so each test re-initializes it with its own service's
        // URLs.
        SwissPassLoginClient.INSTANCE.initialize(app, settings);
    }

    private AuthResponse signIn() throws Exception {
        return signIn(app);
    }

    /** Login: custom tab -> the browser's redirect into OAuthActivity -> token from the service. */
    static AuthResponse signIn(Application app) throws Exception {
        AtomicReference<AuthResponse> result = new AtomicReference<>();
        // Uses an empty scope list. The callback fills result only when the whole flow ends.
        SwissPassLoginClient.INSTANCE.login(new ScopeList(), result::set);
        // Login starts a custom tab activity whose intent carries the authorize URI as an extra.
        Intent tab = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CustomTabActivity.class.getName(), tab.getComponent().getClassName());
        Uri authorize = tab.getParcelableExtra(CustomTabActivity.URI_KEY);
        // The extra login parameter names the user that the service signs in.
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&login=user-42").openConnection();
        // Redirects are not followed, so the Location header keeps the redirect to the app's
        // scheme. Reading the header is what sends the request.
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();

        // OAuthActivity receives the redirect as a VIEW intent and forwards it to
        // CustomTabActivity with the redirect action. Creating that activity completes the login,
        // so the callback result can then be awaited.
        Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomTabActivity.SWISSPASS_OPEN_CUSTOM_TAB_REDIRECT_ACTION, forwarded.getAction());
        Robolectric.buildActivity(CustomTabActivity.class, forwarded).create();
        return await(result::get);
    }

    @Test
    public void signInThenUserInfo() throws Exception {
        AuthResponse login = signIn();
        assertEquals(0, login.getCode());
        // The service issues JWTs, and the token value is expected to equal the signed-in user's
        // id.
        assertEquals(AuthResponse.TokenType.JWT, login.getTokenType());
        assertEquals("user-42", login.getTokenValue());
        assertTrue(SwissPassLoginClient.INSTANCE.isLoggedIn());

        AtomicReference<UserInfoResult> info = new AtomicReference<>();
        SwissPassLoginClient.INSTANCE.getUserInfo(info::set);
        UserInfoResult userInfo = await(info::get);
        assertEquals(0, userInfo.getCode());
        assertEquals("Anna", userInfo.getUserInfo().getFirstName());
        assertEquals("anna.muster@example.org", userInfo.getUserInfo().getAuthenEmail());
        assertEquals(UserInfoGender.FEMALE, userInfo.getUserInfo().getGender());
        // The raw JSON is returned alongside the parsed fields and still contains the birthdate
        // claim.
        assertTrue(userInfo.getUserInfoJson().contains("birthdate"));
    }

    @Test
    public void expiredTokenIsRefreshedUntilTheServiceRefusesTheRefreshToken() throws Exception {
        // A zero lifetime makes the first token expire at once, so the next request has to refresh
        // it.
        service.expiresInSeconds = 0;
        String first = signIn().getToken();

        AtomicReference<AuthResponse> refreshed = new AtomicReference<>();
        // The true flag is the one the no-sign-in test shows starts no activity.
        SwissPassLoginClient.INSTANCE.requestToken(true, refreshed::set);
        assertEquals(0, await(refreshed::get).getCode());
        // Exactly one refresh reached the service, and it produced a different token.
        assertEquals(1, service.refreshCount.get());
        assertFalse(first.equals(refreshed.get().getToken()));

        // After revoking, the service refuses the stored refresh token.
        service.revokeRefreshTokens();
        AtomicReference<AuthResponse> refused = new AtomicReference<>();
        SwissPassLoginClient.INSTANCE.requestToken(true, refused::set);
        // invalid_grant on a 400 is reported as 30002, and the dead tokens are dropped
        assertEquals(30002, await(refused::get).getCode());
        assertFalse(SwissPassLoginClient.INSTANCE.isLoggedIn());
    }

    @Test
    public void silentTokenRequestWithoutSignInAsksForLogin() throws Exception {
        AtomicReference<AuthResponse> result = new AtomicReference<>();
        SwissPassLoginClient.INSTANCE.requestToken(true, result::set);
        // Without a sign-in the request fails with 40001, and no activity is started.
        assertEquals(40001, await(result::get).getCode());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The router opens ScreenLockActivity; the test answers the device's credential prompt. */
    private int reauthenticate(int screenLockAnswer) throws Exception {
        AtomicReference<AuthResult> result = new AtomicReference<>();
        // Reauthentication starts ScreenLockActivity; the loop below drains started intents until
        // that one appears.
        SwissPassLoginClient.INSTANCE.reauthenticate(ReauthenticationMethod.DEVICE_SCREENLOCK, "Confirm the purchase", result::set);
        // past the browser's tab that sign-in left started
        Intent screen = await(() -> {
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(ScreenLockActivity.class.getName())) {
                    return started;
                }
            }
            return null;
        });
        // Creating the activity launches the device credential prompt for a result, and
        // receiveResult answers it with the given code.
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class, screen).create().get();
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(prompt, screenLockAnswer, null);
        // The activity must finish once it has the answer.
        assertTrue(activity.isFinishing());
        return await(result::get).getCode();
    }

    @Test
    public void reauthenticationReportsTheScreenLocksAnswer() throws Exception {
        signIn();
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        // Both keyguard flags are set so the device counts as having a secure screen lock.
        keyguard.setIsDeviceSecure(true);
        keyguard.setIsKeyguardSecure(true);
        // An OK answer yields 0 and a cancel yields 20002; both calls run on the same sign-in.
        assertEquals(0, reauthenticate(Activity.RESULT_OK));
        assertEquals(20002, reauthenticate(Activity.RESULT_CANCELED));
    }

    @Test
    public void tokenKindsAndJwtClaims() {
        // A service-made JWT with subject user-7; the second argument is not checked here.
        String jwt = SignInStandIn.jwt("user-7", 100);
        assertEquals("user-7", JWTToken.Companion.parse(jwt).getSub());
        // Text that is not a valid JWT parses to null.
        assertEquals(null, JWTToken.Companion.parse("only.garbage.here"));
        // A token of the form "x.y" gives its first part as the value. A single part gives
        // RANDOM_TOKEN, and four parts give NONE.
        assertEquals("123", new AuthResponse(0, "", "", "123.abc", null, null).getTokenValue());
        assertEquals(AuthResponse.TokenType.RANDOM_TOKEN, new AuthResponse(0, "", "", "abc", null, null).getTokenType());
        assertEquals(AuthResponse.TokenType.NONE, new AuthResponse(0, "", "", "a.b.c.d", null, null).getTokenType());
        assertNotNull(ScopeParser.parseScope("openid profile").getScopes());
    }

    @Test
    public void fingerprintDialogsScreenLockButtonReportsTheScreenLocksAnswer() {
        ShadowKeyguardManager keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        keyguard.setIsDeviceSecure(true);
        keyguard.setIsKeyguardSecure(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        FingerprintFragment fragment = new FingerprintFragment();
        Bundle args = new Bundle();
        // The request id set in the arguments comes back in each callback.
        args.putString(FingerprintFragment.Companion.getRequestIdKey(), "request-1");
        fragment.setArguments(args);
        fragment.setCallback(new AuthCallback() {
            @Override
            public void onAuthSuccess(String requestId) {
                answer.set("fingerprint " + requestId);
            }

            @Override
            public void onAuthError(String requestId, int errorCode, CharSequence errString) {
                answer.set("error " + errorCode);
            }

            @Override
            public void onFallbackSuccess(String requestId) {
                answer.set("screen lock " + requestId);
            }
        });
        fragment.show(host.getSupportFragmentManager(), "FingerprintFragment");
        // Idling lets the dialog show before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the credential prompt from the host activity. Answering OK is
        // reported through onFallbackSuccess with the request id.
        Intent prompt = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(prompt, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("screen lock request-1", answer.get());
    }
}
