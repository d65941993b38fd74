/*
 * A Gson deserializer that accepts either a flat array of statistics or an object keyed by period
 * whose values are arrays, and returns a List of ProfileStatistic.
 */
package com.cyletec;

import com.cyletec.model.domain.profile.ProfileStatistic;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProfileStatisticDeserializer implements JsonDeserializer {
  @Override
  public Object deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
    // Stays null only for null input; a JsonNull, a primitive or an object with no array values
    // yields an empty list.
    List<ProfileStatistic> list = null;
    if (json != null) {
      list = new ArrayList<>();
      // Array form: each element is handed back to the context to be read as a ProfileStatistic.
      if (json.isJsonArray()) {
        for (JsonElement element : json.getAsJsonArray()) {
          list.add(context.deserialize(element, ProfileStatistic.class));
        }
      } else if (json.isJsonObject()) {
        // Object form: each key is the period, and non-array values are skipped. Every array
        // element must be an object with name and value. Example: key week holding one element
        // whose name is n and whose value is 3 yields ProfileStatistic("week", type of n, 3.0).
        Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
          String period = entry.getKey();
          if (entry.getValue().isJsonArray()) {
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
              JsonObject obj = element.getAsJsonObject();
              ProfileStatistic.Type type = context.deserialize(obj.get("name"),
                  ProfileStatistic.Type.class);
              double value = obj.get("value")
                  .getAsDouble();
              list.add(new ProfileStatistic(period, type, value));
            }
          }
        }
      }
    }
    return list;
  }
}
