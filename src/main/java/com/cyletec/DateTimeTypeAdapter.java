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

/**
 * Gson adapter for m.b.a.b_2. Writing produces the long returned by E() as a JSON number.
 */
public class DateTimeTypeAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // A null element, or one equal to the JSON null constant, reads as null.
        return json == null || JsonNull.a.equals(json) ? null : new m.b.a.b_2(json.h());
    }

    @Override
    public JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        m.b.a.b_2 timestamp = (m.b.a.b_2) o;
        // A null value is written as null.
        return timestamp != null ? new JsonPrimitive(Long.valueOf(timestamp.E())) : null;
    }
}
