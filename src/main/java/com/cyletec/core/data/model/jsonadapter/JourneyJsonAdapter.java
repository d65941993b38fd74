/*
 * Gson serializer that builds a Journey's JSON object by hand, writing only the keys added here.
 * Legs, departure and arrival are handed back to the Gson context, so their shape comes from
 * whatever adapters that context holds. Times and the timeline id are written as numbers.
 */
package com.cyletec.core.data.model.jsonadapter;

import com.cyletec.model.domain.Journey;
import com.cyletec.model.domain.Leg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

public final class JourneyJsonAdapter implements JsonSerializer<Journey> {
    @Override // com.google.gson.JsonSerializer
    public JsonElement serialize(Journey src, Type typeOfSrc, JsonSerializationContext context) {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(typeOfSrc, "typeOfSrc");
        Intrinsics.checkNotNullParameter(context, "context");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getId());
        jsonObject.addProperty("sourceId", src.getSourceId());
        JsonArray jsonArray = new JsonArray();
        Iterable<Leg> legs = src.getLegs();
        // A null leg list fails here with an exception before any legs are written.
        Intrinsics.checkNotNullExpressionValue(legs, "src.legs");
        for (Leg leg : legs) {
            // Each leg is serialized in list order, so an empty list gives an empty legs array.
            jsonArray.add(context.serialize(leg));
        }
        jsonObject.add("legs", jsonArray);
        // startTime and endTime are boxed longs, written as JSON numbers rather than strings.
        jsonObject.addProperty("startTime", Long.valueOf(src.getStartTime()));
        jsonObject.addProperty("sourceName", src.getSourceName());
        jsonObject.add("departure", context.serialize(src.getDeparture()));
        jsonObject.add("arrival", context.serialize(src.getArrival()));
        jsonObject.addProperty("endTime", Long.valueOf(src.getEndTime()));
        jsonObject.addProperty("transportType", src.getTransportType());
        jsonObject.addProperty("sensingTimelineId", Long.valueOf(src.getSensingTimelineId()));
        return jsonObject;
    }
}
