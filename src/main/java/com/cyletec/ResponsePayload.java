/*
 * Gson model of a response payload with sensor switches, a region monitoring config and sync
 * timestamps. The sensors member goes through SensorsDeserializer, which keeps only the names that
 * are switched on.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;

public class ResponsePayload {
    @SerializedName("sensors")
    @JsonAdapter(SensorsDeserializer.class)
    private final MonitorsConfig sensors;
    @SerializedName("config")
    private final RegionMonitoringConfig config;
    @SerializedName("data")
    private final SyncTimestamps data;

    /**
     * Gson calls this constructor and then sets the final fields from the JSON; any member absent
     * from the JSON stays null.
     */
    private ResponsePayload() {
        this(null, null, null);
    }

    public ResponsePayload(MonitorsConfig sensors, RegionMonitoringConfig config, SyncTimestamps data) {
        this.sensors = sensors;
        this.config = config;
        this.data = data;
    }

    public SyncTimestamps getData() {
        return data;
    }

    public MonitorsConfig getSensors() {
        return sensors;
    }

    public RegionMonitoringConfig getConfig() {
        return config;
    }

    /**
     * Expects a JSON object, and reads each value as a string that passes only if it equals
     * "true", ignoring case. For example {"gps": true, "wifi": "false", "acc": "yes"} gives {gps}.
     * A nested object or array as a value makes getAsString throw.
     */
    static final class SensorsDeserializer implements JsonDeserializer<MonitorsConfig> {
        @Override
        public MonitorsConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            HashSet<String> enabledSensors = new HashSet<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                boolean enabled = Boolean.parseBoolean(entry.getValue().getAsString());
                if (enabled) {
                    enabledSensors.add(key);
                }
            }
            return new MonitorsConfig(enabledSensors);
        }
    }
}
