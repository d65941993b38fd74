package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyletec.common.CommonModule;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.internal.VibeService;
import com.cyletec.internal.VibeSdkCore;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.model.domain.feed.FeedGroup;
import com.cyletec.vibe.Context;
import com.cyletec.vibe.Feed;
import com.cyletec.vibe.VibeSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Jobs of the started SDK (VibeSdk.init against the backend stand-in, as the app starts it):
 * context check-in/out, sidekick journeys, the feed, the journey-intent sync and config refresh jobs, and the restart of
 * the SDK's service after the device booted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class SdkStartedJobsTest {

    private static final String PHONE = "+41790000002";
    private final Application app = RuntimeEnvironment.getApplication();
    private VibeBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkTestStart.prepare();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private VibeSdk.Instance started() {
        SdkTestStart.makeServiceBindable();
        VibeSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        return VibeSdk.getInstance();
    }

    /** The started SDK of a signed-in user. */
    private VibeSdk.Instance signedIn() {
        VibeSdk.Instance sdk = started();
        assertNull(call(callback -> sdk.getAuth().requestSmsVerificationCode(PHONE, callback)));
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        sdk.getAuth().verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();
        return sdk;
    }

    @Test
    public void checkInAndOutAreRefusedTwiceInARow() throws Exception {
        VibeSdk.Instance sdk = signedIn();
        // a registered user whose SDK listens (resume) may check in
        sdk.resume();
        Context context = sdk.getContext();

        assertNull(call(callback -> context.checkIn(callback)));
        assertTrue(context.isUserCheckedIn());
        assertEquals("User is already checked in", call(callback -> context.checkIn(callback)));

        assertNull(call(callback -> context.checkOut(callback)));
        assertFalse(context.isUserCheckedIn());
        assertEquals("User is not checked in", call(callback -> context.checkOut(callback)));
        // the refused calls sent nothing
        assertEquals(2, backend.waypoints().size());
        assertTrue(backend.waypoints().get(0).contains("\"waypointType\":\"CHECK_IN\""));
        assertTrue(backend.waypoints().get(1).contains("\"waypointType\":\"CHECK_OUT\""));
    }

    @Test
    public void sidekickHasTheBackendsJourneysThatHaveNotExpired() {
        long now = System.currentTimeMillis();
        backend.addFact("bookmarked_journey", journey("tomorrow", now + 86_400_000L), now + 86_400_000L);
        backend.addFact("bookmarked_journey", journey("yesterday", now - 86_400_000L), now - 3_600_000L);

        SdkTestStart.Result<List<VibeJourney>> journeys = new SdkTestStart.Result<>();
        signedIn().getSidekick().getVibeJourneys("bookmarked_journey", journeys);
        journeys.await();

        assertTrue(journeys.ok);
        assertEquals(1, journeys.value.size());
        assertEquals("tomorrow", journeys.value.get(0).getId());
    }

    @Test
    public void feedShowsTheBackendsGroupsAndLosesADeletedItem() {
        backend.addFeedItem("today", "{\"id\":\"weather\",\"score\":0.5,\"vibeType\":\"info\",\"contentTemplates\":[\"text\"]}");
        backend.addFeedItem("today", "{\"id\":\"delay\",\"score\":0.9,\"vibeType\":\"info\",\"contentTemplates\":[\"text\"]}");
        Feed feed = signedIn().getFeed();

        assertEquals(Arrays.asList("weather", "delay"), itemsOf(feed));
        assertNull(call(callback -> feed.deleteFeedItem("weather", callback)));
        assertEquals(Collections.singletonList("delay"), itemsOf(feed));
        assertEquals("HTTP 404 Not Found", call(callback -> feed.deleteFeedItem("weather", callback)));
    }

    /** The ids of the items of the feed's one group, in their order. */
    private static List<String> itemsOf(Feed feed) {
        SdkTestStart.Result<List<FeedGroup>> groups = new SdkTestStart.Result<>();
        feed.getAllFeedGroups(groups);
        groups.await();
        assertEquals(1, groups.value.size());
        List<String> ids = new java.util.ArrayList<>();
        groups.value.get(0).getItems().forEach(item -> ids.add(item.getId()));
        return ids;
    }

    @Test
    public void journeyIntentSyncJobStoresTheBackendsIntents() {
        signedIn();
        JsonObject intent = new JsonObject();
        intent.addProperty("id", "home-work");
        intent.addProperty("sourceName", "standin");
        intent.addProperty("sourceId", "home-work");
        intent.add("departurePoi", new Gson().toJsonTree(journey("j", 0).getDeparturePoi()));
        intent.add("arrivalPoi", new Gson().toJsonTree(journey("j", 0).getArrivalPoi()));
        intent.addProperty("confidence", "LIKELY");
        backend.addFact("journey_intents", intent, System.currentTimeMillis() + 86_400_000L);

        // as its worker runs it, off the main thread
        TestObserver<Boolean> run = CommonModule.getInstance().getJobScheduler()
                .runJobs(Collections.singletonList("com.cyletec.jobs.JourneyIntentFactSyncWorker"), null)
                .subscribeOn(Schedulers.io()).test();
        SdkTestStart.await(run::isTerminated);

        run.assertValue(true);
        List<VibeJourneyIntent> stored = VibeSdkCore.getInstance().getSyncModule().getFactRepository()
                .getPendingJourneyIntents("journey_intents").subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, stored.size());
        assertEquals("home-work", stored.get(0).getId());
        assertEquals("Zurich", stored.get(0).getArrivalPoi().getName());
    }

    @Test
    public void configRefreshJobIsScheduledAtTheStartAndFetchesTheConfig() throws Exception {
        started();
        assertEquals(1, androidx.work.WorkManager.getInstance(app).getWorkInfosByTag("com.cyletec.jobs.ConfigWorker").get().size());
        long fetched = configFetches();

        TestObserver<Boolean> run = CommonModule.getInstance().getJobScheduler()
                .runJobs(Collections.singletonList("com.cyletec.jobs.ConfigWorker"), null)
                .subscribeOn(Schedulers.io()).test();
        SdkTestStart.await(run::isTerminated);

        run.assertValue(true);
        assertTrue(configFetches() > fetched);
    }

    private long configFetches() {
        return backend.received().stream().filter(r -> r.path.startsWith("/config/")).count();
    }

    /** A train journey of an hour from Bern to Zurich. */
    private static VibeJourney journey(String id, long departure) {
        VibePoi bern = new VibePoi(46.949, 7.439, "Bern", null, "standin", "8507000", VibePoiType.STOP, null, null, Collections.emptyMap());
        VibePoi zurich = new VibePoi(47.378, 8.540, "Zurich", null, "standin", "8503000", VibePoiType.STOP, null, null, Collections.emptyMap());
        VibeLeg leg = new VibeLeg(id + "-1", "standin", id + "-1", ModeOfTransport.TRAIN, bern, departure, null, "Europe/Zurich",
                zurich, departure + 3_600_000L, null, "Europe/Zurich", 95_000, null, null, null, null, Confidence.LIKELY, null, null, null);
        return new VibeJourney(id, bern, departure, null, "Europe/Zurich", zurich, departure + 3_600_000L, null, "Europe/Zurich",
                Confidence.LIKELY, null, null, Collections.singletonList(leg), Collections.emptyMap(), Collections.emptyList(), false);
    }

    @Test
    public void bootCompletedRestartsTheSdkService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VibeService.class.getName(), started.getComponent().getClassName());
        assertFalse(VibeSdkCore.isInitialized());
        Robolectric.buildService(VibeService.class, started).create().startCommand(0, 1);
        assertTrue(VibeSdkCore.isInitialized());
    }

    /** null when the SDK call succeeded, else its error's message. */
    private static String call(java.util.function.Consumer<ApiCallback<Void>> call) {
        java.util.concurrent.atomic.AtomicReference<String> outcome = new java.util.concurrent.atomic.AtomicReference<>();
        call.accept(new ApiCallback<Void>() {
            @Override
            public void success(Void result) {
                outcome.set("");
            }

            @Override
            public void error(AxonError error) {
                outcome.set(String.valueOf(error.getMessage()));
            }
        });
        SdkTestStart.await(() -> outcome.get() != null);
        return outcome.get().isEmpty() ? null : outcome.get();
    }
}
