/*
 * One pressure reading with its time. Gson writes only the pressure, under the name "pressure".
 * The Builder fills in the current time when no timestamp was given.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class PressureSample extends RecordedEvent {

    /**
     * transient keeps Gson from writing this field; the same value is also handed to the
     * RecordedEvent constructor.
     */
    private final transient long timestamp;

    @SerializedName("pressure")
    private final int pressure;

    public PressureSample(long timestamp, int pressure) {
        super(timestamp);
        this.timestamp = timestamp;
        this.pressure = pressure;
    }

    public int getPressure() {
        return pressure;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class Builder {
        /**
         * -1 means "not set". build() treats any negative value as unset, so setTimestamp(-5) also
         * gets the current time.
         */
        private long timestamp = -1;
        private int pressure = 0;

        public Builder() {
        }

        public Builder setPressure(int pressure) {
            this.pressure = pressure;
            return this;
        }

        public Builder setTimestamp(long time) {
            this.timestamp = time;
            return this;
        }

        public PressureSample build() {
            if (this.timestamp < 0L) {
                this.timestamp = System.currentTimeMillis();
            }

            return new PressureSample(timestamp, pressure);
        }
    }

}
