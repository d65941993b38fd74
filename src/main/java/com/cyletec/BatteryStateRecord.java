package com.cyletec;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the current battery state of the device.
 */
public class BatteryStateRecord extends RecordedEvent {

    /**
     * Timestamp of the sample.
     */
    private final transient long timestamp;

    /**
     * State of the device battery.
     */
    @SerializedName("batteryState")
    private final int batteryState;

    /**
     * The timestamp goes to the parent and is also kept here. It is transient, so Gson leaves this
     * copy out and this class adds only "batteryState" to the JSON.
     */
    public BatteryStateRecord(long timestamp, int batteryState) {
        super(timestamp);
        this.timestamp = timestamp;
        this.batteryState = batteryState;

    }

    /**
     * @return the battery state of the device
     */
    public int getBatteryState() {
        return batteryState;
    }

    /**
     * @return the battery state timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Builder for {@link BatteryStateRecord}
     */
    public static class Builder {

        /**
         * Both fields start at 0, so calling build() before setValues gives a record with
         * timestamp 0 and battery state 0.
         */
        private long timestamp;

        private int batteryState;

        /**
         * Set default or current battery state values
         *
         * @param batteryState the battery state
         * @param timestamp    the timestamp
         * @return the builder reference
         */
        public Builder setValues(int batteryState, long timestamp) {
            this.batteryState = batteryState;
            this.timestamp = timestamp;

            return this;
        }

        /**
         * Builds the battery state record
         *
         * @return the record
         */
        public BatteryStateRecord build() {
            return new BatteryStateRecord(timestamp, batteryState);
        }

    }
}
