package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.common.api.config.data.Config;
import com.cyletec.internal.SdkTestStart.Result;
import com.cyletec.internal.SettingsStore;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.Auth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Register and sign in with an SMS code through the SDK's Auth, wired as CommonModule wires it,
 * against the backend stand-in (the code the backend sends is the one it accepts), then read and
 * name the signed-in user's profile, send timeline feedback, snooze disruption notifications,
 * delete the account and sign out, through the token-signed services.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInJobsTest {

    private static final String PHONE = "+41790000001";

    private VibeBackendStandIn backend;
    private Auth auth;
    private AuthRepository repository;
    private ProfileRepository profiles;
    private TimelineRepository timeline;
    private com.cyletec.vibe.Disruptions disruptions;

    @Before
    public void setUp() throws Exception {
        backend = VibeBackendStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        // One in-memory store factory is shared by the settings, session, credentials and device
        // config, so what sign-in writes is what later calls read; setUp makes a new one per test,
        // so nothing carries over.
        ServiceFactory stores = new MemoryStores();
        SettingsStore settings = new SettingsStore(context, stores);
        // The config API gets a bare OkHttpClient because the API-key and base-URL interceptors
        // built below both depend on this session.
        CommonConfigRepository session = new CommonConfigRepository(context, stores,
                retrofit(backend.baseUrl(), new OkHttpClient()).create(ConfigApi.class), settings);
        ConnectivityMonitor monitor = new ConnectivityMonitor(context);
        // OkHttp runs application interceptors in the order they are added, so the API key is
        // attached before the base URL is rewritten.
        OkHttpClient plain = new OkHttpClient.Builder()
                .addInterceptor(new ApiKeyInterceptor(settings, monitor, session))
                .addInterceptor(new BaseUrlInterceptor(session, monitor))
                .build();
        AuthCredentialsStore credentials = new AuthCredentialsStore(context, stores);
        SdkEventDispatcher events = new LocalBroadcastEventBus(LocalBroadcastManager.getInstance(context));
        DeviceConfigRepositoryImpl deviceConfig = new DeviceConfigRepositoryImpl(context,
                retrofit(Config.DEVICE_URL, plain).create(DeviceConfigApi.class), stores, session,
                new com.cyletec.common.state.VibeStateTracker(events, settings, credentials));
        repository = new AuthRepository(retrofit(Config.AUTH_URL, plain).create(AccountApi.class),
                credentials, events, session, deviceConfig, settings);
        auth = new AuthImpl(repository);
        // This client has no ApiKeyInterceptor; its requests are signed through AuthInterceptor,
        // which reads the repository's credentials, so its calls depend on a completed sign-in.
        OkHttpClient authenticated = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(repository))
                .addInterceptor(new BaseUrlInterceptor(session, monitor))
                .build();
        profiles = new ProfileRepository(retrofit(Config.PROFILE_URL, authenticated).create(ProfileApi.class));
        disruptions = new DisruptionsImpl(new DisruptionsNotificationRepositoryImpl(
                retrofit(Config.PROFILE_URL, authenticated).create(DisruptionsApi.class)));
        timeline = new TimelineRepository(new TimelineClient(retrofit(Config.TIMELINE_URL, authenticated).create(TimelineApi.class)));
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void signsInWithTheCodeTheBackendSent() {
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        assertTrue(requested.ok);
        String code = backend.sentCode(PHONE);
        assertNotNull(code);

        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(code), verified);
        verified.await();

        assertTrue(verified.ok);
        assertEquals("vid-" + PHONE, verified.value);
        assertTrue(repository.isRegistered());
        assertEquals("vid-" + PHONE, repository.getVid());
    }

    @Test
    public void signedInUserReadsAndNamesTheirProfile() {
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();

        // blockingGet waits for the update to finish, so the following reads see the new name.
        profiles.updateProfile("Anna", null).blockingGet();

        assertEquals("Anna", profiles.getProfile().blockingGet().getName());
        assertEquals("vid-" + PHONE, profiles.getProfile().blockingGet().getVid());
    }

    @Test
    public void timelineFeedbackReachesTheTimelineService() {
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();

        timeline.reportEvent("item-7", true, "wrong train").blockingAwait();

        com.google.gson.JsonObject sent = com.google.gson.JsonParser
                .parseString(backend.stored("/v1/timeline/item-7/feedback")).getAsJsonObject();
        assertTrue(sent.get("isText").getAsBoolean());
        assertEquals("wrong train", sent.get("message").getAsString());
    }

    @Test
    public void aDeletedAccountsProfileIsGoneAndTheSignOutAfterItForgetsTheUser() {
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();
        profiles.updateProfile("Anna", null).blockingGet();

        Result<Boolean> deleted = new Result<>();
        auth.deleteAccount(deleted);
        deleted.await();
        assertTrue(deleted.ok);
        // Success maps to false and any error to true, so the assertion passes only when reading
        // the deleted account's profile fails.
        assertTrue("profile still readable", profiles.getProfile().map(profile -> false).onErrorReturnItem(true).blockingGet());

        Result<Void> loggedOut = new Result<>();
        auth.logout(loggedOut);
        loggedOut.await();
        assertTrue(loggedOut.ok);
        // Logout still succeeds after the account is gone and clears the local registration.
        assertFalse(repository.isRegistered());
    }

    @Test
    public void snoozedDisruptionNotificationsAreReadBack() {
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();

        Result<com.cyletec.model.domain.disruptions.DisruptionsNotificationState> snoozed = new Result<>();
        // The timestamp passed here must come back unchanged as mutedUntil, with notifications
        // reported as muted.
        disruptions.setDisruptionNotifications(1_900_000_000_000L, snoozed);
        snoozed.await();
        Result<com.cyletec.model.domain.disruptions.DisruptionsNotificationState> read = new Result<>();
        disruptions.getDisruptionNotificationState(read);
        read.await();

        assertTrue(read.ok);
        assertTrue(read.value.getGlobal().areNotificationsMuted());
        assertEquals(Long.valueOf(1_900_000_000_000L), read.value.getGlobal().getMutedUntil());
    }

    @Test
    public void wrongCodeIsRefusedAndLeavesTheUserUnregistered() {
        Result<Void> requested = new Result<>();
        auth.requestSmsVerificationCode(PHONE, requested);
        requested.await();
        // Adding one and wrapping modulo 1000000 gives a different code that still fits six
        // digits, for example 999999 becomes 0.
        int wrong = (Integer.parseInt(backend.sentCode(PHONE)) + 1) % 1000000;

        Result<String> verified = new Result<>();
        auth.verifySmsVerificationCode(PHONE, wrong, verified);
        verified.await();

        assertFalse(verified.ok);
        // A refused code must not leave any registration behind.
        assertFalse(repository.isRegistered());
    }

    /**
     * Each service gets its own Retrofit with Gson conversion and the RxJava2 call adapter, which
     * is what lets the repositories return the reactive types the tests block on.
     */
    private static Retrofit retrofit(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
