/*
 * Immutable three-axis acceleration reading stamped with a time in milliseconds. The constructor
 * is private, so instances come only from the nested builder. The builder collects the three axis
 * values and an optional timestamp, and build uses the current wall-clock time when no positive
 * timestamp was given.
 */
package com.cyletec;

public class AccelerationSample {
    private final long timestamp;
    private final float accelX;
    private final float accelY;
    private final float accelZ;

    private AccelerationSample(long timestamp, float accelX, float accelY, float accelZ) {
        this.timestamp = timestamp;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelZ = accelZ;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    public float getAccelZ() {
        return accelZ;
    }

    /**
     * Builder class for {@link AccelerationSample}
     */
    public static class AccelerationSampleBuilder {
        /**
         * Starts at -1 so that build can tell an unset timestamp from a supplied one.
         */
        private long timestamp = -1;
        private float accelX;
        private float accelY;
        private float accelZ;

        public AccelerationSampleBuilder setAcceleration(float accelX, float accelY, float accelZ) {
            this.accelX = accelX;
            this.accelY = accelY;
            this.accelZ = accelZ;
            return this;
        }

        public AccelerationSampleBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public AccelerationSample build() {
            // Any value of zero or below counts as unset. The current time is written back into
            // the builder, so a second build on the same builder reuses that first time instead of
            // reading the clock again.
            if (this.timestamp <= 0) {
                this.timestamp = System.currentTimeMillis();
            }
            return new AccelerationSample(timestamp, accelX, accelY, accelZ);
        }
    }
}
