/*
 * Represents a timestamped status report for one named sensor: its ServiceState and an optional
 * reason, serialized with Gson. The Builder stamps the current time and refuses an ERROR state
 * that has no reason. The nested adapter writes the state as a plain JSON boolean and maps that
 * boolean back to ENABLED or DISABLED when reading.
 */
package com.cyletec;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class SensorStatus extends RecordedEvent {
    
    @SerializedName("sensor")
    private final String sensor;
    
    @SerializedName("reason")
    private final String reason;
    
    @JsonAdapter(EnabledStateAdapter.class)
    @SerializedName("active")
    private final ServiceState active;
    
    /**
     * Holds the same value passed to the superclass as the timestamp; being transient, Gson leaves
     * it out of the JSON it writes.
     */
    private final transient long startedAt;

    public SensorStatus(long timestamp, String sensor, ServiceState active, String reason) {
        super(timestamp);
        
        this.startedAt = timestamp;
        this.sensor = sensor;
        this.active = active;
        this.reason = reason;
    }

    public String getSensor() {
        return this.sensor;
    }

    public String getReason() {
        return this.reason;
    }

    public ServiceState getActive() {
        return this.active;
    }

    public long getStartedAt() {
        return this.startedAt;
    }
    
    public static class Builder {
        
		/**
		 * -1 marks "not set"; no method here assigns it, so build stamps the current time.
		 */
		private long timestamp = -1;
        private ServiceState state;
        private String reason = null;
        private final String sensor;

        public Builder(String sensor) {
            this.sensor = sensor;
        }
        
        public Builder withState(ServiceState state) {
            this.state = state;
            return this;
        }
        
        public Builder withReason(String reason) {
            this.reason = reason;
            return this;
        }
        
        public SensorStatus build() {
            // Only ERROR needs a reason; a null state or any other state builds with a null
            // reason.
            if (ServiceState.ERROR == this.state && this.reason == null) {
                throw new IllegalArgumentException("State cannot be error without a reason");
            }
            
            // Once filled in, the time stays in this builder, so a second build call on the same
            // builder reuses the first call's time.
            if (timestamp < 0) {
                timestamp = System.currentTimeMillis();
            }
            
            return new SensorStatus(timestamp, sensor, state, reason);
        }
    }
    
    /**
     * Only ENABLED writes true; DISABLED, ERROR and any other value write false, so an ERROR state
     * reads back as DISABLED. A JSON null, or a null element, reads back as a null state.
     */
    private static class EnabledStateAdapter implements JsonSerializer, JsonDeserializer {
        
        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
            
            if (json == null || JsonNull.INSTANCE.equals(json)) {
                return null;
            }
            
            return json.getAsBoolean() ? ServiceState.ENABLED : ServiceState.DISABLED;
        }
        
        @Override
        public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
            ServiceState enabled = (ServiceState) src;
            return new JsonPrimitive(ServiceState.ENABLED == enabled);
        }
    }
}
