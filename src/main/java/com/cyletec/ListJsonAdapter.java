/*
 * Gson adapter for lists. It serializes each element through the context, so any adapter
 * registered for the element type is used. Deserialization hands the JSON straight back to the
 * context with the same type.
 */
package com.cyletec;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * GSON (de)serializer for {@link List}.
 */
public class ListJsonAdapter<T> implements
        JsonSerializer<List<T>>, JsonDeserializer<List<T>> {

    @Override
    public JsonElement serialize(List<T> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = null;
        // A null list and an empty list both produce null rather than [].
        if (src != null && !src.isEmpty()) {
            array = new JsonArray();
            for (T item : src) {
                array.add(context.serialize(item));
            }
        }
        return array;
    }

    @Override
    public List<T> deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException {
        return context.deserialize( json, typeOfT );
    }
}
