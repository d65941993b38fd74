package com.cyletec.assistance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.google.gson.Gson;

/**
 * Test data of the assistance tests: a bookmarked journey from home (a walk, a train from Bern to
 * Zug, a walk to the destination) and what the SDK broadcasts while it assists the user on it.
 */
public final class AssistedJourney {

    private AssistedJourney() {
    }

    private static String poi(String name, double lat, double lon) {
        return "{\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lon\":" + lon + ",\"sourceName\":\"sbb\","
                + "\"sourceId\":\"" + name + "-id\",\"type\":\"STOP\"}";
    }

    private static String leg(String id, String mode, String from, String to, long departure) {
        return "{\"id\":\"" + id + "\",\"transitMode\":\"" + mode + "\",\"departurePoi\":" + from + ",\"arrivalPoi\":" + to
                + ",\"departureTimestampPlanned\":" + departure + ",\"arrivalTimestampPlanned\":" + (departure + 600_000) + "}";
    }

    /** The journey (legs walk-1, train, walk-2), leaving now and arriving in an hour; bookmarked as "bm-" + id. */
    public static VibeJourney journey(String id, String destination, long now) {
        String home = poi("Home", 46.95, 7.44), bern = poi("Bern", 46.949, 7.439);
        String zug = poi("Zug", 47.173, 8.515), to = poi(destination, 47.17, 8.51);
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"attributes\":{\"BOOKMARK_ID\":\"bm-" + id + "\"},\"confidence\":\"LIKELY\","
                + "\"departurePoi\":" + home + ",\"arrivalPoi\":" + to + ",\"departureTimestampPlanned\":" + now
                + ",\"arrivalTimestampPlanned\":" + (now + 3_600_000) + ",\"legs\":[" + leg("walk-1", "WALKING", home, bern, now)
                + "," + leg("train", "TRAIN", bern, zug, now + 900_000) + "," + leg("walk-2", "WALKING", zug, to, now + 2_400_000) + "]}",
                VibeJourney.class);
    }

    /** The SDK's broadcast that the user is on the journey's train. */
    public static void userOnTrain(String journeyId, long now) {
        LocalBroadcastCenter.INSTANCE.broadcast(new Intent("USER_STATE_CHANGED").putExtra("stateInfo",
                new UserStateInfo(UserState.ON_JOURNEY_LEG, UserStateIdleType.NOT_APPLICABLE, 1.0, journeyId, null, null,
                        "train", now + 3_600_000, null, null)));
    }

    /** The SDK's broadcasts that it assists the journey and that the user is on its train; then runs the main looper. */
    public static void assistedOnTrain(VibeJourney journey, long now) {
        LocalBroadcastCenter.INSTANCE.broadcast(new Intent("ASSISTANCE_JOURNEY_UPDATED")
                .putExtra("assistanceState", new AssistanceState(journey, null)));
        userOnTrain(journey.getId(), now);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
