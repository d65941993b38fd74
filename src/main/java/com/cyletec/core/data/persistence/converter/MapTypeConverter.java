/*
 * Serialises a String-to-String map to JSON text with Gson and parses it back. A new Gson is built
 * on every call, so the two methods share no state.
 */
package com.cyletec.core.data.persistence.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class MapTypeConverter {

    public static final MapTypeConverter INSTANCE = new MapTypeConverter();

    private MapTypeConverter() {
    }

    public static final String mapToString(Map<String, String> map) {
        Intrinsics.checkParameterIsNotNull(map, "value");
        String json = new Gson().toJson(map);
        Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(value)");
        return json;
    }

    public static final Map<String, String> stringToMap(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The anonymous TypeToken subclass keeps the generic map type at runtime, which Gson needs
        // to know that values are strings.
        Map<String, String> fromJson = new Gson().fromJson(value, new TypeToken<Map<String, ? extends String>>() {
        }.getType());
        // If Gson yields null, for example for the JSON literal null, this check throws instead of
        // returning null.
        Intrinsics.checkExpressionValueIsNotNull(fromJson, "Gson().fromJson(value, o…ring, String>>() {}.type)");
        return fromJson;
    }
}
