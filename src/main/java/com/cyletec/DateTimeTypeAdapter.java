/*
 * Converts Joda DateTime values to and from JSON numbers holding epoch milliseconds for Gson.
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

/**
 * Gson adapter for DateTime. Writing produces its epoch millis (getMillis()) as a JSON number.
 */
public class DateTimeTypeAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        // A JSON null gives a null DateTime. A number such as 1000 becomes one second after the
        // epoch in the default time zone, and non-numeric text fails inside getAsLong.
        return json == null || JsonNull.INSTANCE.equals(json) ? null : new org.joda.time.DateTime(json.getAsLong());
    }

    @Override
    public JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        // The cast is unchecked, so a value that is not a DateTime throws ClassCastException; a
        // null value gives a null element.
        org.joda.time.DateTime timestamp = (org.joda.time.DateTime) o;
        return timestamp != null ? new JsonPrimitive(Long.valueOf(timestamp.getMillis())) : null;
    }
}
