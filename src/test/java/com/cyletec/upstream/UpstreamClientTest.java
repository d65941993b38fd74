/*
 * Runs the upstream client's calls end to end over real HTTP against a local booking backend and
 * checks what each callback receives. setUp builds a fresh backend, persistence store and client
 * for every test, and tearDown stops that backend. Result holds the one value a callback delivers
 * and runs the main looper until it arrives, while events records local broadcasts by action and
 * id. The tests cover providers, consent, driving licence, payment options, a whole rental with
 * its events, token handling with refresh through the sign-in client, and how failures are mapped
 * to errors.
 */
package com.cyletec.upstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyletec.Util;
import com.cyletec.core.exception.NoConnectivityException;
import com.cyletec.upstream.api.MobilityApi;
import com.cyletec.upstream.api.UpstreamApi;
import com.cyletec.upstream.api.UpstreamSdkEvent;
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest;
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest;
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse;
import com.cyletec.upstream.exception.NoPartnershipError;
import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.model.UpstreamConsent;
import com.cyletec.upstream.model.UpstreamConsentDecision;
import com.cyletec.upstream.model.UpstreamConsentDecisionOption;
import com.cyletec.upstream.model.UpstreamError;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.upstream.model.UpstreamLocation;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderState;
import com.cyletec.upstream.model.UpstreamPaymentOption;
import com.cyletec.upstream.model.UpstreamProviderInfo;
import com.cyletec.upstream.model.UpstreamRental;
import com.cyletec.upstream.model.UpstreamRentalState;
import com.cyletec.upstream.repo.LocalDataProvider;
import com.cyletec.upstream.repo.MobilityRepo;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.upstream.repo.UpstreamRepo;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.utils.api.CoreApiCallback;
import com.cyletec.utils.api.CoreVoidApiCallback;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import android.content.Intent;
import android.net.Uri;

import ch.sbb.auth.AuthResponse;
import ch.sbb.auth.CustomTabActivity;
import ch.sbb.auth.Environment;
import ch.sbb.auth.OAuthActivity;
import ch.sbb.auth.ScopeList;
import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.standin.SignInStandIn;

import java.net.HttpURLConnection;
import java.net.URL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The booking jobs through UpstreamClientImpl against the booking backend stand-in. The client is
 * wired as DaggerCoreComponent and upstream's ApiModule wire it (same interceptors, error adapter,
 * Gson and repositories); the base URL is the stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
public class UpstreamClientTest {
    private BookingBackendStandIn backend;
    private Application app;
    private UpstreamPersistenceStore store;
    private UpstreamClientImpl client;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Util.INSTANCE.setContext(app);
        backend = new BookingBackendStandIn();
        store = new UpstreamPersistenceStore(app);
        // Each test gets a client aimed at its own new backend; errorsAreMapped builds a second
        // one through the same helper.
        client = client(backend.url());
    }

    @After
    public void tearDown() {
        // Also runs after errorsAreMapped, which has already stopped the backend itself.
        backend.stop();
    }

    /** As DaggerCoreComponent wires the repositories and the client. */
    private UpstreamClientImpl client(String baseUrl) {
        // The same store goes to Retrofit's interceptors and to the client, so both work on one
        // set of persisted values.
        Retrofit retrofit = UpstreamWiring.retrofit(store, baseUrl);
        UpstreamRepo repo = new UpstreamRepo(new LocalDataProvider(app), retrofit.create(UpstreamApi.class));
        MobilityRepo mobilityRepo = new MobilityRepo(retrofit.create(MobilityApi.class));
        return new UpstreamClientImpl(repo, mobilityRepo, store, new NoMonitoring());
    }

    /** UpstreamOrderStateMachineImpl needs the SDK (VibeSdk), which is not in the build yet. */
    private static final class NoMonitoring implements UpstreamOrderStateMachine {
        @Override public List<UpstreamOrder> getReservations() { return Collections.emptyList(); }
        @Override public UpstreamOrder getMonitoringOrder() { return null; }
        @Override public void refresh() { }
        @Override public void refreshWithOrder(UpstreamOrder order) { }
        @Override public void setMonitoringOrder(UpstreamOrder monitoringOrder) { }
    }

    /** Collects one callback result; the adapter delivers on the main looper. */
    private static final class Result<T> implements CoreApiCallback<T>, CoreVoidApiCallback {
        final AtomicReference<Object> value = new AtomicReference<>();

        /**
         * A null success is stored as the empty string, because storing null would leave await
         * polling until it timed out.
         */
        @Override public void onSuccess(T t) { value.set(t == null ? "" : t); }
        /**
         * Void calls are typed Result<Object> by the tests, so the unchecked cast in get only ever
         * hands back this string.
         */
        @Override public void onSuccess() { value.set(""); }
        @Override public void onError(Throwable throwable) { value.set(throwable); }

        @SuppressWarnings("unchecked")
        T get() throws InterruptedException {
            Object v = await();
            if (v instanceof Throwable) {
                // Wrapping the received Throwable keeps its stack trace as the cause of the test
                // failure.
                throw new AssertionError("call failed", (Throwable) v);
            }
            return (T) v;
        }

        Throwable error() throws InterruptedException {
            Object v = await();
            assertTrue("expected an error, got " + v, v instanceof Throwable);
            return (Throwable) v;
        }

        /**
         * Idling runs any callbacks already posted to the main looper, and the sleep gives the
         * background HTTP call time; 1000 rounds of 5 ms give about five seconds before it gives
         * up.
         */
        private Object await() throws InterruptedException {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (value.get() != null) {
                    return value.get();
                }
                Thread.sleep(5);
            }
            throw new AssertionError("timed out");
        }
    }

    /**
     * Registers one listener per action under this test object; a delivery of
     * UPSTREAM_ORDER_STARTED with id order-1 adds "UPSTREAM_ORDER_STARTED order-1". The list is
     * synchronized so adds from the delivering thread and the test's read are serialised.
     */
    private List<String> events(String... actions) {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        for (String action : actions) {
            LocalBroadcastCenter.INSTANCE.register(this, action, (Object id) -> {
                seen.add(action + " " + id);
                // The listener is a Kotlin function type, so the Java lambda has to return Unit.
                return Unit.INSTANCE;
            });
        }
        return seen;
    }

    @Test
    public void providersComeFromTheAssetAndAnUnknownOneIsAnError() throws Exception {
        Result<List<UpstreamProviderInfo>> all = new Result<>();
        client.getProviders(all);
        // Two providers are expected from the asset data, not from the HTTP backend.
        assertEquals(2, all.get().size());

        Result<UpstreamProviderInfo> tier = new Result<>();
        client.getProviderInformation("tier", tier);
        assertEquals("TIER", tier.get().getName());

        Result<UpstreamProviderInfo> unknown = new Result<>();
        client.getProviderInformation("nobody", unknown);
        // An id with no provider fails with an UpstreamError carrying status 400 rather than
        // succeeding with null.
        assertEquals(400, ((UpstreamError) unknown.error()).getStatus());
    }

    @Test
    public void acceptingTheTermsClosesTheOpenConsent() throws Exception {
        // The backend must hold an open consent before checkConsent can return one.
        backend.offerConsent("carsharing", "carsharing-terms");
        Result<UpstreamConsent> open = new Result<>();
        client.checkConsent("carsharing", "carsharing-terms", open);
        UpstreamConsent consent = open.get();
        assertEquals(UpstreamConsentDecisionOption.OPEN, consent.getDecision());

        Result<Object> decided = new Result<>();
        client.setConsentDecision(consent.getName(), new UpstreamConsentDecision(
                UpstreamConsentDecisionOption.ACCEPTED, consent.getMajorVersion(), consent.getMinorVersion()), decided);
        decided.get();
        // Reads the body the backend recorded for that PUT, proving the client sent the decision
        // as the string ACCEPTED.
        assertEquals("ACCEPTED", backend.body("PUT /consent-info/carsharing-terms/actions/decide")
                .getAsJsonObject().get("decision").getAsString());

        Result<UpstreamConsent> again = new Result<>();
        client.checkConsent("carsharing", "carsharing-terms", again);
        // Once decided the consent is no longer open, and the client reports that as a
        // NoSuchElementException rather than a null value.
        assertTrue(again.error() instanceof java.util.NoSuchElementException);
    }

    @Test
    public void aDrivingLicenceIsSavedAndReadBack() throws Exception {
        UpstreamLicenseData licence = new UpstreamLicenseData(null, "CH-123456", "Anna", "Muster", "1990-04-01",
                "2010-05-01", "2030-05-01", "Bern", "CH", null,
                Collections.singletonList(new UpstreamLicenseData.Category("B", "2010-05-01", "2030-05-01", null)),
                null, null);
        Result<Object> saved = new Result<>();
        client.addDrivingLicense(licence, saved);
        saved.get();

        Result<UpstreamLicenseData> read = new Result<>();
        client.getDrivingLicense(read);
        UpstreamLicenseData back = read.get();
        assertEquals("CH-123456", back.getDrivingLicenseId());
        assertNotNull(back.getId());
    }

    @Test
    public void paymentOptionsAreCreatedListedAndOneIsTheDefault() throws Exception {
        Result<UpstreamPaymentOption> first = new Result<>();
        // Both options are created with the default flag set to true.
        client.createPaymentOption(new UpstreamPaymentOption("alias-1", "4242xxxxxxxx4242", "VIS", 2030, 1, true), first);
        first.get();
        Result<UpstreamPaymentOption> second = new Result<>();
        client.createPaymentOption(new UpstreamPaymentOption("alias-2", "5555xxxxxxxx4444", "ECA", 2031, 2, true), second);
        second.get();

        Result<List<UpstreamPaymentOption>> list = new Result<>();
        client.getPaymentOptions(list);
        List<UpstreamPaymentOption> options = list.get();
        assertEquals(2, options.size());
        // Only the option created last is the default when listed, so creating the second one took
        // the flag from the first.
        assertFalse(options.get(0).isDefaultPaymentMethod());
        assertTrue(options.get(1).isDefaultPaymentMethod());
    }

    @Test
    public void aRentalStartsEndsAndHasAReceipt() throws Exception {
        // Listeners are registered before the rental starts so both events are caught.
        List<String> seen = events(UpstreamSdkEvent.UPSTREAM_ORDER_STARTED.name(), UpstreamSdkEvent.UPSTREAM_ORDER_ENDED.name());
        // Sets a tariff for the provider and vehicle that the rental below uses.
        backend.tariff("tier", "car-7", 0, 50);
        Result<UpstreamStartRentalResponse> started = new Result<>();
        client.startRental(new UpstreamStartRentalRequest.Builder("tier", "car-7")
                .location(new UpstreamLocation(46.95, 7.44)).build(), started);
        String orderId = started.get().getOrderId();

        Result<List<UpstreamOrder>> active = new Result<>();
        client.getOrders(UpstreamOrderState.ACTIVE, true, null, null, null, active);
        UpstreamOrder order = active.get().get(0);
        assertEquals(orderId, order.getOrderId());
        // A started order from the active list must be one the client can monitor.
        assertTrue(order.isAbleToMonitoring());
        assertEquals("TIER", order.getProviderInfo().getName());

        Result<UpstreamOrder> ended = new Result<>();
        client.endRental(orderId, new UpstreamEndRentalRequest(new UpstreamLocation(46.94, 7.45)), ended);
        assertEquals(UpstreamOrderState.FINISHED, ended.get().getState());

        Result<UpstreamOrder> receipt = new Result<>();
        client.getOrder(orderId, receipt);
        UpstreamOrder finished = receipt.get();
        // The receipt carries rental details in the finished state and a positive price in CHF.
        assertEquals(UpstreamRentalState.FINISHED, ((UpstreamRental) finished.getRentalDetails()).getState());
        assertEquals("CHF", finished.getPrice().getCurrency());
        assertTrue(finished.getPrice().getAmount() > 0);
        // Drains the main looper so broadcasts still posted there reach the listeners before the
        // list is compared; started must come before ended, each with the same order id.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("UPSTREAM_ORDER_STARTED " + orderId, "UPSTREAM_ORDER_ENDED " + orderId), seen);
    }

    @Test
    public void theTokenIsSentAndWipedOnLogout() throws Exception {
        client.setAuthenticationToken("token-1");
        // From here the backend accepts only requests carrying token-1, so an empty list shows the
        // token set above was sent.
        backend.requireToken("token-1"::equals);
        Result<List<UpstreamPaymentOption>> list = new Result<>();
        client.getPaymentOptions(list);
        assertTrue(list.get().isEmpty());

        LocalBroadcastCenter.INSTANCE.broadcast("LOGOUT");
        // The LOGOUT broadcast is handled on the main looper, so it is idled before the token is
        // checked to be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", client.getAuthenticationToken());
    }

    /** Signs in through SwissPassLoginClient against the sign-in stand-in, the test playing the browser. */
    private String signIn(SignInStandIn signIn) throws Exception {
        // All sign-in endpoints point at the local sign-in server; refresh uses the same token
        // endpoint.
        Settings settings = new Settings("sojotravel", "provider", "sojotravel://oauth", Environment.PRODUCTION);
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        SwissPassLoginClient.INSTANCE.initialize(app, settings);
        AtomicReference<AuthResponse> login = new AtomicReference<>();
        SwissPassLoginClient.INSTANCE.login(new ScopeList(), login::set);
        Intent tab = null;
        // Polls until login has started the custom tab activity; the sleep is skipped once the
        // intent is found.
        for (int i = 0; i < 1000 && tab == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            tab = shadowOf(app).getNextStartedActivity();
            Thread.sleep(tab == null ? 5 : 0);
        }
        Uri authorize = tab.getParcelableExtra(CustomTabActivity.URI_KEY);
        // The test acts as the browser: it adds the login of the user added to the sign-in server
        // and does not follow the redirect, so the Location header holds the app redirect.
        HttpURLConnection browser = (HttpURLConnection) new URL(authorize + "&login=user-42").openConnection();
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();
        // Delivers the redirect to OAuthActivity, which starts the custom tab activity; that
        // started intent is then created in turn so the login completes.
        Robolectric.buildActivity(OAuthActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        Robolectric.buildActivity(CustomTabActivity.class, shadowOf(app).getNextStartedActivity()).create();
        // Waits for the login callback, which may arrive after further main looper work.
        for (int i = 0; i < 1000 && login.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return login.get().getToken();
    }

    @Test
    public void aRefusedTokenIsRefreshedOnceAndAnExpiredSessionWipesIt() throws Exception {
        SignInStandIn signIn = new SignInStandIn();
        signIn.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        try {
            // Set before signing in, so the session it issues has a zero lifetime.
            signIn.expiresInSeconds = 0;
            signIn(signIn);
            // The backend now accepts only access tokens issued by this sign-in server, so the
            // stale token set next is refused.
            backend.requireToken(signIn::isAccessToken);
            client.setAuthenticationToken("stale");

            Result<List<UpstreamPaymentOption>> list = new Result<>();
            client.getPaymentOptions(list);
            assertTrue(list.get().isEmpty());
            // One refusal led to exactly one refresh, and the stored token was replaced with the
            // refreshed access token.
            assertEquals(1, signIn.refreshCount.get());
            assertTrue(signIn.isAccessToken(client.getAuthenticationToken()));
            // The backend saw the same GET twice: the refused request and its retry with the new
            // token.
            assertEquals(List.of("GET /payment-options", "GET /payment-options"), backend.requests());

            // The sign-in refuses to refresh: the session expires and upstream's token is wiped.
            signIn.revokeRefreshTokens();
            client.setAuthenticationToken("stale");
            Result<List<UpstreamPaymentOption>> refused = new Result<>();
            client.getPaymentOptions(refused);
            // With refresh refused the call fails with IllegalArgumentException instead of being
            // retried again.
            assertTrue(refused.error() instanceof IllegalArgumentException);
            // Idles so anything posted to the main looper during the failure has run before the
            // token is checked to be wiped.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", client.getAuthenticationToken());
        } finally {
            signIn.stop();
        }
    }

    @Test
    public void errorsAreMapped() throws Exception {
        // 400 on a partnership is "no partnership"; a known partner is read.
        backend.addPartnership("carsharing");
        // getPartnership returns an Rx source; blockingGet waits for it and rethrows its error,
        // which is why a try and catch tests the failure.
        assertEquals("customer-carsharing", client.getPartnership("carsharing").blockingGet().getPartnerCustomerId());
        try {
            client.getPartnership("tier").blockingGet();
            throw new AssertionError("expected NoPartnershipError");
        } catch (NoPartnershipError expected) {
            // mapped
        }

        // An unknown order keeps the backend's status and message.
        Result<UpstreamOrder> missing = new Result<>();
        client.getOrder("order-404", missing);
        // The UpstreamError keeps the backend's 404 status rather than a generic error.
        assertEquals(404, ((UpstreamError) missing.error()).getStatus());

        // No server at all: NoConnectivityException.
        String gone = backend.url();
        backend.stop();
        Result<UpstreamOrder> offline = new Result<>();
        client(gone).getOrder("order-1", offline);
        // A failed connection is mapped to NoConnectivityException, not to an UpstreamError.
        assertTrue(offline.error() instanceof NoConnectivityException);
    }
}
