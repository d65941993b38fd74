/*
 * Serializes a string-keyed map of arbitrary values into a Gson JSON object, delegating each value
 * to the surrounding serialization context.
 */
package com.cyletec;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class MapSerializer implements JsonSerializer<Map<String, Object>> {
    @Override
    public JsonElement serialize(
            final Map<String, Object> src, final Type typeOfSrc, final JsonSerializationContext context) {
        JsonObject jsonObject = null;

        // Null or empty maps are serialized as null.
        if (src != null && !src.isEmpty()) {
            jsonObject = new JsonObject();

            for (Map.Entry<String, Object> entry : src.entrySet()) {
                // The context serializes each value by its runtime class, so nested objects go
                // through their own adapters; a null value becomes a JSON null entry.
                JsonElement element = context.serialize(entry.getValue());
                jsonObject.add(entry.getKey(), element);
            }
        }

        return jsonObject;
    }
}
