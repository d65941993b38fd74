/*
 * Converts a Config to and from a flat JSON object with Gson. Three keys are reserved: client_id
 * gives a string, device_identifier_disabled gives a boolean, and data gives a LegalSettings
 * decoded through the context. Every other key is read as a string header. serialize writes the
 * reserved keys from getBaseUrl, isEnabled and getLegal, then adds each header as a top-level key.
 */
package com.cyletec;

import com.cyletec.common.api.config.data.Config;
import com.cyletec.common.api.config.data.LegalSettings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConfigTypeAdapter implements JsonDeserializer, JsonSerializer {
  @Override
  public Object deserialize(JsonElement jsonElement, Type type,
      JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
    JsonObject jsonObject = jsonElement.getAsJsonObject();
    HashMap<String, String> headers = new HashMap<>();
    String clientId = null;
    boolean deviceIdentifierDisabled = false;
    LegalSettings legalSettings = null;
    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
      String key = entry.getKey();
      // c picks the branch: 0 is client_id, 1 is device_identifier_disabled, 2 is data, and 65535
      // is any other key. equals confirms each hash match, so a key whose hash collides still
      // falls through to the header branch.
      char c = 65535;
      int hashCode = key.hashCode();
      if (hashCode != -1904089585) {
        if (hashCode != 3076010) {
          if (hashCode == 1973490153 && key.equals("device_identifier_disabled")) {
            c = 1;
          }
        } else if (key.equals("data")) {
          c = 2;
        }
      } else if (key.equals("client_id")) {
        c = 0;
      }
      if (c == 0) {
        clientId = entry.getValue().getAsString();
      } else if (c != 1) {
        if (c != 2) {
          // getAsString needs a primitive value, so an unknown key holding an object or array
          // makes deserialization throw.
          headers.put(entry.getKey(), entry.getValue().getAsString());
        } else {
          legalSettings =
              jsonDeserializationContext.deserialize(entry.getValue(), LegalSettings.class);
        }
      } else {
        deviceIdentifierDisabled = entry.getValue().getAsBoolean();
      }
    }
    // Absent keys leave clientId and legalSettings null and the flag false, while headers is
    // always a non-null map.
    return new Config(clientId, deviceIdentifierDisabled, headers, legalSettings);
  }

  @Override
  public JsonElement serialize(Object src, Type type,
      JsonSerializationContext jsonSerializationContext) {
    Config config = (Config) src;
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("client_id", config.getBaseUrl());
    jsonObject.addProperty("device_identifier_disabled", Boolean.valueOf(config.isEnabled()));
    jsonObject.add("data", jsonSerializationContext.serialize(config.getLegal()));
    // Headers are added after the reserved keys, so a header named, say, "data" replaces the
    // serialized legal settings.
    for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
      jsonObject.addProperty(entry.getKey(), entry.getValue());
    }
    return jsonObject;
  }
}
