/*
 * Event record holding a name and a millisecond timestamp, built directly or through EventBuilder.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class TimedEvent extends RecordedEvent {
    @SerializedName("event")
    private final String event;
    /**
     * transient keeps Gson from writing this copy; only the event name is serialized here, next to
     * whatever the superclass writes.
     */
    private final transient long timestamp;

    public TimedEvent(long timestamp, String type) {
        super(timestamp);
        this.timestamp = timestamp;
        this.event = type;
    }

    public String getEvent() {
        return event;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class EventBuilder {
        private final String event;
        private long timestamp = -1;

        public EventBuilder(String event) {
            this.event = event;
        }

        public EventBuilder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public TimedEvent build() {
            // Any negative timestamp, including the default -1, becomes the current time, while 0
            // is kept. The builder stores the chosen time, so a second build reuses it.
            if (timestamp < 0) {
                timestamp = System.currentTimeMillis();
            }

            return new TimedEvent(timestamp, event);
        }
    }
}
