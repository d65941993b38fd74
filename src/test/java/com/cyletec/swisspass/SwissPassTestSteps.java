package com.cyletec.swisspass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import ch.sbb.auth.AuthResponse;
import ch.sbb.auth.CustomTabActivity;
import ch.sbb.auth.Environment;
import ch.sbb.auth.OAuthActivity;
import ch.sbb.auth.ScopeList;
import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.SwissPassMobileSettings;
import ch.sbb.auth.standin.MobileCardStandIn;
import ch.sbb.auth.standin.SignInStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.robolectric.Robolectric;

/** Steps the tests of the started app share for the SwissPass login (sign-in and card stand-ins). */
public final class SwissPassTestSteps {
    private SwissPassTestSteps() {
    }

    /** Points the app's SwissPass login and mobile-card clients at the stand-ins. */
    public static void pointAt(Application app, SignInStandIn signIn, MobileCardStandIn cards) {
        SwissPassMobileSettings.setLoginHost(cards.host());
        SwissPassMobileSettings.setBackendHost(cards.host());
        Settings settings = new Settings("sojotravel", "sojotravel", "sojotravel://oauth", Environment.PRODUCTION);
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        SwissPassLoginClient.INSTANCE.initialize(app, settings);
    }

    /**
     * The SwissPass login of the sign-in stand-in's account {@code login} as the browser plays it:
     * custom tab, redirect into OAuthActivity, token.
     */
    public static void signInWithTheBrowser(Application app, String login) throws Exception {
        AtomicReference<AuthResponse> result = new AtomicReference<>();
        SwissPassLoginClient.INSTANCE.login(new ScopeList(), result::set);
        Intent tab = waitFor(() -> shadowOf(app).getNextStartedActivity());
        Uri authorize = tab.getParcelableExtra(CustomTabActivity.URI_KEY);
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&login=" + login).openConnection();
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();
        Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        Robolectric.buildActivity(CustomTabActivity.class, shadowOf(app).getNextStartedActivity()).create();
        assertEquals(0, waitFor(result::get).getCode());
    }

    /** Runs the main looper until the value is there (5 s at most). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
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
