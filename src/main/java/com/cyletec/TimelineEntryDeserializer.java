/*
 * Turns a Gson JSON object into a TimelineEntry whose user activity is either a VibeLeg or a
 * Waypoint. It reads the id and the start and end times directly, resolves each optional time
 * zone, and delegates feedback and activity type to the Gson context. It then uses the activity
 * type to choose the class for the nested userActivity object. The requested target type is
 * checked by name against that choice, so one deserializer can serve entries of a specific
 * activity type or of the general UserActivity.
 */
package com.cyletec;

import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.timeline.TimelineEntry;
import com.cyletec.model.domain.timeline.TimelineEntryFeedback;
import com.cyletec.model.domain.timeline.UserActivityType;
import com.cyletec.model.domain.timeline.Waypoint;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.TimeZone;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TimelineEntryDeserializer<T extends UserActivity> implements JsonDeserializer {
    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT,
            final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();

        // id, startTime and endTime are required: Gson's get returns null for a missing member, so
        // the following getAs call fails.
        final String id = jsonObject.get("id").getAsString();

        final long startTime = jsonObject.get("startTime").getAsLong();
        final String startTimeZoneString = jsonObject.has("startTimezone") && !jsonObject.get("startTimezone").isJsonNull()
                ? jsonObject.get("startTimezone").getAsString() : null;
        // A missing or JSON-null zone falls back to the device default, and TimeZone.getTimeZone
        // turns an unrecognised ID into GMT.
        final TimeZone startTimezone =
                startTimeZoneString != null ? TimeZone.getTimeZone(startTimeZoneString) : TimeZone.getDefault();

        final long endTime = jsonObject.get("endTime").getAsLong();
        final String endTimeZoneString = jsonObject.has("endTimezone") && !jsonObject.get("endTimezone").isJsonNull()
                ? jsonObject.get("endTimezone").getAsString() : null;
        final TimeZone endTimezone =
                endTimeZoneString != null ? TimeZone.getTimeZone(endTimeZoneString) : TimeZone.getDefault();

        final TimelineEntryFeedback feedback =
                context.deserialize(jsonObject.get("feedback"), TimelineEntryFeedback.class);
        final UserActivityType type =
                context.deserialize(jsonObject.get("userActivityType"), UserActivityType.class);
        final UserActivity userActivity;

        // An entry without an activity type yields null rather than an exception.
        if (type == null) {
            return null;
        } else {
            switch (type) {
                case JOURNEY_LEG:
                    // Matches on the target type's text: for TimelineEntry<VibeLeg> or
                    // TimelineEntry<UserActivity> the string contains the simple name and passes,
                    // while a request for TimelineEntry<Waypoint> throws.
                    if (typeOfT.toString().contains(VibeLeg.class.getSimpleName()) ||
                            typeOfT.toString().contains(UserActivity.class.getSimpleName())) {
                        userActivity = context.deserialize(jsonObject.get("userActivity"), VibeLeg.class);
                    } else {
                        throw new JsonParseException("Unexpected type: " + type + " when deserialize as: " + typeOfT.toString());
                    }
                    break;
                case WAYPOINT:
                    if (typeOfT.toString().contains(Waypoint.class.getSimpleName()) ||
                            typeOfT.toString().contains(UserActivity.class.getSimpleName())) {
                        userActivity = context.deserialize(jsonObject.get("userActivity"), Waypoint.class);
                    } else {
                        throw new JsonParseException("Unexpected type: " + type + " when deserialize as: " + typeOfT.toString());
                    }
                    break;

                default:
                    throw new JsonParseException("Unhandled userActivityType " + type);
            }
        }

        // The cast to T is unchecked at runtime, so the name check above is what keeps the payload
        // consistent with the requested type.
        return new TimelineEntry<>(id, startTime, startTimezone, endTime, endTimezone, (T) userActivity, feedback);
    }
}
