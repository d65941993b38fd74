/*
 * Turns both JSON booleans and boolean-like strings into a Boolean.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 *  BooleanDeserializer
 *
 *  GSON deserializer for json boolean values
 *  Defaults to false if the value is null or not present
 */
public class BooleanDeserializer implements JsonDeserializer<Boolean>
{
    public BooleanDeserializer()
    {

    }

    @Override public Boolean deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context)
        throws JsonParseException
    {
        if (json == null || JsonNull.INSTANCE.equals(json))
        {
            return false;
        }
        else if (json.isJsonPrimitive())
        {
            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isBoolean())
            {
                return primitive.getAsBoolean();
            }
            else if (primitive.isString())
            {
                String jsonValue = primitive.getAsString();

                // Strings match "enabled" exactly, or "true" in any letter case through
                // parseBoolean; any other string, such as "yes" or "disabled", gives false rather
                // than an error.
                return "enabled".equals(jsonValue) || Boolean.parseBoolean(jsonValue);
            }
        }

        // Reached for numbers, arrays and objects, so a numeric 1 or {} is rejected instead of
        // being read as true.
        throw new JsonParseException("Not a boolean value");
    }


}
