package com.cyletec;

import com.cyletec.model.domain.mobility.TrafficCongestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Parser for traffic congestions
 */
public final class TrafficCongestionParser {
    private TrafficCongestionParser() {
    }

    /**
     * Parses traffic congestions from the provided JSON
     *
     * @param json JSON to parse
     * @return list of traffic congestions
     */
    public static List<TrafficCongestion> parseTrafficCongestions(final String json) {
        // An anonymous TypeToken subclass keeps the element type that List.class would lose.
        Type listType = new TypeToken<List<TrafficCongestion>>() {}.getType();
        Gson gson = new Gson();
        // Null or empty input yields null, not an empty list.
        return gson.fromJson(json, listType);
    }
}
