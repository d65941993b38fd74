/*
 * Checks how journey lists are read from JSON. JourneyListDeserializer, called directly with a
 * null context, returns an empty list for an object that has no journey entry. Gson maps the
 * journey array of a JourneyListResponse into getJourneys, keeping array order.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/**
 * A response without a "journey" entry gives an empty list; the journeys under a response's
 * "journey" key are read.
 */
public class JourneyListDeserializerTest {

    @Test
    public void objectWithoutJourneyGivesEmptyList() {
        // The input object holds only mobilityNudgeReferences, so there is no journey key to read.
        List<VibeJourney> journeys = new JourneyListDeserializer().deserialize(
                new JsonParser().parse("{\"mobilityNudgeReferences\":{}}"),
                new TypeToken<List<VibeJourney>>() { }.getType(), null);
        assertTrue(journeys.isEmpty());
    }

    @Test
    public void journeyArrayOfResponseIsRead() {
        JourneyListResponse response = new Gson().fromJson(
                "{\"journey\":[{\"id\":\"j-1\"},{\"id\":\"j-2\"}]}", JourneyListResponse.class);
        assertEquals(2, response.getJourneys().size());
        // Checking the second element shows array order is kept: j-2 is at index 1.
        assertEquals("j-2", response.getJourneys().get(1).getId());
    }
}
