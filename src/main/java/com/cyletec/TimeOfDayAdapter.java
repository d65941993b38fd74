/*
 * A Gson adapter that maps a Joda LocalTime to and from a JSON string holding hours, minutes and
 * seconds.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** Custom (de)serializer for a time of day in the format {@code HH:mm:ss}. */
public class TimeOfDayAdapter implements JsonSerializer, JsonDeserializer {

  @Override
  public Object deserialize(
      JsonElement json,
      Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    // Any non-primitive element, such as an object or an array, yields null, and a primitive that
    // LocalTime.parse cannot read makes it throw.
    return json.isJsonPrimitive() ? org.joda.time.LocalTime.parse(json.getAsString()) : null;
  }

  @Override
  public JsonElement serialize(
      Object src,
      Type typeOfSrc,
      JsonSerializationContext context) {
    org.joda.time.LocalTime time = (org.joda.time.LocalTime) src;
    // Fractional seconds are dropped when writing, so 08:05:30.250 is written as "08:05:30".
    return time != null ? new JsonPrimitive(time.toString("HH:mm:ss")) : null;
  }
}
