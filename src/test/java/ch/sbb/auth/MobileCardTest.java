/*
 * Drives the mobile card features end to end under Robolectric against two local HTTP services: a
 * sign-in service that issues tokens and a card backend that reads the sign-in service's claims.
 * setUp initializes a fresh WorkManager, points the static host settings at the backend, and
 * initializes both the sign-in and card clients; each test then signs in with SignInTest.signIn
 * before using the card client. activate plays the terms screen by hand: it checks the started
 * intent, fetches the terms page over HTTP, signals the page load to the WebView client, and then
 * accepts or backs out. Results arrive through callbacks into AtomicReferences, which
 * SignInTest.await polls while idling the main looper.
 */
package ch.sbb.auth;

import static ch.sbb.auth.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;
import ch.sbb.auth.standin.MobileCardStandIn;
import ch.sbb.auth.standin.SignInStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The SwissPass mobile card against the sign-in and mobile-card stand-ins: terms, activation, the
 * card screen, the daily update and deactivation by broadcast. The test plays the terms WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCardTest {
    /**
     * All four fields are rebuilt for each test in setUp.
     */
    private SignInStandIn signIn;
    private MobileCardStandIn backend;
    private Application app;
    private LoginTokenProvider tokenProvider;

    @Before
    public void setUp() throws Exception {
        // Installed before any client is initialized and uninstalled in tearDown.
        AndroidKeyStoreStandIn.install();
        app = RuntimeEnvironment.getApplication();
        // WorkManager afresh for each test's application (work-testing is not in the build)
        WorkManagerImpl.setDelegate(null);
        // A single-thread executor runs scheduled work off the test thread, which is why work
        // results are awaited by polling.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        signIn = new SignInStandIn();
        // The claims returned for this user. The card screen test expects the first name from
        // these claims to appear.
        signIn.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        // The card backend looks up claims through the sign-in service, so both services agree on
        // the user.
        backend = new MobileCardStandIn(signIn::claims);
        // Login and backend calls both go to the card backend's host. These settings are static
        // and are reset in tearDown.
        SwissPassMobileSettings.setLoginHost(backend.host());
        SwissPassMobileSettings.setBackendHost(backend.host());
        SignInTest.initialize(app, signIn);
        // The same token provider is later passed into the deactivation intent.
        tokenProvider = new LoginTokenProvider(app, Environment.PRODUCTION);
        SwissPassMobileClient.initialize(app, tokenProvider);
    }

    @After
    public void tearDown() {
        // Both servers are stopped and the static hosts cleared, so the next test starts only from
        // what its own setUp configures.
        backend.stop();
        signIn.stop();
        AndroidKeyStoreStandIn.uninstall();
        SwissPassMobileSettings.setLoginHost(null);
        SwissPassMobileSettings.setBackendHost(null);
    }

    /** Activation opens the terms; the test plays the WebView and then accepts or leaves them. */
    private AuthResult activate(boolean acceptTerms) throws Exception {
        // Filled by the activation callback; it stays null until the flow ends.
        AtomicReference<AuthResult> result = new AtomicReference<>();
        SwissPassMobileClient.getInstance().requestSwissPassMobileActivation(result::set);
        // Requesting activation starts the terms screen first, so this is the next started
        // activity.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(SwissPassMobileAGBActivity.class.getName(), terms.getComponent().getClassName());
        ActivityController<SwissPassMobileAGBActivity> screen = Robolectric.buildActivity(SwissPassMobileAGBActivity.class, terms).setup();
        WebView web = screen.get().findViewById(R.id.agb_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The terms URL must be the short variant with a language parameter; the language value
        // itself is not checked.
        assertTrue(url, url.startsWith(backend.host() + "/swisspassmobile-agb?type=short&lang="));
        // The page is fetched directly to prove the backend serves it, since the shadow WebView
        // only records the loaded URL.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        page.disconnect();
        // Signalling the load is what reveals the next button; without it the button stays hidden,
        // as termsCanOnlyBeAcceptedOnceTheirPageHasLoaded shows.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        View next = screen.get().findViewById(R.id.next_button);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Accepting clicks next and refusing presses back. In both cases the screen must be
        // finishing before the callback result is awaited.
        if (acceptTerms) {
            next.performClick();
        } else {
            screen.get().onBackPressed();
        }
        assertTrue(screen.get().isFinishing());
        return await(result::get);
    }

    @Test
    public void termsThenActivationThenTheCardShowsItsHolderAndCodes() throws Exception {
        SignInTest.signIn(app);
        // Before activation the card is not available.
        assertFalse(SwissPassMobileClient.getInstance().isSwissPassMobileAvailable());

        // The accepted flow gives code 0, and the backend has counted exactly one activation.
        assertEquals(0, activate(true).getCode());
        assertEquals(1, backend.activations.get());
        assertTrue(SwissPassMobileClient.getInstance().isSwissPassMobileAvailable());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the card fragment synchronously, but its data still arrives
        // asynchronously, so the holder's name is awaited.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SwissPassMobileFragment()).commitNow();
        TextView firstname = await(() -> {
            TextView view = host.findViewById(R.id.firstname);
            // Returning null keeps await polling until the expected first name is shown.
            return view != null && "Anna".contentEquals(view.getText()) ? view : null;
        });
        assertNotNull(firstname);
        ImageView qrCode = host.findViewById(R.id.qrcode);
        // The QR code view must be visible and hold an image.
        assertEquals(View.VISIBLE, qrCode.getVisibility());
        assertNotNull(qrCode.getDrawable());
        // a valid code opens the back page: one dot per page
        assertEquals(2, ((LinearLayout) host.findViewById(R.id.llDots)).getChildCount());
    }

    @Test
    public void accountStatusComesFromTheBackend() throws Exception {
        SignInTest.signIn(app);
        AtomicReference<AccountStatus> status = new AtomicReference<>();
        SwissPassMobileClient.getInstance().requestSwissPassMobileAccountStatus(status::set);
        assertEquals(0, await(status::get).getCode());
        // A user who is signed in but never activated gets code 0 and ACTIVATION_POSSIBLE.
        assertEquals(SwissPassStatus.ACTIVATION_POSSIBLE, status.get().getStatus());
    }

    @Test
    public void termsCanOnlyBeAcceptedOnceTheirPageHasLoaded() throws Exception {
        SignInTest.signIn(app);
        // The activation result is ignored; only the terms screen's button states are checked.
        SwissPassMobileClient.getInstance().requestSwissPassMobileActivation(result -> { });
        SwissPassMobileAGBActivity screen = Robolectric.buildActivity(SwissPassMobileAGBActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.agb_webview);
        View next = screen.findViewById(R.id.next_button);
        View refresh = screen.findViewById(R.id.agb_refresh);
        String url = shadowOf(web).getLastLoadedUrl();
        // the page fails (503): the error state, no way to accept
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, new WebResourceRequest() {
            // A minimal main-frame GET for the terms URL, so the 503 applies to the page itself.
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceResponse("text/html", "utf-8", 503, "Service Unavailable", Collections.emptyMap(), null));
        // The page still reports finished after the error, and the error state must survive that.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());

        // Refresh hides the error view, but next stays hidden until the reloaded page finishes.
        refresh.performClick();
        assertEquals(View.GONE, next.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void refusedTermsLeaveTheCardInactive() throws Exception {
        SignInTest.signIn(app);
        // Backing out of the terms yields code 20002, and no activation reaches the backend.
        assertEquals(20002, activate(false).getCode());
        assertEquals(0, backend.activations.get());
        assertFalse(SwissPassMobileClient.getInstance().isSwissPassMobileAvailable());
    }

    @Test
    public void dailyUpdateWorkerRenewsASecurityElementDueWithinADay() throws Exception {
        // 12 × 60 × 60 × 1000 = 43,200,000 ms. This makes the element issued at activation due
        // within a day, so the daily worker has to renew it.
        backend.validityMillis = 12L * 60 * 60 * 1000;
        SignInTest.signIn(app);
        activate(true);
        // Activation schedules exactly one work item under the daily tag.
        List<WorkInfo> daily = WorkManager.getInstance().getWorkInfosByTag("swisspass_daily_job").get();
        assertEquals(1, daily.size());
        String first = SwissPassMobileSession.getInstance().securityElement().getToken();

        // the scheduler's turn: the system job scheduler is a host, so the test starts the daily run
        WorkManagerImpl.getInstance(app).startWork(daily.get(0).getId().toString());
        // Polls until the stored element carries a token that differs from the first one.
        String renewed = await(() -> {
            SwissPassMobileSecurityElement element = SwissPassMobileSession.getInstance().securityElement();
            return element != null && !first.equals(element.getToken()) ? element.getToken() : null;
        });
        // Two elements have been issued: one at activation and one by the worker.
        assertEquals(2, backend.elementsIssued.get());
        assertNotEquals(first, renewed);
    }

    @Test
    public void deactivationBroadcastRemovesTheCardFromTheDevice() throws Exception {
        SignInTest.signIn(app);
        activate(true);
        // The deactivation intent is built with the same token provider the client was initialized
        // with.
        app.sendBroadcast(SwisspassMobileBroadcastReceiver.Companion.createDeactivateIntent(app, tokenProvider));
        // Idling the main looper delivers the broadcast and runs the receiver before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SwissPassMobileClient.getInstance().isSwissPassMobileAvailable());
        assertNull(SwissPassMobileSession.getInstance().securityElement());
    }

    @Test
    public void refusedEmptyValueKeepsTheStoredValuesReadable() {
        // The same alias is used for the cipher and for each encrypt and decrypt call.
        KeyStoreCipher cipher = new KeyStoreCipher("card-store", app);
        String stored = cipher.encrypt("carrier-7", "card-store");
        try {
            // Encrypting an empty string must throw SecurityException and leave the alias's key in
            // place, so the earlier ciphertext still decrypts below.
            cipher.encrypt("", "card-store");
            fail("empty input is refused");
        } catch (SecurityException expected) {
            // the key of the alias stays
        }
        assertEquals("carrier-7", cipher.decrypt(stored, "card-store"));
    }
}
