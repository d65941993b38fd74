/*
 * Gson model pairing a set of monitor names with a SensingConfig. The nested adapter lets the
 * monitor field arrive either as a plain JSON array or as an object wrapping that array under
 * "monitors".
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Set;

public class MonitorConfig {

  @JsonAdapter(MonitorSetAdapter.class)
  @SerializedName("monitor")
  public Set<String> monitors = Collections.emptySet();

  @SerializedName("config")
  public SensingConfig config = new SensingConfig();

  private static final class MonitorSetAdapter implements JsonDeserializer<Set<String>>, JsonSerializer<Set<String>> {

    @Override
    public Set<String> deserialize(JsonElement json,
        Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      // Absent or JSON null input yields an empty set rather than null.
      Set<String> monitors = Collections.emptySet();
      if (json != null && !JsonNull.INSTANCE.equals(json)) {
        if (json.isJsonArray()) {
          monitors = context.deserialize(json, typeOfT);
        } else if (json.isJsonObject()) {
          final JsonObject jsonObject = json.getAsJsonObject();
          final JsonElement monitorSet = jsonObject.get("monitors");
          // For the object form only the "monitors" member is read; any other members are ignored.
          monitors = context.deserialize(monitorSet, typeOfT);
        } else {
          // Strings, numbers and booleans are rejected with JsonParseException.
          throw new JsonParseException("Unexpected data type deserializing monitor set");
        }
      }

      return monitors;
    }

    @Override
    public JsonElement serialize(Set<String> src,
        Type typeOfSrc,
        JsonSerializationContext context) {
      if (src != null) {
        if (!src.isEmpty()) {
          return context.serialize(src, typeOfSrc);
        }
      }

      // A null or empty set returns null instead of an empty JSON array.
      return null;
    }
  }

}
