package com.cyletec.swisspass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import ch.sbb.auth.AuthResult;
import ch.sbb.auth.SwissPassMobileAGBActivity;
import ch.sbb.auth.SwissPassMobileClient;
import ch.sbb.auth.SwissPassMobileSettings;
import ch.sbb.auth.standin.MobileCardStandIn;
import ch.sbb.auth.standin.SignInStandIn;

import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.standin.VibeBackendStandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SwissPass mobile card screen of the app, started as the program starts (MainApplication, the
 * app graph injects the screen): a signed-in user activates the card (accepts the terms) and the
 * screen shows the card with its holder. Sign-in and card backend are stand-ins the settings point at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class SwissPassMobileViewTest {
    private Application app;
    private SignInStandIn signIn;
    private MobileCardStandIn cards;
    // Kept in a field so teardown can destroy the card screen when a test got that far.
    private ActivityController<SwissPassMobileViewActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signIn = new SignInStandIn();
        signIn.addUser("beat", "{\"firstName\":\"Beat\",\"lastName\":\"Keller\",\"gender\":\"male\",\"birthdate\":\"1985-06-15\",\"authenEmail\":\"beat.keller@example.org\"}");
        cards = new MobileCardStandIn(signIn::claims);
        SwissPassTestSteps.pointAt(app, signIn, cards);
    }

    @After
    public void tearDown() {
        // a resumed screen would keep its session receivers for the next test
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        cards.stop();
        signIn.stop();
        SwissPassMobileSettings.setLoginHost(null);
        SwissPassMobileSettings.setBackendHost(null);
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void anActivatedCardShowsItsHolder() throws Exception {
        SwissPassTestSteps.signInWithTheBrowser(app, "beat");
        AtomicReference<AuthResult> activated = new AtomicReference<>();
        // Activation reports its result through the callback, stored here for the later wait.
        SwissPassMobileClient.getInstance().requestSwissPassMobileActivation(activated::set);
        // The terms activity is built from the intent that the activation request started.
        SwissPassMobileAGBActivity terms = Robolectric.buildActivity(SwissPassMobileAGBActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = terms.findViewById(ch.sbb.auth.R.id.agb_webview);
        // The WebView client's page-finished callback is called by hand with the last loaded url
        // before the next button is tapped.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        terms.findViewById(ch.sbb.auth.R.id.next_button).performClick();
        // waitFor polls until the callback has set a result; code 0 is the result the test
        // expects.
        assertEquals(0, SwissPassTestSteps.waitFor(activated::get).getCode());

        controller = Robolectric.buildActivity(SwissPassMobileViewActivity.class).setup();
        SwissPassMobileViewActivity screen = controller.get();

        // the holder is the signed-in user
        SwissPassTestSteps.waitFor(() -> {
            TextView name = screen.findViewById(ch.sbb.auth.R.id.firstname);
            // The view is returned only once its text is Beat, so waitFor keeps polling while it
            // is missing or not yet filled.
            return name != null && "Beat".contentEquals(name.getText()) ? name : null;
        });
        String shown = com.cyletec.sojotravel.feature.account.AccountTestSteps.savePng(screen, "mobile_card");
        // The saved rendering's text must hold the surname and the birth date 1985-06-15 shown as
        // 15.06.1985 followed by M for male.
        assertTrue(shown, shown.contains("Keller") && shown.contains("15.06.1985 M"));
        // After activation the client reports the mobile card as available.
        assertTrue(SwissPassMobileClient.getInstance().isSwissPassMobileAvailable());
    }
}
