/*
 * Converts Scheduling to and from JSON through one shared, thread-safe Gson instance in which
 * every Scheduling goes through the registered SchedulingTypeAdapter.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.Scheduling;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SchedulingJson {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Scheduling.class, new SchedulingTypeAdapter())
            .create();

    public static Scheduling fromJson(String json) {
        return GSON.fromJson(json, Scheduling.class);
    }

    public static String toJson(Scheduling scheduling) {
        return GSON.toJson(scheduling);
    }

}
