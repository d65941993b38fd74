/*
 * Parses a Gson API response into a UserStateContainer. It rejects anything that is not an object
 * with a true "success" field. It then reads only the first element of "data", taking the state,
 * idle reason, confidence, optional journey id, intent and POI, the expiry from the element
 * itself, and a string attribute map. An empty "data" array produces a container holding null.
 */
package com.cyletec;

import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateIdleType;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibePoi;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class UserStateDeserializer implements JsonDeserializer {
    /**
     * A subclass of TypeToken keeps the generic type Map<String, String>, which erasure would
     * otherwise lose, so Gson can build the attribute map with the right types.
     */
    private static class StringMapTypeToken extends TypeToken<Map<String, String>> {}

    private final Type mapType = new UserStateDeserializer.StringMapTypeToken().getType();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON array, primitive or null is rejected just like a missing success flag.
        JsonObject element = json.isJsonObject() ?json.getAsJsonObject()
 : null;
        if (element == null) {
            throw new JsonParseException("Malformed json");
        }

        if (!(element.has("success") && element.get("success").getAsBoolean())) {
            // API call was not successful, or did not have a "success" result
            throw new JsonParseException("Malformed json");
        }

        JsonArray data = element.getAsJsonArray("data");
        UserStateInfo info = null;
        if (data.size() > 0) {
            // Any elements after the first are ignored.
            JsonObject response = data.get(0).getAsJsonObject();
            if (!response.has("value")) {
                throw new JsonParseException("Malformed json");
            }
            JsonObject value = response.getAsJsonObject("value");
            // valueOf throws IllegalArgumentException for a name that is not a constant, and that
            // exception is not wrapped as JsonParseException.
            UserState state = UserState.valueOf(value.get("state").getAsString());
            UserStateIdleType idleReason = UserStateIdleType.valueOf(value.get("idleReason").getAsString());

            String journeyId = value.has("journeyId") ? value.get("journeyId").getAsString() :null;
            double confidenceScore = value.get("confidenceScore").getAsDouble();

            VibeJourneyIntent nextJourneyIntent = value.has("journeyIntent") ?context.deserialize(value.get("journeyIntent"), VibeJourneyIntent.class) :null;
            VibePoi poi = value.has("poi") ?context.deserialize(value.get("poi"), VibePoi.class) :null;
            // The expiry is read from the response element, beside "value" rather than inside it.
            long expires = response.get("expires").getAsLong();
            Map<String, String> attributes = context.deserialize(value.get("attributes"), mapType);

            // The two null arguments are fields this response does not fill.
            info = new UserStateInfo(state, idleReason, confidenceScore, journeyId, nextJourneyIntent, poi, null, expires, null, attributes);
        }

        return new UserStateContainer(info);
    }
}
