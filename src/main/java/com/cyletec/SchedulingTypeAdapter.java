/*
 * Gson adapter for the polymorphic Scheduling type. When reading, it uses the object's "type"
 * field to pick one of three concrete classes and lets Gson bind that class. When writing, it
 * picks the class from the instance's getType. Both switches map the same three SchedulingType
 * values, so a new type must be added to both or it throws JsonParseException in that direction.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.Scheduling;
import com.cyletec.model.domain.journey.SchedulingType;
import com.cyletec.model.domain.journey.VibeLocalTimeScheduling;
import com.cyletec.model.domain.journey.VibeTimeWindowScheduling;
import com.cyletec.model.domain.journey.VibeTimestampScheduling;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SchedulingTypeAdapter implements JsonDeserializer<Scheduling>, JsonSerializer<Scheduling>
{
    @Override
    public Scheduling deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
        context) throws JsonParseException
    {
        // Arrays and primitives are rejected before any field is read.
        if (!json.isJsonObject())
        {
            throw new JsonParseException("Unable to deserialize as Scheduling, not a json object");
        }

        JsonObject jsonObject = json.getAsJsonObject();

        // A missing "type" field, or a value SchedulingType cannot be mapped from, yields null
        // here and is rejected below.
        SchedulingType type = context.deserialize(jsonObject.get("type"), SchedulingType
            .class);

        if (type == null)
        {
            throw new JsonParseException("Unable to deserialize as Scheduling, missing or unknown type");
        }

        final Class<?> typeOfSchedulingT;

        switch (type)
        {
            case LOCAL_TIME:
                typeOfSchedulingT = VibeLocalTimeScheduling.class;
                break;
            case TIME_WINDOW:
                typeOfSchedulingT = VibeTimeWindowScheduling.class;
                break;
            case TIMESTAMP:
                typeOfSchedulingT = VibeTimestampScheduling.class;
                break;
            default:
                throw new JsonParseException("Unhandled scheduling type: " + type);

        }

        // Passing the concrete class makes Gson bind the subtype's own fields. The whole object,
        // including its type field, is handed over.
        return context.deserialize(json, (Type) typeOfSchedulingT);

    }

    @Override
    public JsonElement serialize(Scheduling src, Type typeOfSrc, JsonSerializationContext context)
    {
        Class<? extends Scheduling> classOfScheduling = null;
        SchedulingType schedulingType = null;

        if (src == null)
        {
            // A null Scheduling produces no element instead of throwing.
            return null;
        }
        else
        {
            schedulingType = src.getType();
        }

        // If getType returns null, the switch throws NullPointerException before the default
        // branch is reached.
        switch (schedulingType)
        {
            case LOCAL_TIME:
                classOfScheduling = VibeLocalTimeScheduling.class;
                break;
            case TIME_WINDOW:
                classOfScheduling = VibeTimeWindowScheduling.class;
                break;
            case TIMESTAMP:
                classOfScheduling = VibeTimestampScheduling.class;
                break;
            default:
                throw new JsonParseException("Unhandled scheduling type: " + schedulingType);
        }

        // Serializing as the concrete class writes the subtype's fields, which relies on getType
        // agreeing with the object's real class.
        return context.serialize(src, (Type) classOfScheduling);
    }
}
