/*
 * Builds VibeJourney objects from JSON strings with Gson, wraps each one with a nudge type, a leg,
 * a time and an id in an AssistanceNudgeItem, and checks the push title, body, id and nudge text
 * that JANudgeItem derives from it. Expected texts are formatted from the same app string
 * resources with the same arguments, so the tests follow the resources and not fixed wording. Util
 * is initialised before every test with a time zone and an English locale.
 */
package com.cyletec.sojotravel.feature.assistance.nudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;

import com.cyletec.Util;
import com.cyletec.assistance.models.AssistanceNudgeItem;
import com.cyletec.assistance.models.AssistanceNudgeType;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.sojotravel.R;
import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The texts of a nudge follow the journey: the next step names the stop where the user changes
 * (and the platform when the change stays at the same stop), the arrival step adds the walk to the
 * destination, and a journey without any transit leg gets no nudge texts at all.
 */
@RunWith(RobolectricTestRunner.class)
public class JANudgeItemTest {

    /**
     * Resources of Robolectric's application, shared by the items under test and the expected
     * strings.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Before
    public void setUp() {
        // Sets Util's zone to Europe/Zurich and its locale to English before each test, ahead of
        // building any JANudgeItem.
        Util.INSTANCE.init(RuntimeEnvironment.getApplication(), "Europe/Zurich", Locale.ENGLISH);
    }

    /**
     * Splices the name in raw, so it must not contain quotes or backslashes. The sourceId is the
     * name plus "-id", so "Zug" gives "Zug-id", and any two stops with the same name get the same
     * sourceId.
     */
    private static String poi(String name) {
        return "{\"name\":\"" + name + "\",\"lat\":47.0,\"lon\":8.0,\"sourceName\":\"sbb\",\"sourceId\":\"" + name + "-id\",\"type\":\"STOP\"}";
    }

    /**
     * Every leg gets planned times 1 and 2. The details JSON is appended raw as transitDetails
     * only when it is non-null; with null the key is left out entirely.
     */
    private static String leg(String id, String mode, String from, String to, String details) {
        return "{\"id\":\"" + id + "\",\"transitMode\":\"" + mode + "\",\"departurePoi\":" + poi(from) + ",\"arrivalPoi\":" + poi(to)
                + ",\"departureTimestampPlanned\":1,\"arrivalTimestampPlanned\":2" + (details == null ? "" : ",\"transitDetails\":" + details) + "}";
    }

    /**
     * The journey always runs from Home to Office whatever its legs are. With no legs, String.join
     * yields an empty "legs" array.
     */
    private static VibeJourney journey(String... legs) {
        return new Gson().fromJson("{\"id\":\"j\",\"departurePoi\":" + poi("Home") + ",\"arrivalPoi\":" + poi("Office")
                + ",\"legs\":[" + String.join(",", legs) + "]}", VibeJourney.class);
    }

    @Test
    public void nextStepAtTheSameStopNamesTheChangeAndThePlatform() {
        VibeJourney journey = journey(leg("train", "TRAIN", "Bern", "Zug", null),
                leg("bus", "BUS", "Zug", "Baar", "{\"headsign\":\"Baar\",\"serviceShortName\":\"5\",\"departurePlatformPlanned\":\"B\"}"));
        VibeLeg bus = journey.getLegs().get(1);

        // The nudge is built for the bus leg at index 1 as the next step.
        JANudgeItem item = new JANudgeItem(new AssistanceNudgeItem(AssistanceNudgeType.NEXT_ASSISTANCE_STEP, journey, bus, DateTime.now(), "n1"), res);

        assertEquals(res.getString(R.string.assistance_nudge_next_step_change_title, "Zug"), item.getPushTitle());
        // The transit line is the bus mode name followed by " 5" as the line, in the direction of
        // the headsign "Baar".
        String transit = res.getString(R.string.assistance_nudge_lf_transit_dir,
                res.getString(R.string.general_transitModes_bus) + " 5", "Baar");
        // The body has two lines joined by "\n": first the walk to platform B, then the transit
        // line.
        assertEquals(res.getString(R.string.assistance_walk_to_platform, "B") + "\n" + transit, item.getPushBody());
        assertEquals("n1", item.getId());
    }

    @Test
    public void arrivalStepAddsTheWalkToTheDestinationOnlyAfterAFinalWalk() {
        // Both journeys end the train at Zug. Only walking adds a WALKING leg from Zug to Office.
        VibeJourney walking = journey(leg("train", "TRAIN", "Bern", "Zug", null), leg("walk", "WALKING", "Zug", "Office", null));
        VibeJourney direct = journey(leg("train", "TRAIN", "Bern", "Zug", null));

        // Arrival nudges are given no leg (null).
        JANudgeItem withWalk = new JANudgeItem(new AssistanceNudgeItem(AssistanceNudgeType.ARRIVAL_STEP, walking, null, DateTime.now(), "a1"), res);
        JANudgeItem withoutWalk = new JANudgeItem(new AssistanceNudgeItem(AssistanceNudgeType.ARRIVAL_STEP, direct, null, DateTime.now(), "a2"), res);

        String last = res.getString(R.string.assistance_nudge_next_step_last);
        // The final step title names Zug, where the train ends, not Office.
        assertEquals(res.getString(R.string.assistance_nudge_final_step_title, "Zug"), withWalk.getPushTitle());
        assertEquals(res.getString(R.string.assistance_nudge_walk, "Office") + "\n" + last, withWalk.getPushBody());
        // Without a final walk the body is only the last-step line. The title of this item is not
        // checked.
        assertEquals(last, withoutWalk.getPushBody());
    }

    @Test
    public void aJourneyWithoutTransitLegGetsNoNudge() {
        // A single WALKING leg, so the journey has no transit leg at all.
        VibeJourney onFoot = journey(leg("walk", "WALKING", "Home", "Office", null));

        JANudgeItem item = new JANudgeItem(new AssistanceNudgeItem(AssistanceNudgeType.NOT_ON_JOURNEY, onFoot, null, DateTime.now(), "w1"), res);

        // The id is null even though "w1" was passed in, and the nudge text is null too.
        assertNull(item.getId());
        assertNull(item.getNudgeText());
    }
}
