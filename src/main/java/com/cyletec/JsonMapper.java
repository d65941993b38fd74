package com.cyletec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonMapper {
    /**
     * A single Gson instance, built once and shared, with LocalDateAdapter registered for org.joda.time.LocalDate.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(org.joda.time.LocalDate.class, new LocalDateAdapter())
            .create();

    public static String toJson(org.joda.time.LocalDate value) {
        return GSON.toJson(value);
    }

    public static org.joda.time.LocalDate fromJson(String json) {
        return GSON.fromJson(json, org.joda.time.LocalDate.class);
    }
}
