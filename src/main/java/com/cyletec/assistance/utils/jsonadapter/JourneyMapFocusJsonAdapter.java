/*
 * Converts JourneyMapFocus to and from JSON for Gson. Reading picks the subtype by which of the
 * keys poi and leg decode to non-null values, and the context decodes each value. Writing hands
 * the whole object back to the context. Any other shape raises JsonParseException.
 */
package com.cyletec.assistance.utils.jsonadapter;

import com.cyletec.assistance.models.JourneyMapFocus;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

public final class JourneyMapFocusJsonAdapter implements JsonDeserializer<JourneyMapFocus>, JsonSerializer<JourneyMapFocus> {
    @Override
    public JourneyMapFocus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(typeOfT, "typeOfT");
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            Intrinsics.checkExpressionValueIsNotNull(jsonObject, "json.asJsonObject");
            // A missing or JSON-null key decodes to null here, and that drives the branch choice
            // below.
            VibePoi poi = (VibePoi) context.deserialize(jsonObject.get("poi"), VibePoi.class);
            VibeLeg leg = (VibeLeg) context.deserialize(jsonObject.get("leg"), VibeLeg.class);
            // Example: both keys present gives Poi(poi, leg) and only leg gives Leg(leg); poi
            // without leg, or neither key, falls through to the exception.
            if (poi != null && leg != null) {
                return new JourneyMapFocus.Poi(poi, leg);
            }
            if (leg != null) {
                return new JourneyMapFocus.Leg(leg);
            }
            throw new JsonParseException("Can't parse json");
        }
        throw new JsonParseException("Malformed json");
    }

    @Override
    public JsonElement serialize(JourneyMapFocus src, Type typeOfSrc, JsonSerializationContext context) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(typeOfSrc, "typeOfSrc");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The output is whatever the context produces for src; deserialize can read it back only
        // when it holds leg, and also poi for a Poi, under those key names.
        JsonElement serialize = context.serialize(src);
        Intrinsics.checkExpressionValueIsNotNull(serialize, "context.serialize(src)");
        return serialize;
    }
}
