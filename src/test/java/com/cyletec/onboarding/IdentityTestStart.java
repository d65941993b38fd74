package com.cyletec.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import ch.sbb.auth.CustomTabActivity;
import ch.sbb.auth.Environment;
import ch.sbb.auth.OAuthActivity;
import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.standin.SignInStandIn;
import ch.sbb.sjm.sdk.android.SjmConfig;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.sdk.android.SjmSdkImpl;
import ch.sbb.sjm.sdk.android.SjmStrategy;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import com.cyletec.Util;
import com.cyletec.core.AppDelegate;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.CoreInjector;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * Test helper: what the app's start does for the identity screens, against stand-ins: the SDK
 * (backend stand-in), the sign-in client (sign-in stand-in), the SJM SDK (its auth stand-in), the
 * core graph, and the Profile graph built from it by Profile.init(CoreComponent) (the onboarding
 * tests add OnBoarding.init(CoreComponent)).
 */
public final class IdentityTestStart implements AutoCloseable {

    public final Application app = RuntimeEnvironment.getApplication();
    public final VibeBackendStandIn backend;
    public final SignInStandIn signIn;
    public final SjmAuthStandIn sjm;
    public final CoreComponent core;

    private IdentityTestStart() throws Exception {
        backend = SdkTestStart.prepare();
        Util.INSTANCE.init(app, "Europe/Zurich", Locale.getDefault());
        SdkTestStart.makeServiceBindable();
        VibeSdk.init(app);
        signIn = new SignInStandIn();
        signIn.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        Settings settings = new Settings("sojotravel", "sojotravel", "sojotravel://oauth", Environment.PRODUCTION);
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        SwissPassLoginClient.INSTANCE.initialize(app, settings);
        sjm = new SjmAuthStandIn();
        SjmEnvironment.setAuthUrlSetting(sjm.baseUrl());
        // the SJM SDK of this start (one of an earlier test would keep that test's application)
        ReflectionHelpers.setStaticField(SjmSdkImpl.class, "instance", null);
        SjmSdkImpl.createInstance(app, new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_7_24, app.getPackageName(), "sojotravel"));
        SDKConfig sdkConfig = new SDKConfig();
        sdkConfig.setFlavor("switzerland");
        sdkConfig.setAppPackageName(app.getPackageName());
        AppDelegate appDelegate = () -> { };
        core = CoreInjector.Companion.initDaggerComponent(app, sdkConfig, "identity_test", appDelegate);
        AppModeStatus.INSTANCE.init(core.providePreferencesRepository());
        com.cyletec.profile.dagger.Profile.INSTANCE.init(core);
        idle();
    }

    public static IdentityTestStart start() throws Exception {
        return new IdentityTestStart();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the main looper) until value gives non-null. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** The next started activity of the given class (earlier ones are skipped). */
    public Intent awaitStarted(Class<?> activity) throws InterruptedException {
        return await(() -> {
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null;
                    started = shadowOf(app).getNextStartedActivity()) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(activity.getName())) {
                    return started;
                }
            }
            return null;
        });
    }

    /**
     * Plays the browser of a sign-in the app started: opens the custom tab's authorise address at
     * the sign-in stand-in and hands its redirect to OAuthActivity, which returns to the app.
     */
    public void playBrowserSignIn() throws Exception {
        Intent tab = awaitStarted(CustomTabActivity.class);
        Uri authorize = tab.getParcelableExtra(CustomTabActivity.URI_KEY);
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&login=user-42").openConnection();
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();
        Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomTabActivity.SWISSPASS_OPEN_CUSTOM_TAB_REDIRECT_ACTION, forwarded.getAction());
        Robolectric.buildActivity(CustomTabActivity.class, forwarded).create();
    }

    @Override
    public void close() throws Exception {
        signIn.stop();
        sjm.stop();
        SjmEnvironment.setAuthUrlSetting(null);
        ReflectionHelpers.setStaticField(SjmSdkImpl.class, "instance", null);
        backend.close();
    }
}
