/*
 * Parses a JSON array into VibePoi objects; the TypeToken keeps the List element type that erasure
 * would otherwise hide from Gson.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibePoi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VibePoiParser {

    public static List<VibePoi> parseVibePoints(String text) {
        Type listType = new TypeToken<List<VibePoi>>(){}.getType();
        return new Gson().fromJson(text, listType);
    }
}
