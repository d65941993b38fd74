/*
 * Reads timeline entries whose userActivityType picks the concrete activity class, round-trips a
 * TransitInfo through toJson and fromJson, and reads profile statistics grouped by period into one
 * flat list. The entry helper fixes the times and zones so that only the id, type and activity
 * vary between cases. Each case uses a plain Gson, so any custom reading comes from the model
 * types themselves.
 */
package com.cyletec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.profile.ProfileHighlights;
import com.cyletec.model.domain.profile.ProfileStatistic;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TransitInfo;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.Waypoint;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

/** Timeline entries, transit infos and profile statistics through their custom Gson readers. */
@RunWith(RobolectricTestRunner.class)
public class TimelineJsonTest {
    private final Gson gson = new Gson();

    /**
     * The type and activity are pasted in raw, so callers pass a quoted string or the bare literal
     * null for the type. The end zone is deliberately not a real zone ID.
     */
    private static String entry(String id, String type, String activity) {
        return "{\"id\":\"" + id + "\",\"startTime\":100,\"startTimezone\":\"Europe/Zurich\",\"endTime\":200,"
                + "\"endTimezone\":\"Mars/Olympus\",\"userActivityType\":" + type + ",\"userActivity\":" + activity + "}";
    }

    /**
     * A journey leg with only an id and a transit mode, enough for the JOURNEY_LEG reader.
     */
    private static final String LEG = "{\"id\":\"leg-1\",\"transitMode\":\"TRAIN\"}";

    @Test
    public void timelineEntriesPickTheirActivityClass() {
        String json = "[" + entry("e1", "\"JOURNEY_LEG\"", LEG) + ","
                + entry("e2", "\"WAYPOINT\"", "{\"id\":\"w1\",\"journeyId\":\"j9\"}") + ","
                + entry("e3", "null", "{}") + "]";

        // The TypeToken subclass keeps the full generic type, so Gson sees
        // List<TimelineEntry<UserActivity>> rather than a raw List.
        List<TimelineEntry<UserActivity>> entries = gson.fromJson(json,
                new TypeToken<List<TimelineEntry<UserActivity>>>() { }.getType());

        assertEquals(ModeOfTransport.TRAIN, ((VibeLeg) entries.get(0).getUserActivity()).getTransitMode());
        assertEquals("j9", ((Waypoint) entries.get(1).getUserActivity()).getJourneyId());
        assertEquals(TimeZone.getTimeZone("Europe/Zurich"), entries.get(0).getStartTimeZone());
        // TimeZone.getTimeZone falls back to GMT for an unknown ID such as "Mars/Olympus", and the
        // entry keeps that fallback instead of failing.
        assertEquals("GMT", entries.get(0).getEndTimeZone().getID());
        // The untyped entry yields null without making the whole list fail.
        assertNull(entries.get(2));
        // A leg where only waypoints are expected is refused.
        assertThrows(JsonParseException.class, () -> gson.fromJson(entry("e4", "\"JOURNEY_LEG\"", LEG),
                new TypeToken<TimelineEntry<Waypoint>>() { }.getType()));
    }

    @Test
    public void transitInfoRoundTrips() {
        Poi bern = new Poi.Builder().sourceId("8507000").sourceName("sbb").name("Bern")
                .coordinate(new Coordinate(46.949, 7.439)).build();
        Poi zug = new Poi.Builder().sourceId("8502204").sourceName("sbb").name("Zug").build();
        // By the checks below, 1100 is the actual departure, 2000 the planned arrival, "7" the
        // planned platform and "8" the actual one.
        TransitInfo info = new TransitInfo("src", 1100, 1000, 2100, 2000, "7", "8", "IC 8",
                ModeOfTransport.LIGHT_RAIL, bern, zug, "b1");

        TransitInfo back = gson.fromJson(gson.toJson(info), TransitInfo.class);

        assertEquals(1100, back.getActualDepartureTimestamp());
        assertEquals(2000, back.getPlannedArrivalTimestamp());
        assertEquals("7", back.getPlannedPlatform());
        assertEquals("8", back.getActualPlatform());
        assertEquals(ModeOfTransport.LIGHT_RAIL, back.getModeOfTransport());
        assertEquals(new Coordinate(46.949, 7.439), back.getDepartureStation().getCoordinate());
        assertEquals("8507000", back.getDepartureStation().getSourceId());
        // zug was built without a coordinate, and it is still null after the round trip.
        assertNull(back.getArrivalStation().getCoordinate());
        assertEquals("b1", back.getBookmarkId());
        // Both times are required.
        assertThrows(RuntimeException.class, () -> gson.fromJson(
                "{\"departureTime\":{\"actual\":1,\"planned\":1}}", TransitInfo.class));
    }

    @Test
    public void statisticsReadByPeriod() {
        // The stats object is keyed by period; "note" is not an array and, by the expected count,
        // is skipped.
        ProfileHighlights highlights = gson.fromJson("{\"stats\":{"
                + "\"lastSevenDays\":[{\"name\":\"punctuality\",\"value\":0.9},{\"name\":\"carbonSaved\",\"value\":12}],"
                + "\"allTime\":[{\"name\":\"punctuality\",\"value\":0.8}],\"note\":\"not a list\"}}", ProfileHighlights.class);

        List<ProfileStatistic> stats = highlights.getStats();
        // Two statistics from lastSevenDays plus one from allTime give 3, in document order.
        assertEquals(3, stats.size());
        assertEquals(ProfileStatistic.CATEGORY_LAST_7_DAYS, stats.get(1).getCategory());
        // The name "carbonSaved" maps to Type.CARBON_SAVED, and the integer 12 reads as 12.0.
        assertEquals(ProfileStatistic.Type.CARBON_SAVED, stats.get(1).getType());
        assertEquals(12.0, stats.get(1).getValue(), 0);
        assertEquals(ProfileStatistic.CATEGORY_ALL_TIME, stats.get(2).getCategory());
    }
}
