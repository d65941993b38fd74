/*
 * Turns a JSON string of three comma-separated integers into a packed Android color int. For
 * example, "229,57,53" gives Color.rgb(229, 57, 53), which is 0xFFE53935.
 */
package com.cyletec;

import android.graphics.Color;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Parses colors given as comma-separated red, green and blue values, such as 229,57,53.
 */
public class ColorDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(
        JsonElement json,
        Type type,
        JsonDeserializationContext context) throws JsonParseException {
        try {
            Integer color = null;
            // Any JSON object, array or null is not parsed and yields a null result.
            if (json.isJsonPrimitive()) {
                String[] rgb = json.getAsString().split(",");
                // parseInt does not trim, so a string like "229, 57, 53" fails at the second part.
                int redPart = Integer.parseInt(rgb[0]);
                int greenPart = Integer.parseInt(rgb[1]);
                int bluePart = Integer.parseInt(rgb[2]);

                color = Color.rgb(redPart, greenPart, bluePart);
            }
            return color;
        } catch (NumberFormatException nfe) {
            // Only number-format failures are wrapped as JsonParseException.
            throw new JsonParseException("property is a color", nfe);
        }
    }
}
