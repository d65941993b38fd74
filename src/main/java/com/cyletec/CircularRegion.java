/*
 * Immutable circle, made of a centre latitude and longitude plus a radius, stamped with a time in
 * milliseconds. It is built through a Builder that requires the location and falls back to the
 * current time when no timestamp was set.
 */
package com.cyletec;

public class CircularRegion {

    private final long timestamp;
    private final double latitude;
    private final double longitude;

    private final float radius;

    public CircularRegion(long timestamp, double latitude, double longitude, float radius) {
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class Builder {

        /**
         * Boxed, so build() can tell an unset location from real 0.0 coordinates.
         */
        private Double latitude;
        private Double longitude;

        private Float radius;
        /**
         * A negative value means no timestamp was given; build() replaces it with the current
         * time.
         */
        private long timestamp = -1;

        /**
         * Location and radius are set together, so build() can check all three as one group.
         */
        public Builder setLocationAndRadius(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;

            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public CircularRegion build() {
            // These are null only if setLocationAndRadius was never called on this builder.
            if (latitude == null || longitude == null || radius == null) {
                throw new IllegalArgumentException("Circular region must be provided");
            }

            if (timestamp < 0) {
                // The fallback is stored in the builder, so later build() calls on the same
                // builder reuse this time. An explicit negative timestamp such as -5 is replaced
                // the same way.
                timestamp = System.currentTimeMillis();
            }

            return new CircularRegion(timestamp, latitude, longitude, radius);
        }

    }


}
