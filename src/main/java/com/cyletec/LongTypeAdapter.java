/*
 * A Gson adapter that writes Long values as time strings through TimeFormats and parses them back,
 * mapping JSON null and Java null onto each other.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LongTypeAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement data, Type type, JsonDeserializationContext context) throws JsonParseException {
        if (data == null || data.equals(JsonNull.INSTANCE)) {
            return null;
        }
        // Non-null elements are read as strings, so numeric JSON values go through the same
        // parser.
        return TimeFormats.parseMillis(data.getAsString());
    }

    @Override
    public JsonElement serialize(Long value, Type type, JsonSerializationContext context) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(TimeFormats.formatTime(value.longValue()));
    }
}
