/*
 * Records one three-axis sensor reading with its timestamp as an immutable value, created only
 * through the nested builder because the constructor is private.
 */
package com.cyletec;

public class SensorSample {

    private final long timestampMillis;
    private final float x;
    private final float y;
    private final float z;

    private SensorSample(final long timestampMillis, final float x, final float y, final float z) {
        this.timestampMillis = timestampMillis;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public static class SensorSampleBuilder {
        /**
         * -1 marks an unset timestamp; the axes default to 0 when setValues is never called.
         */
        private long timestampMillis = -1;
        private float x;
        private float y;
        private float z;

        public SensorSampleBuilder setValues(final float x, final float y, final float z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public SensorSampleBuilder setTimestampMillis(final long timestampMillis) {
            this.timestampMillis = timestampMillis;
            return this;
        }

        public SensorSample build() {
            // Any timestamp of zero or less, including the unset -1, is replaced by the current
            // wall-clock time. For example, setTimestampMillis(0) gives a sample stamped with the
            // time of build().
            if (timestampMillis <= 0) timestampMillis = System.currentTimeMillis();
            return new SensorSample(timestampMillis, x, y, z);
        }
    }
}
