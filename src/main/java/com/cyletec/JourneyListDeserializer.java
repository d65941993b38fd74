package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for handling responses from the api that can either be a VibeJourney or a List of VibeJourneys.
 */
public class JourneyListDeserializer implements JsonDeserializer<List<VibeJourney>> {
    /**
     * Accepts {"journey": {...}} as a one-element list, and {"journey": [...]} or a top-level array
     * (what the adapter on a "journey" field is handed) as a list. Any other shape gives an empty
     * list.
     */
    @Override
    public List<VibeJourney> deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final List<VibeJourney> journeys = new ArrayList<>();
        final Type journeyListType = new JourneyListTypeToken().getType();
        if (json.isJsonObject()) {
            final JsonElement journey = json.getAsJsonObject().get("journey");
            if (journey != null && journey.isJsonObject()) {
                journeys.add(context.deserialize(journey, VibeJourney.class));
            } else if (journey != null && journey.isJsonArray()) {
                // The array result is returned directly, not merged into the local list.
                return context.deserialize(journey, journeyListType);
            }
        } else if (json.isJsonArray()) {
            return context.deserialize(json, journeyListType);
        }
        return journeys;
    }

    /**
     * A named subclass keeps the generic element type at runtime, which List.class alone would
     * lose to erasure.
     */
    private static class JourneyListTypeToken extends TypeToken<List<VibeJourney>> {
    }
}
