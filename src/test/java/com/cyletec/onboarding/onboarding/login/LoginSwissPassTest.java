package com.cyletec.onboarding.onboarding.login;

import static org.junit.Assert.assertTrue;

import ch.sbb.auth.SwissPassLoginClient;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.onboarding.IdentityTestStart;
import com.cyletec.onboarding.R;
import com.cyletec.onboarding.dagger.OnBoarding;
import com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Onboarding sign-in: "Log in" on the SwissPass screen opens the sign-in page in a custom tab (the
 * test plays the browser against the sign-in stand-in); with the token the app signs in to its
 * backend, loads the profile and moves on to the privacy review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class LoginSwissPassTest {

    private IdentityTestStart start;

    @Before
    public void setUp() throws Exception {
        start = IdentityTestStart.start();
        OnBoarding.INSTANCE.init(start.core);
    }

    @After
    public void tearDown() throws Exception {
        start.close();
    }

    @Test
    public void logInWithSwissPassLeadsToThePrivacyReview() throws Exception {
        LoginSwissPassActivity screen = Robolectric.buildActivity(LoginSwissPassActivity.class).setup().get();
        screen.findViewById(R.id.button_login).performClick();

        start.playBrowserSignIn();

        start.awaitStarted(PrivacyReviewActivity.class);
        assertTrue(SwissPassLoginClient.INSTANCE.isLoggedIn());
        assertTrue(screen.isFinishing());
    }
}
