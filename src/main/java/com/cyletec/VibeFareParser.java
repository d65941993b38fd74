package com.cyletec;

import com.cyletec.model.domain.journey.VibeFare;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser for VibeFare JSON strings.
 */
public final class VibeFareParser {
    private VibeFareParser() {
    }

    /**
     * Parser for String json representation of VibeFares.
     *
     * @param jsonArrayInput String with json representation of VibeFares
     * @return A list of VibeFares or empty list.
     */
    public static List<VibeFare> parseFares(final String jsonArrayInput) {
        // The anonymous subclass captures List<VibeFare> for Gson despite erasure.
        final Type type = new TypeToken<List<VibeFare>>() {
        }.getType();
        List<VibeFare> vibeFares;
        try {
            // Only JsonSyntaxException is caught. Malformed input becomes a new, mutable empty
            // list, and any other exception propagates.
            vibeFares = new Gson().fromJson(jsonArrayInput, type);
        } catch (final JsonSyntaxException e) {
            vibeFares = new ArrayList<>();
        }
        return vibeFares;
    }
}
