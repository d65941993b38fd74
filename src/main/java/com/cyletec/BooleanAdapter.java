/*
 * Gson adapter for booleans in which only true is written out, and any present element is read
 * back as a boolean.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanAdapter implements JsonSerializer, JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A null element deserializes to false rather than null, so the result is never null.
        return json != null && json.getAsBoolean();
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        Boolean value = (Boolean) src;

        if (value != null && value) {
            return new JsonPrimitive(true);
        }

        // False and null both become a JSON null, so a false value is written the same way as a
        // missing one.
        return null;
    }


}
