/*
 * Gson adapter for Number subtypes. Reading is handed to the context unchanged. Writing emits zero
 * or positive values as JSON numbers and returns null for a null input or a negative value.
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

public class NumberAdapter<T extends Number> implements JsonSerializer<T>, JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return context.deserialize(json, typeOfT);
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        if (src != null) {
            // The test is done on the double value: -0.5 gives null, while 0 and 0.0 are kept. NaN
            // fails the >= comparison and also gives null.
            double number = src.doubleValue();
            // negative values are serialized as null
            if (number >= 0) {
                return new JsonPrimitive(src);
            }
        }
        return null;
    }
}
