/*
 * Converts colour ints to and from JSON strings for Gson, reading hex text with or without a
 * leading '#' and writing '#RRGGBB'.
 */
package com.cyletec;

import android.graphics.Color;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * {@link Color} Json Serializer and Deserializer.
 */
public class ColorJsonAdapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json,
                               Type typeOfT,
                               JsonDeserializationContext context) throws JsonParseException {
        // Stays null when json is null, the string is empty, or any of the caught exceptions is
        // thrown.
        Integer result = null;
        try {
            if (json != null) {
                String colorString = json.getAsString();
                if (colorString != null && !colorString.isEmpty()) {

                    // "FF0000" becomes "#FF0000" before parseColor sees it.
                    if (colorString.charAt(0) != '#') {
                        colorString = '#' + colorString;
                    }
                    result = Color.parseColor(colorString);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | ClassCastException e) {
            // nothing, result will be null
        }
        return result;
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        // The mask drops alpha, so 0x80FF0000 is written as "#FF0000" and reads back fully opaque.
        // src is unboxed, so it must not be null.
        return new JsonPrimitive(String.format("#%06X", (0xFFFFFF & src)));
    }
}
