/*
 * Gson parses a timeline entry whose start zone is null, and the test checks that the id survives
 * and that both the start and the end zone fall back to the JVM's default zone.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;

import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.Waypoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.TimeZone;

/**
 * Timeline entries read through TimelineEntry's JSON adapter.
 */
public class TimelineEntryDeserializerTest {

    @Test
    public void entryWithoutStartZoneUsesTheDefaultZone() {
        // startTimezone is an explicit null and there is no endTimezone key at all, so one input
        // covers both the null case and the absent case.
        String json = "{\"id\":\"e1\",\"startTime\":1000,\"startTimezone\":null,"
                + "\"endTime\":2000,\"userActivityType\":\"WAYPOINT\"}";

        TimelineEntry<Waypoint> entry = new Gson().fromJson(json, new TypeToken<TimelineEntry<Waypoint>>() { }.getType());

        assertEquals("e1", entry.getId());
        assertEquals(TimeZone.getDefault(), entry.getStartTimeZone());
        assertEquals(TimeZone.getDefault(), entry.getEndTimeZone());
    }
}
