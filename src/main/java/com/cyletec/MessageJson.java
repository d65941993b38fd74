/*
 * Converts a list of VibeServiceMessage to and from a JSON array, using a new Gson instance on
 * each call.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MessageJson {
    public static String toJson(List<VibeServiceMessage> messages) {
        return new Gson().toJson(messages);
    }

    public static List<VibeServiceMessage> fromJson(String json) {
        // TypeToken keeps the element type that erasure drops, so Gson builds VibeServiceMessage
        // objects instead of generic maps.
        final Type listType = new TypeToken<List<VibeServiceMessage>>() {}.getType();
        return new Gson().fromJson(json, listType);
    }
}
