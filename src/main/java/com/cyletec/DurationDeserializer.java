/*
 * Gson deserializer that reads a JSON number of seconds as a Joda Duration in milliseconds. JSON
 * null or a missing element gives null, and arrays or objects raise JsonParseException.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DurationDeserializer implements JsonDeserializer<org.joda.time.Duration> {

    @Override
    public org.joda.time.Duration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || JsonNull.INSTANCE.equals(json)) {
            return null;
        }
        if (!json.isJsonPrimitive()) {
            //source data is not json primitive
            throw new JsonParseException("Unexpected, field is not json primitive, unable to parse duration");
        }
        // Example: 1.2345 seconds gives 1234.5 + 0.5 = 1235.0, which the cast truncates to 1235
        // ms. Adding 0.5 before the cast rounds half up only for non-negative values.
        double value = json.getAsDouble();
        //seconds to rounded milliseconds
        return new org.joda.time.Duration((long) ((value * 1000) + 0.5d));
    }
}
