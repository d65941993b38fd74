/*
 * Gson adapter that writes a TermsVersion as a JSON string from its toString and reads one back
 * through TermsVersion.parse.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.TermsVersion;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TermsVersionAdapter implements JsonSerializer, JsonDeserializer {
    
    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context)
        throws JsonParseException {
        
        // Needs an element that getAsString can read, such as a primitive. A value round-trips
        // only if parse accepts the string that toString wrote.
        return TermsVersion.parse(json.getAsString());
    }

    @Override
    public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
        TermsVersion version = (TermsVersion) src;
        return new JsonPrimitive(version.toString());
    }
}
