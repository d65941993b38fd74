/*
 * Gson adapter that writes a Joda DateTime as a JSON number of epoch milliseconds and reads such a
 * number back.
 */
package com.cyletec.core.data.model.jsonadapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public final class DateTimeJsonAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
    @Override // com.google.gson.JsonDeserializer
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        // A JSON null yields a null DateTime. Any other element is read with getAsLong, so 1000
        // becomes one second after the epoch in the default time zone.
        if (!Intrinsics.areEqual(JsonNull.INSTANCE, json)) {
            return new DateTime(json.getAsLong());
        }
        return null;
    }

    @Override // com.google.gson.JsonSerializer
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // A null source gives back null instead of a JSON element.
        if (src == null) {
            return null;
        }
        return new JsonPrimitive(Long.valueOf(src.getMillis()));
    }
}
