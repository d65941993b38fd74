/*
 * Converts LocationAttributes to and from JSON text with one shared Gson instance.
 */
package com.cyletec;

import com.cyletec.model.domain.context.LocationAttributes;
import com.google.gson.Gson;

public final class LocationAttributesJson {

    private LocationAttributesJson() { }

    private static final Gson gson = new Gson();

    public static LocationAttributes fromJson(String json) {
        return gson.fromJson(json, LocationAttributes.class);
    }

    public static String toJson(LocationAttributes locationAttributes) {
        // A null object maps to null, not to the JSON literal "null".
        return locationAttributes == null ? null : gson.toJson(locationAttributes);
    }
}
