/*
 * Converts a string-to-string map to a JSON object string and back, using a new default Gson on
 * each call.
 */
package com.cyletec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class StringMapJson {

    public static String toJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }

    public static Map<String, String> fromJson(String str) {
        // The TypeToken keeps the generic Map<String, String> type, which a plain Map.class would
        // lose; a null input string returns null.
        final Type type = new TypeToken<Map<String, String>>() {}.getType();
        return new Gson().fromJson(str, type);
    }
}
