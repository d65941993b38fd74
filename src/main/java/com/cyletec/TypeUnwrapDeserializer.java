/*
 * Gson deserializer that reduces a value to a string: an object gives its "type" member, a
 * primitive gives its own text, so 5 becomes "5", and arrays or JSON null give null.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TypeUnwrapDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        if (jsonElement.isJsonObject()) {
            jsonElement = jsonElement.getAsJsonObject().get("type");
            // An object without a "type" member gives null.
            if (jsonElement == null) {
                return null;
            }
        } else if (!jsonElement.isJsonPrimitive()) {
            return null;
        }
        return jsonElement.getAsString();
    }
}
