package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.common.CommonModule;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.api.notification.AssistanceJourneyUpdatedNotificationInfo;
import com.cyletec.model.api.notification.UserStateChangedNotificationInfo;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibePoiType;
import com.cyletec.sensing.source.location.receiver.LocationUpdateBroadcastReceiver;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;
import com.google.android.gms.location.LocationResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user state the started SDK tracks for a signed-in, listening user from the device location
 * and the journey under assistance (UserStateMonitor's transitions): idle without a journey, at the
 * departure stop of the journey, on its leg between the stops once the train left, idle again when
 * the journey is no longer assisted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFusedLocationProviderClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class UserStateTrackingTest {

    private static final String PHONE = "+41790000003";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<UserStateInfo> states = new CopyOnWriteArrayList<>();
    private VibeBackendStandIn backend;
    private int seen;

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void idleThenAtTheDepartureStopThenOnTheLegThenIdleAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        backend = SdkTestStart.prepare();
        SdkTestStart.makeServiceBindable();
        VibeSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        VibeSdk.Instance sdk = VibeSdk.getInstance();
        SdkTestStart.Result<Void> requested = new SdkTestStart.Result<>();
        sdk.getAuth().requestSmsVerificationCode(PHONE, requested);
        requested.await();
        SdkTestStart.Result<String> verified = new SdkTestStart.Result<>();
        sdk.getAuth().verifySmsVerificationCode(PHONE, Integer.parseInt(backend.sentCode(PHONE)), verified);
        verified.await();
        // the app hears of each change through the SDK's user state notification
        new UserStateChangedNotificationInfo.Receiver() {
            @Override
            public void onReceive(UserStateChangedNotificationInfo info) {
                states.add(info.getStateInfo());
            }
        }.subscribe(app);
        sdk.resume();

        long now = System.currentTimeMillis();
        VibeJourney journey = journey(now + 5 * 60_000L);
        at(46.949, 7.439);
        assisted(null);
        UserStateInfo idle = next(UserState.IDLE);
        assertEquals(UserStateIdleType.USER_IDLE, idle.getIdleReason());

        // the user's bookmarked journey (kept by the SDK) comes under assistance
        SdkTestStart.Result<VibeJourneyBookmark> bookmarked = new SdkTestStart.Result<>();
        sdk.getBookmarks().createVibeJourneyBookmark(journey, bookmarked);
        bookmarked.await();
        assertTrue(bookmarked.ok);
        assisted(journey);
        UserStateInfo atStop = next(UserState.AT_POI);
        assertEquals(journey.getId(), atStop.getJourneyId());
        assertEquals(journey.getLegs().get(0).getId(), atStop.getLegId());

        // the journey (updated: its train left half an hour ago) with the user between its stops
        at(47.16, 7.99);
        assisted(journey(now - 30 * 60_000L));
        UserStateInfo onLeg = next(UserState.ON_JOURNEY_LEG);
        assertEquals("leg-1", onLeg.getLegId());

        assisted(null);
        UserStateInfo idleAgain = next(UserState.IDLE);
        assertNull(idleAgain.getJourneyId());
    }

    /** The next state of this kind the SDK tracks (states in between, e.g. on the way, are skipped). */
    private UserStateInfo next(UserState state) {
        int from = seen;
        SdkTestStart.await(() -> states.stream().skip(from).anyMatch(info -> info.getState() == state));
        for (int i = from; ; i++) {
            if (states.get(i).getState() == state) {
                seen = i + 1;
                return states.get(i);
            }
        }
    }

    /** The assistance changes to this journey (none: null), as the SDK's assistance announces it. */
    private static void assisted(VibeJourney journey) {
        CommonModule.getInstance().getEventBus().publish(new AssistanceJourneyUpdatedNotificationInfo(new AssistanceState(journey, null)));
    }

    /** The device's location fix is at this place (the last known one, and the one its location updates deliver). */
    private void at(double lat, double lon) {
        Location location = SdkTestStart.at(lat, lon);
        Intent update = new Intent();
        update.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(location)));
        new LocationUpdateBroadcastReceiver().onReceive(app, update);
    }

    /** A train journey of an hour from Bern to Zurich. */
    private static VibeJourney journey(long departure) {
        VibePoi bern = new VibePoi(46.949, 7.439, "Bern", null, "standin", "8507000", VibePoiType.STOP, null, null, Collections.emptyMap());
        VibePoi zurich = new VibePoi(47.378, 8.540, "Zurich", null, "standin", "8503000", VibePoiType.STOP, null, null, Collections.emptyMap());
        VibeLeg leg = new VibeLeg("leg-1", "standin", "leg-1", ModeOfTransport.TRAIN, bern, departure, null, "Europe/Zurich",
                zurich, departure + 3_600_000L, null, "Europe/Zurich", 95_000, null, null, null, null, Confidence.LIKELY, null, null, null);
        return new VibeJourney("journey-1", bern, departure, null, "Europe/Zurich", zurich, departure + 3_600_000L, null, "Europe/Zurich",
                Confidence.LIKELY, null, null, Collections.singletonList(leg), Collections.emptyMap(), Collections.emptyList(), false);
    }
}
