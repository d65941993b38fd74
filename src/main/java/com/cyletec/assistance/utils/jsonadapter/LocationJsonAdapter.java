/*
 * Converts android.location.Location to and from a flat Gson JSON object with six fields:
 * latitude, longitude, provider, accuracy, altitude and bearing. serialize writes exactly those
 * six and deserialize rebuilds a Location from them. A round trip therefore keeps only these
 * values and drops the rest a Location carries, such as its time or speed.
 */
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

public final class LocationJsonAdapter implements JsonDeserializer<Location>, JsonSerializer<Location> {
    @Override
    public Location deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        String message = "not a JSON object";
        // A null element throws a null-pointer exception through throwNpe. A non-null element that
        // is not an object, such as an array or a number, raises JsonParseException instead.
        if (element != null) {
            if (element.isJsonObject()) {
                JsonObject jsonObject = (JsonObject) element;
                JsonElement latitude = jsonObject.get("latitude");
                JsonElement longitude = jsonObject.get("longitude");
                JsonElement provider = jsonObject.get("provider");
                JsonElement accuracy = jsonObject.get("accuracy");
                JsonElement altitude = jsonObject.get("altitude");
                JsonElement bearing = jsonObject.get("bearing");
                // Missing fields come back from get as null and fail these checks with an
                // exception naming the field. The checks run in the order provider, lon, lat,
                // accuracy, altitude, bearing, so only the first absent field is reported.
                Intrinsics.checkExpressionValueIsNotNull(provider, "provider");
                Location location = new Location(provider.getAsString());
                Intrinsics.checkExpressionValueIsNotNull(longitude, "lon");
                location.setLongitude(longitude.getAsDouble());
                Intrinsics.checkExpressionValueIsNotNull(latitude, "lat");
                location.setLatitude(latitude.getAsDouble());
                Intrinsics.checkExpressionValueIsNotNull(accuracy, "accuracy");
                location.setAccuracy(accuracy.getAsFloat());
                Intrinsics.checkExpressionValueIsNotNull(altitude, "altitude");
                location.setAltitude(altitude.getAsDouble());
                Intrinsics.checkExpressionValueIsNotNull(bearing, "bearing");
                location.setBearing(bearing.getAsFloat());
                return location;
            }
            throw new JsonParseException(message);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public JsonElement serialize(Location src, Type type, JsonSerializationContext context) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        JsonObject json = new JsonObject();
        json.addProperty("latitude", Double.valueOf(src.getLatitude()));
        json.addProperty("longitude", Double.valueOf(src.getLongitude()));
        // A Location without a provider is written here with a JSON null, which
        // provider.getAsString in deserialize cannot read back.
        json.addProperty("provider", src.getProvider());
        json.addProperty("accuracy", Float.valueOf(src.getAccuracy()));
        json.addProperty("altitude", Double.valueOf(src.getAltitude()));
        json.addProperty("bearing", Float.valueOf(src.getBearing()));
        return json;
    }
}
