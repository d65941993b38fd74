package com.cyletec;

import static org.junit.Assert.assertTrue;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/** A response without a "journey" entry gives an empty list. */
public class JourneyListDeserializerTest {

    @Test
    public void objectWithoutJourneyGivesEmptyList() {
        List<VibeJourney> journeys = new JourneyListDeserializer().deserialize(
                new JsonParser().parse("{\"mobilityNudgeReferences\":{}}"),
                new TypeToken<List<VibeJourney>>() { }.getType(), null);
        assertTrue(journeys.isEmpty());
    }
}
