/*
 * Gson adapter that writes a mode of transport as a plain JSON string taken from getMotString and
 * reads it back through ModeOfTransport.fromString.
 */
package com.cyletec;

import com.cyletec.model.domain.ModeOfTransport;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ModeOfTransportAdapter
        implements JsonDeserializer<ModeOfTransport>, JsonSerializer<ModeOfTransport> {

    @Override
    public ModeOfTransport deserialize(JsonElement json,
                                       Type type,
                                       JsonDeserializationContext context)
            throws JsonParseException {
        // The element is read with getAsString, so it must be a JSON primitive; what an unknown
        // string maps to is decided by fromString.
        return json != null ? ModeOfTransport.fromString(json.getAsString()) : null;
    }

    @Override
    public JsonElement serialize(ModeOfTransport src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        // A null mode yields a null element instead of a primitive.
        return src == null ? null : new JsonPrimitive(src.getMotString());
    }
}
