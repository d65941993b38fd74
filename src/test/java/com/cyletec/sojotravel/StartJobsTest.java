package com.cyletec.sojotravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.model.domain.profile.TermsVersion;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start from the launcher: MainApplication builds the graphs and starts the SDK (against
 * the backend stand-in), the splash checks the terms through the SDK and leads on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class StartJobsTest {

    @After
    public void tearDown() {
        StartTestApplication.backend.close();
    }

    /** Starts the launcher and waits (the splash checks after 2 s) for the screen it opens. */
    private static Intent launch() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(ProgressiveSplashActivity.class).setup().get();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened no screen");
    }

    @Test
    public void firstStartWithoutAcceptedTermsShowsThePrivacyReview() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.application);
        assertNotNull(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app));

        Intent next = launch();

        assertEquals(ProgressivePrivacyReviewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWithAcceptedTermsOpensTheMainScreen() throws Exception {
        for (int i = 0; i < 100 && VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        VibeSdk.getInstance().getProfile().acceptTerms(new TermsVersion(1, 0));
        for (int i = 0; i < 100 && VibeSdk.getInstance().getProfile().getAcceptedTermsVersion() == null; i++) {
            Thread.sleep(20);
        }

        Intent next = launch();

        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".main_activity", next.getAction());
    }
}
