package com.cyletec.sojotravel.feature.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import ch.sbb.auth.SwissPassMobileAGBActivity;
import ch.sbb.auth.SwissPassMobileSettings;
import ch.sbb.auth.standin.MobileCardStandIn;

import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.dashboard.UserDashboardAuthActivity;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.standin.VibeBackendStandIn;

import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.onboarding.PrivacyPolicyActivity;
import com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity;
import com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.swisspass.SwissPassMobileViewActivity;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account screen as the program opens it (the app graph injects it and binds its view models by
 * app mode): a new user goes from the start through the privacy review, signs in with the card
 * account from the side menu, sees the account hub's entries and deletes the account, after which
 * the app has forgotten the user; a user registered with the SDK backend (stand-in) but without a
 * SwissPass card is told so, and in authenticated mode the logout button signs out at once and
 * restarts the app in basic mode; a user who activated the mobile card signs out and the next one
 * signs in on the same start, without a card until they activate their own; the data-dashboard row
 * opens the smart-mode onboarding until smart mode was entered (basic mode) and the dashboard in
 * smart mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class,
                ShadowMapView.class, ShadowPlaces.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api"})
public class AccountScreenTest {
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    @Rule
    public final SignInStandIns standIns = new SignInStandIns();
    private ActivityController<AccountActivity> controller;

    @Before
    public void setUp() {
        ShadowMapView.map = map.map;
        // frames come as the clock moves on: the smart-mode onboarding's animation loops without end
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        ShadowMapView.map = null;
        ShadowChoreographer.setPaused(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        MainScreenStart.closeScreens();
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void aNewUserAcceptsTheTermsSignsInWithTheCardAccountSeesTheAccountHubAndDeletesTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.signIn.addUser("anna", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"authenEmail\":\"anna.muster@example.org\"}");
        standIns.signIn.addUser("beat", "{\"firstName\":\"Beat\",\"lastName\":\"Keller\",\"authenEmail\":\"beat.keller@example.org\"}");

        // the launcher: the terms are not accepted yet, so the privacy review; continue waits for the tick
        Robolectric.buildActivity(ProgressiveSplashActivity.class).setup();
        ProgressivePrivacyReviewActivity review = AccountTestSteps.open(ProgressivePrivacyReviewActivity.class,
                AccountTestSteps.awaitStarted(ProgressivePrivacyReviewActivity.class));
        assertTrue(AccountTestSteps.savePng(review, "privacy_review")
                .contains(app.getString(R.string.onboarding_accept_terms_conditions_terms_and_condition_message_smartway)));
        // its links open the privacy policy and the terms, pages of the backend
        TextView links = review.findViewById(R.id.tv_view_tc);
        StringBuilder pages = new StringBuilder();
        for (ClickableSpan link : ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class)) {
            link.onClick(links);
            PrivacyPolicyActivity page = AccountTestSteps.open(PrivacyPolicyActivity.class, AccountTestSteps.awaitStarted(PrivacyPolicyActivity.class));
            WebView web = page.findViewById(R.id.webview_content_privacy_policy);
            AccountTestSteps.awaitUi(() -> shadowOf(web).getLastLoadedUrl() != null);
            java.net.HttpURLConnection browser = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
            assertEquals(200, browser.getResponseCode());
            pages.append(new String(browser.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
        assertTrue(pages.toString(), pages.toString().contains("Privacy policy") && pages.toString().contains("Terms of use"));
        assertFalse(review.findViewById(R.id.btn_continue).isEnabled());
        review.findViewById(R.id.cb_tc).performClick();
        review.findViewById(R.id.btn_continue).performClick();
        MainActivity main = AccountTestSteps.open(MainActivity.class, AccountTestSteps.awaitStarted(MainActivity.class));

        // the account entry of the side menu asks to sign in; the card account signs in in the browser
        AccountTestSteps.signInFromTheSideMenu(main, "anna");
        assertEquals(AppMode.AUTHENTICATED, AppModeStatus.INSTANCE.getAppMode());
        assertTrue(VibeSdk.getInstance().isRegistered());

        // the account hub names its entries and shows the signed-in user's card account
        AccountTestSteps.tapSideMenuEntry(main, 0);
        AccountActivity hub = AccountTestSteps.open(AccountActivity.class, AccountTestSteps.awaitStarted(AccountActivity.class));
        TextView swissPass = hub.findViewById(R.id.nie_swisspass).findViewById(R.id.ctv_nav_content);
        AccountTestSteps.awaitUi(() -> swissPass.getText().length() > 0);
        String shown = AccountTestSteps.savePng(hub, "account_hub");
        for (int text : new int[]{R.string.swisspass_card_description, R.string.account_screen_your_journeys,
                R.string.account_screen_location_dashboard, R.string.account_screen_payment_methods}) {
            assertTrue(shown, shown.contains(app.getString(text)));
        }

        // deleting the account waits for smart mode: its onboarding opens first
        hub.findViewById(R.id.btn_delete_account).performClick();
        AccountTestSteps.completeSmartModeOnboarding();

        // then it is asked first, the backend deactivates it, the deletion is told and the app forgets the user
        hub.findViewById(R.id.btn_delete_account).performClick();
        AccountTestSteps.confirm();
        AccountTestSteps.awaitUi(() -> ShadowDialog.getLatestDialog().isShowing() && AccountTestSteps.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(app.getString(R.string.passenger_setting_screen_delete_data_success_title)));
        AccountTestSteps.confirm();
        AccountTestSteps.awaitUi(() -> AppModeStatus.INSTANCE.getAppMode() == AppMode.BASIC);
        assertFalse(VibeSdk.getInstance().isRegistered());
        AccountTestSteps.awaitStarted(ProgressiveSplashActivity.class);
        // and no expired session is told besides
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && AccountTestSteps.texts(dialog.getWindow().getDecorView())
                    .contains(app.getString(R.string.general_force_logout_message)));
        }
    }

    @Test
    public void signedInWithoutSwissPassCardTheUserSeesSoAndLogsOutToBasicMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.signIn.addUser("emil", "{\"firstName\":\"Emil\",\"lastName\":\"Frei\",\"authenEmail\":\"emil.frei@example.org\"}");
        MainActivity main = AccountTestSteps.startAcceptingTheTerms();
        AccountTestSteps.signIn("emil");
        AccountTestSteps.tapSideMenuEntry(main, 0);
        AccountActivity hub = AccountTestSteps.open(AccountActivity.class, AccountTestSteps.awaitStarted(AccountActivity.class));

        TextView swissPass = hub.findViewById(R.id.nie_swisspass).findViewById(R.id.ctv_nav_content);
        AccountTestSteps.awaitUi(() -> app.getString(R.string.account_screen_swiss_pass_card_not_found).equals(swissPass.getText().toString()));
        // in authenticated mode the logout runs at once, without asking
        hub.findViewById(R.id.btn_logout).performClick();

        AccountTestSteps.awaitUi(() -> AppModeStatus.INSTANCE.getAppMode() == AppMode.BASIC);
        assertFalse(VibeSdk.getInstance().isRegistered());
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), next(app).getComponent());
    }

    @Test
    public void aUserSignsOutAndTheNextOneSignsInOnTheSameStartWithoutTheFirstOnesCardUntilActivatingTheirOwn() throws Exception {
        standIns.signIn.addUser("anna", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"authenEmail\":\"anna.muster@example.org\"}");
        standIns.signIn.addUser("beat", "{\"firstName\":\"Beat\",\"lastName\":\"Keller\",\"authenEmail\":\"beat.keller@example.org\"}");
        MobileCardStandIn cards = new MobileCardStandIn(standIns.signIn::claims);
        SwissPassMobileSettings.setLoginHost(cards.host());
        SwissPassMobileSettings.setBackendHost(cards.host());
        try {
            // the first user activates the mobile card from the side menu's card, the terms accepted
            MainActivity main = MainScreenStart.open(map);
            AccountTestSteps.signInFromTheSideMenu(main, "anna");
            sideMenuCard(main, "Anna").findViewById(com.cyletec.swisspass.R.id.button_swisspass_action).performClick();
            SwissPassMobileAGBActivity terms = AccountTestSteps.open(SwissPassMobileAGBActivity.class,
                    AccountTestSteps.awaitStarted(SwissPassMobileAGBActivity.class));
            WebView page = terms.findViewById(ch.sbb.auth.R.id.agb_webview);
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            terms.findViewById(ch.sbb.auth.R.id.next_button).performClick();
            String annasCard = openActivatedCard(main, "Anna");

            // the account hub's logout restarts the app: the new task's main screen replaces the old one's screens
            AccountTestSteps.tapSideMenuEntry(main, 0);
            AccountActivity hub = MainScreenStart.track(Robolectric.buildActivity(AccountActivity.class,
                    AccountTestSteps.awaitStarted(AccountActivity.class)).setup()).get();
            // the side menu behind the hub closes meanwhile
            MainScreenStart.frames(1000);
            hub.findViewById(R.id.btn_logout).performClick();
            AccountTestSteps.awaitStarted(ProgressiveSplashActivity.class);
            MainScreenStart.closeScreens();
            main = MainScreenStart.open(map);

            // the next user signs in there: no card is active for them until they activate their own
            AccountTestSteps.signInFromTheSideMenu(main, "beat");
            sideMenuCard(main, "Beat");
            String shown = AccountTestSteps.savePng(main, "side_menu_card_of_the_next_user");
            assertTrue(shown, shown.contains(main.getString(com.cyletec.swisspass.R.string.profile_swisspass_activate)));
            main.findViewById(com.cyletec.swisspass.R.id.button_swisspass_action).performClick();
            assertNotEquals(annasCard, openActivatedCard(main, "Beat"));
        } finally {
            cards.stop();
            SwissPassMobileSettings.setLoginHost(null);
            SwissPassMobileSettings.setBackendHost(null);
        }
    }

    /** Opens the side menu (closed after the tap on its entry): its card once it shows the signed-in user with an action. */
    private static View sideMenuCard(MainActivity main, String givenName) {
        MainScreenStart.frames(600);
        main.getNowFragment().requireView().findViewById(R.id.iv_menu).performClick();
        DrawerLayout menu = main.findViewById(R.id.dl_now);
        View card = main.findViewById(R.id.swiss_pass_card);
        View window = main.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        AccountTestSteps.awaitUi(() -> {
            // the menu slides in as its frames are drawn
            window.draw(frame);
            return menu.isDrawerOpen(Gravity.START) && AccountTestSteps.shows(card, givenName)
                    && card.findViewById(com.cyletec.swisspass.R.id.button_swisspass_action).getVisibility() == View.VISIBLE;
        });
        return card;
    }

    /** Taps the side menu's card once it shows the mobile card activated: the number of the card it opens. */
    private static String openActivatedCard(MainActivity main, String givenName) {
        View card = main.findViewById(R.id.swiss_pass_card);
        AccountTestSteps.awaitUi(() -> card.findViewById(com.cyletec.swisspass.R.id.text_card_number).getVisibility() == View.VISIBLE);
        card.findViewById(com.cyletec.swisspass.R.id.layout_card_content).performClick();
        Activity screen = MainScreenStart.track(Robolectric.buildActivity(SwissPassMobileViewActivity.class,
                AccountTestSteps.awaitStarted(SwissPassMobileViewActivity.class)).setup()).get();
        AccountTestSteps.awaitUi(() -> screen.findViewById(ch.sbb.auth.R.id.firstname) != null
                && givenName.contentEquals(((TextView) screen.findViewById(ch.sbb.auth.R.id.firstname)).getText()));
        return ((TextView) screen.findViewById(ch.sbb.auth.R.id.baseCardNumber)).getText().toString();
    }

    @Test
    public void theDashboardRowOpensTheSmartModeOnboardingUntilSmartModeIsEntered() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AppMode.BASIC, AppModeStatus.INSTANCE.getAppMode());
        controller = Robolectric.buildActivity(AccountActivity.class).setup();

        controller.get().findViewById(R.id.nav_location_dashboard).performClick();
        assertEquals(OnBoardingSmartModeActivity.class.getName(), next(app).getComponent().getClassName());
        controller.pause().stop().destroy();

        AppModeStatus.INSTANCE.updateAppMode(AppMode.SMART, true);
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
        controller.get().findViewById(R.id.nav_location_dashboard).performClick();
        assertEquals(UserDashboardAuthActivity.class.getName(), next(app).getComponent().getClassName());
    }

    /** The last activity the app started (the main looper runs first). */
    private static Intent next(Application app) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent last = null;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            last = started;
        }
        assertNotNull(last);
        return last;
    }
}
