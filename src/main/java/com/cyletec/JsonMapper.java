package com.cyletec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonMapper {
    /**
     * A single Gson instance, built once and shared, with LocalDateAdapter registered for m.b.a.p.
     */
    private static final Gson GSON = new GsonBuilder()
            .a(m.b.a.p.class, new LocalDateAdapter())
            .a();

    public static String toJson(m.b.a.p value) {
        return GSON.a(value);
    }

    public static m.b.a.p fromJson(String json) {
        return GSON.a(json, m.b.a.p.class);
    }
}
