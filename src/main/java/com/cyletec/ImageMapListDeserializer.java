/*
 * Turns a JSON object into a list with one ImageMap per key, pairing the key with the value's
 * string form.
 */
package com.cyletec;

import com.cyletec.model.domain.ImageMap;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Deserializes a JSON object into a list of ImageMap entries, one per key.
 */
public class ImageMapListDeserializer implements JsonDeserializer<List<ImageMap>> {
    @Override
    public List<ImageMap> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<ImageMap> res = new ArrayList<>();

        // Null or non-object input, such as an array, yields an empty list rather than an error.
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                // Each value must be readable as a string; for example {"small":"a.png"} yields
                // one ImageMap built from "small" and "a.png".
                res.add(new ImageMap(e.getKey(), e.getValue().getAsString()));
            }
        }

        return res;
    }
}
