package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.TimeZone;

/**
 * Writes a TimeZone as its ID (e.g. "Europe/Zurich") and reads it back with TimeZone.getTimeZone.
 */
public class TimeZoneJsonAdapter implements JsonSerializer<TimeZone>, JsonDeserializer<TimeZone> {

    @Override
    public TimeZone deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Non-primitive input, including JSON null, gives null. An unknown ID gives GMT, as
        // TimeZone.getTimeZone does.
        return json.isJsonPrimitive() ? TimeZone.getTimeZone(json.getAsString()) : null;
    }

    @Override
    public JsonElement serialize(TimeZone src, Type typeOfSrc, JsonSerializationContext context) {
        return src != null ? new JsonPrimitive(src.getID()) : null;
    }
}
