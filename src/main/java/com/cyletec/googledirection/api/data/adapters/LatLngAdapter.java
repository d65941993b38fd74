/*
 * Turns a Gson JSON element with "lat" and "lng" members into a LatLng. It returns null when the
 * element is null or either member is missing.
 */
package com.cyletec.googledirection.api.data.adapters;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Optional;

/**
 * The JsonAdapter class for the LatLng object.
 */
public final class LatLngAdapter implements JsonDeserializer<LatLng> {

    @Override
    public LatLng deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext context
    ) {
        // Example: {"lat": 47.3, "lng": 8.5} gives LatLng(47.3, 8.5), and {"lat": 47.3} gives
        // null. An element that is not a JSON object makes getAsJsonObject throw instead of
        // returning null.
        return Optional.ofNullable(json)
            .map(JsonElement::getAsJsonObject)
            .filter(it -> it.has("lat") && it.has("lng"))
            .map(it -> new LatLng(
                it.get("lat").getAsDouble(),
                it.get("lng").getAsDouble())
            )
            .orElse(null);
    }
}
