package com.cyletec.assistance.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.assistance.R;
import com.cyletec.model.domain.assistance.AssistanceState;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.debug.DebugActivity;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The developer tools as the program runs them (the app graph injects them): the assistance entry
 * opens the assistance debug screen, which lists the cards of the assisted journey, follows the
 * user's state on it and marks the focused card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class DebugScreensTest {

    @After
    public void tearDown() {
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    private static String poi(String name, double lat, double lon) {
        return "{\"name\":\"" + name + "\",\"lat\":" + lat + ",\"lon\":" + lon + ",\"sourceName\":\"sbb\","
                + "\"sourceId\":\"" + name + "-id\",\"type\":\"STOP\"}";
    }

    private static String leg(String id, String mode, String from, String to, long departure) {
        return "{\"id\":\"" + id + "\",\"transitMode\":\"" + mode + "\",\"departurePoi\":" + from + ",\"arrivalPoi\":" + to
                + ",\"departureTimestampPlanned\":" + departure + ",\"arrivalTimestampPlanned\":" + (departure + 600_000) + "}";
    }

    @Test
    public void developerToolsOpenTheAssistanceDebugScreenOnTheAssistedJourney() {
        DebugActivity tools = Robolectric.buildActivity(DebugActivity.class).setup().get();
        tools.findViewById(R.id.nav_item_new_assistance_debug).performClick();
        Intent opened = shadowOf(tools).getNextStartedActivity();
        assertEquals(DebugAssistanceActivity.class.getName(), opened.getComponent().getClassName());

        DebugAssistanceActivity debug = Robolectric.buildActivity(DebugAssistanceActivity.class, opened).setup().get();
        long now = System.currentTimeMillis();
        String home = poi("Home", 46.95, 7.44), bern = poi("Bern", 46.949, 7.439);
        String zug = poi("Zug", 47.173, 8.515), office = poi("Office", 47.17, 8.51);
        VibeJourney journey = new Gson().fromJson("{\"id\":\"j-debug\",\"confidence\":\"LIKELY\",\"departurePoi\":" + home
                + ",\"arrivalPoi\":" + office + ",\"departureTimestampPlanned\":" + now + ",\"arrivalTimestampPlanned\":" + (now + 3_600_000)
                + ",\"legs\":[" + leg("walk-1", "WALKING", home, bern, now) + "," + leg("train", "TRAIN", bern, zug, now + 900_000)
                + "," + leg("walk-2", "WALKING", zug, office, now + 2_400_000) + "]}", VibeJourney.class);
        LocalBroadcastCenter.INSTANCE.broadcast(new Intent("ASSISTANCE_JOURNEY_UPDATED")
                .putExtra("assistanceState", new AssistanceState(journey, null)));
        LocalBroadcastCenter.INSTANCE.broadcast(new Intent("USER_STATE_CHANGED").putExtra("stateInfo",
                new UserStateInfo(UserState.ON_JOURNEY_LEG, UserStateIdleType.NOT_APPLICABLE, 1.0, "j-debug", null, null,
                        "train", now + 3_600_000, null, null)));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = debug.findViewById(R.id.rv_all_cards);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertEquals(2, cards.getAdapter().getItemCount());
        String userState = ((TextView) debug.findViewById(R.id.tv_user_state)).getText().toString();
        assertTrue(userState, userState.startsWith("User State: ON_JOURNEY_LEG") && userState.endsWith("Leg: Bern to Zug"));
        String focus = ((TextView) debug.findViewById(R.id.tv_card_focus)).getText().toString();
        assertTrue(focus, focus.startsWith("Card Focus, index = 1\ncurrentLeg = Bern to Zug"));
        TextView focusedRow = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_leg_directions);
        assertEquals(Color.RED, focusedRow.getCurrentTextColor());
    }
}
