/*
 * Gson adapter that writes Joda LocalDate values as yyyy-MM-dd strings and reads such strings back
 * into LocalDate.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.LocalDate;

import java.lang.reflect.Type;

public class LocalDateAdapter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        // Null input returns null instead of a JsonPrimitive.
        return src != null ? new JsonPrimitive(src.toString("yyyy-MM-dd")) : null;
    }

    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only JSON primitives are parsed, using Joda's ISO date parsing, which accepts the
        // yyyy-MM-dd form written above. Objects, arrays and JSON null give null, and a primitive
        // that is not a valid date makes parse throw IllegalArgumentException.
        return json.isJsonPrimitive() ?  LocalDate.parse(json.getAsString()) : null;
    }
}
