package com.cyletec.assistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyletec.assistance.dagger.DaggerAssistanceComponent;
import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Assistance cards: when the SDK reports the journey the user is assisted on and then the user's
 * state on it, the assistance built from the core graph holds one card per transit leg plus the
 * arrival card, and guides along the leg the user is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid"})
public class AssistanceCardsTest {

    private static String poi(String name, double lat, double lon) {
        return "{\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lon\":" + lon + ",\"sourceName\":\"sbb\","
                + "\"sourceId\":\"" + name + "-id\",\"type\":\"STOP\"}";
    }

    private static String leg(String id, String mode, String from, String to, long departure) {
        return "{\"id\":\"" + id + "\",\"transitMode\":\"" + mode + "\",\"departurePoi\":" + from + ",\"arrivalPoi\":" + to
                + ",\"departureTimestampPlanned\":" + departure + ",\"arrivalTimestampPlanned\":" + (departure + 600_000) + "}";
    }

    @Test
    public void journeyAndUserStateGiveTheCardsAndTheGuidedLeg() throws Exception {
        CoreGraphStart start = new CoreGraphStart();
        Assistance assistance = DaggerAssistanceComponent.builder().coreComponent(start.component).build()
                .provideAssistanceClient();
        long now = System.currentTimeMillis();
        String home = poi("Home", 46.95, 7.44), bern = poi("Bern", 46.949, 7.439);
        String zug = poi("Zug", 47.173, 8.515), office = poi("Office", 47.17, 8.51);
        VibeJourney journey = new Gson().fromJson("{\"id\":\"j-assist\",\"confidence\":\"LIKELY\",\"departurePoi\":" + home
                + ",\"arrivalPoi\":" + office + ",\"departureTimestampPlanned\":" + now + ",\"arrivalTimestampPlanned\":" + (now + 3_600_000)
                + ",\"legs\":[" + leg("walk-1", "WALKING", home, bern, now) + "," + leg("train", "TRAIN", bern, zug, now + 900_000)
                + "," + leg("walk-2", "WALKING", zug, office, now + 2_400_000) + "]}", VibeJourney.class);

        LocalBroadcastCenter.INSTANCE.broadcast(new Intent("ASSISTANCE_JOURNEY_UPDATED")
                .putExtra("assistanceState", new AssistanceState(journey, null)));
        LocalBroadcastCenter.INSTANCE.broadcast(new Intent("USER_STATE_CHANGED").putExtra("stateInfo",
                new UserStateInfo(UserState.ON_JOURNEY_LEG, UserStateIdleType.NOT_APPLICABLE, 1.0, "j-assist", null, null,
                        "train", now + 3_600_000, null, null)));
        shadowOf(Looper.getMainLooper()).idle();

        List<CardDataItem> cards = assistance.getCardsDataModel().getItems();
        assertEquals(2, cards.size());
        assertEquals("walk-1", cards.get(0).getCurrentLeg().getId());
        assertEquals("train", cards.get(0).getNextLeg().getId());
        assertEquals("train", cards.get(1).getCurrentLeg().getId());
        assertEquals("walk-2", cards.get(1).getNextLeg().getId());
        assertEquals("train", assistance.getActiveGuidanceLeg().getId());
    }
}
