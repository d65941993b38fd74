/*
 * Routes JSON conversion through one shared Gson instance with default settings. The Type overload
 * serves generic targets such as lists, which a Class token cannot describe.
 */
package com.cyletec.utils.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Simple Google GSON convenience wrapper.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <V> V fromJson(final String json, final Class<V> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <V> V fromJson(final String json, final Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
