package com.cyletec.assistance.utils.jsonadapter;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

/**
 * Round-trips an android Location through six JSON keys. Other Location data such as time or speed
 * is not written and is not restored.
 */
public final class LocationJsonAdapter implements JsonDeserializer<Location>, JsonSerializer<Location> {
    @Override
    public Location deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        String str = "not a JSON object";
        if (element != null) {
            if (element.l()) {
                // The keys read here must match the names that serialize writes.
                JsonObject jsonObject = (JsonObject) element;
                JsonElement latitude = jsonObject.a("latitude");
                JsonElement longitude = jsonObject.a("longitude");
                JsonElement provider = jsonObject.a("provider");
                JsonElement accuracy = jsonObject.a("accuracy");
                JsonElement altitude = jsonObject.a("altitude");
                JsonElement bearing = jsonObject.a("bearing");
                Intrinsics.a(provider, "provider");
                Location location = new Location(provider.i());
                Intrinsics.a(longitude, "lon");
                location.setLongitude(longitude.b());
                Intrinsics.a(latitude, "lat");
                location.setLatitude(latitude.b());
                Intrinsics.a(accuracy, "accuracy");
                location.setAccuracy(accuracy.c());
                Intrinsics.a(altitude, "altitude");
                location.setAltitude(altitude.b());
                Intrinsics.a(bearing, "bearing");
                location.setBearing(bearing.c());
                return location;
            }
            throw new JsonParseException(str);
        } else {
            Intrinsics.b();
            throw null;
        }
    }

    @Override
    public JsonElement serialize(Location src, Type type, JsonSerializationContext context) {
        Intrinsics.b(src, "src");
        JsonObject obj = new JsonObject();
        // Latitude, longitude and altitude are written as doubles, accuracy and bearing as floats,
        // matching the types of Location's getters and setters.
        obj.addProperty("latitude", Double.valueOf(src.getLatitude()));
        obj.addProperty("longitude", Double.valueOf(src.getLongitude()));
        obj.addProperty("provider", src.getProvider());
        obj.addProperty("accuracy", Float.valueOf(src.getAccuracy()));
        obj.addProperty("altitude", Double.valueOf(src.getAltitude()));
        obj.addProperty("bearing", Float.valueOf(src.getBearing()));
        return obj;
    }
}
