package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.WorkInfo;

import ch.sbb.sjm.sdk.android.SjmConfig;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.sdk.android.SjmJwtRotationService;
import ch.sbb.sjm.sdk.android.SjmStrategy;
import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineRequest;
import com.cyletec.model.domain.timeline.Waypoint;
import com.cyletec.model.domain.timeline.WaypointType;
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

import io.reactivex.schedulers.Schedulers;

/**
 * Jobs of the started SDK (VibeSdk.init against the backend stand-in, as the app starts it):
 * context check-in/out and their timeline, sidekick journeys, the feed, journey tracking with its
 * intent sync job, the config refresh job (jobs run as the system runs them, through the SDK
 * service's worker binding), the monitoring strategy of the app's config provider, the rotation of
 * the identifier to the SJM SDK's new JWT, and the restart of the SDK's service after the device
 * booted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class,
        ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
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
        Context context = sdk.getContext();
        // the app's config provider names the continuous strategy: a check-in waits for resume()
        assertEquals(MonitoringStrategy.CONTINUOUS, sdk.getMonitoringStrategy());
        assertEquals("SDK is not in active state, must first resume before checking in", call(callback -> context.checkIn(callback)));
        // a registered user whose SDK listens (resume) may check in
        sdk.resume();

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
        // the timeline has the user's check-out and check-in, newest first
        SdkTestStart.Result<List<TimelineEntry<Waypoint>>> timeline = new SdkTestStart.Result<>();
        sdk.getTimeline().getWaypointUserActivities(new TimelineRequest.Builder().build(), timeline);
        timeline.await();
        assertTrue(timeline.ok);
        assertEquals(Arrays.asList(WaypointType.CHECK_OUT, WaypointType.CHECK_IN), timeline.value.stream()
                .map(entry -> entry.getUserActivity().getWaypointType()).collect(java.util.stream.Collectors.toList()));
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
    public void journeyTrackingOfTheServedConfigSyncsTheBackendsIntentsAndNotifiesTheJourney() throws Exception {
        // the backend's sensing config switches journey tracking on; its intent: Bern to Zurich
        backend.sensingSetting("journeyIntentLocationMonitor", true);
        JsonObject intent = new JsonObject();
        intent.addProperty("id", "home-work");
        intent.addProperty("sourceName", "standin");
        intent.addProperty("sourceId", "home-work");
        intent.add("departurePoi", new Gson().toJsonTree(journey("j", 0).getDeparturePoi()));
        intent.add("arrivalPoi", new Gson().toJsonTree(journey("j", 0).getArrivalPoi()));
        intent.addProperty("confidence", "LIKELY");
        backend.addFact("journey_intents", intent, System.currentTimeMillis() + 86_400_000L);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
        VibeSdk.Instance sdk = signedIn();
        SdkTestStart.at(47.0, 7.6);
        assertTrue("tracked before the user resumed", scheduled("com.cyletec.jobs.JourneyIntentFactSyncWorker").isEmpty());

        sdk.resume();
        SdkTestStart.await(() -> !scheduled("com.cyletec.jobs.JourneyIntentFactSyncWorker").isEmpty());
        assertEquals(WorkInfo.State.ENQUEUED, SdkTestStart.runScheduledJob("com.cyletec.jobs.JourneyIntentFactSyncWorker"));

        List<VibeJourneyIntent> stored = VibeSdkCore.getInstance().getSyncModule().getFactRepository()
                .getPendingJourneyIntents("journey_intents").subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, stored.size());
        assertEquals("home-work", stored.get(0).getId());
        assertEquals("Zurich", stored.get(0).getArrivalPoi().getName());
        // the monitor looks for the user's journeys again at the device's next fixes (the user
        // travels on): the upcoming journey to Zurich is in the SDK's notification
        int[] fixes = {0};
        SdkTestStart.await(() -> "Journeys to Zurich".equals(notification().getName()),
                () -> SdkTestStart.at(47.0 + 0.01 * ++fixes[0], 7.6));
        assertEquals("Upcoming journeys to Zurich", notification().getValue());
    }

    /** The SDK's notification (its title is the name, its text the value), as it is now. */
    private Endpoint notification() {
        return VibeSdkCore.getInstance().getServiceModule().getVibeStateTracker().observeNotifications(app)
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The enqueued work of this tag. */
    private List<WorkInfo> scheduled(String tag) {
        try {
            List<WorkInfo> enqueued = new java.util.ArrayList<>();
            for (WorkInfo work : androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                if (work.getState() == WorkInfo.State.ENQUEUED) {
                    enqueued.add(work);
                }
            }
            return enqueued;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void configRefreshJobIsScheduledAtTheStartAndFetchesTheConfig() throws Exception {
        started();
        assertEquals(1, scheduled("com.cyletec.jobs.ConfigWorker").size());
        long fetched = configFetches();

        // the periodic job runs in the SDK service and stays scheduled for its next period
        assertEquals(WorkInfo.State.ENQUEUED, SdkTestStart.runScheduledJob("com.cyletec.jobs.ConfigWorker"));

        assertTrue(configFetches() > fetched);
    }

    @Test
    public void theSdkServiceTakesTheMonitoringStrategyOfTheAppsConfigProvider() {
        // the app's SJM SDK is set up for check-ins (its config provider answers the SDK service)
        sjmStore().getConfigStore().setConfig(new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_ATI,
                app.getPackageName(), "sojotravel"));
        VibeSdk.Instance sdk = signedIn();

        SdkTestStart.await(() -> sdk.getMonitoringStrategy() == MonitoringStrategy.CHECK_IN);
        // so a check-in needs no resume() before it
        assertNull(call(callback -> sdk.getContext().checkIn(callback)));
        assertTrue(sdk.getContext().isUserCheckedIn());
    }

    @Test
    public void aDueIdentifierWaitsForTheCheckOutThenRotatesToTheSjmSdksNewJwt() throws Exception {
        SjmAuthStandIn sjm = new SjmAuthStandIn();
        SjmEnvironment.setAuthUrlSetting(sjm.baseUrl());
        try {
            // the user signed in with the SJM SDK's JWT, whose session is to be rotated in 2 s, and
            // checked in
            String jwt = sjm.issue("user-7", "sojotravel", System.currentTimeMillis() / 1000 + 86_400);
            sjmStore().getJwtToken().put(jwt);
            VibeSdk.Instance sdk = started();
            SdkTestStart.Result<String> login = new SdkTestStart.Result<>();
            long rotationTime = System.currentTimeMillis() + 2000;
            sdk.getAuth().login(jwt, rotationTime, login);
            login.await();
            assertEquals("vid-user-7", login.value);
            sdk.resume();
            assertNull(call(callback -> sdk.getContext().checkIn(callback)));
            Thread.sleep(Math.max(0, rotationTime - System.currentTimeMillis() + 100));

            // while the user is checked in, the SDK's calls leave the identifier as it is
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app).clearStartedServices();
            assertNotNull(feed(sdk));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).peekNextStartedService());

            // after the check-out the next call asks the SJM SDK, which starts its rotation service
            assertNull(call(callback -> sdk.getContext().checkOut(callback)));
            assertNotNull(feed(sdk));
            SdkTestStart.await(() -> shadowOf(app).peekNextStartedService() != null);
            Intent rotation = shadowOf(app).getNextStartedService();
            assertEquals(SjmJwtRotationService.class.getName(), rotation.getComponent().getClassName());
            Robolectric.buildService(SjmJwtRotationService.class, rotation).create().startCommand(0, 1);
            SdkTestStart.await(() -> !sjmStore().getJwtRotationToken().get("").isEmpty());
            String rotated = sjmStore().getJwtRotationToken().get("");
            assertNotEquals(jwt, rotated);

            // the next call takes the rotated JWT up: the old account ends, the new JWT signs in
            String before = VibeSdkCore.getInstance().getCommonModule().getSettings().getJwt();
            assertNotNull(feed(sdk));
            SdkTestStart.await(() -> sjmStore().getJwtRotationToken().get("").isEmpty());
            assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("/v1/account/deactivate")));
            assertNotEquals(before, VibeSdkCore.getInstance().getCommonModule().getSettings().getJwt());
            assertTrue(VibeSdkCore.getInstance().getCommonModule().getSettings().getRotationTimestamp() > System.currentTimeMillis());
            assertTrue(sdk.isRegistered());
            assertNotNull(feed(sdk));
        } finally {
            SjmEnvironment.setAuthUrlSetting(null);
            sjm.stop();
        }
    }

    /** The feed groups, read with the signed-in user's token (null when the call failed). */
    private static List<FeedGroup> feed(VibeSdk.Instance sdk) {
        SdkTestStart.Result<List<FeedGroup>> groups = new SdkTestStart.Result<>();
        sdk.getFeed().getAllFeedGroups(groups);
        groups.await();
        return groups.value;
    }

    /** The SJM SDK's store, as the app's SJM SDK keeps it. */
    private PreferenceStore sjmStore() {
        return new PreferenceStore(app, SecretStoreFactory.create(app, "ch.sbb.sjm.sdk.android.private.data.store"));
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
        // the service, started anew, asks the app's config provider for its settings
        SdkTestStart.await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.cyletec.sdk.action.RECONFIGURE".equals(sent.getAction())));
    }

    @Test
    public void aForegroundStartPutsTheSdkServiceInTheForeground() {
        VibeService.start(app, null, true);

        Intent started = shadowOf(app).getNextStartedService();
        VibeService service = Robolectric.buildService(VibeService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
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
