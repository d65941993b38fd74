/*
 * Holds one immutable location fix as a RecordedEvent, with Gson field names set by annotations
 * and several fields read and written through custom adapters. Instances come from the public
 * constructor, from LocationDataBuilder, or from the private no-argument constructor. The builder
 * requires coordinates and fills any unset optional value with -1. The timestamp and elapsed
 * realtime go to the RecordedEvent constructor and are also kept in this class; the elapsed
 * realtime is transient, so Gson neither writes nor reads it.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class LocationData extends RecordedEvent {

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    @SerializedName("createdTimestamp")
    @JsonAdapter(LongTypeAdapter.class)
    private final long createdTimestamp;

    @SerializedName("horizontalAccuracy")
    @JsonAdapter(NumberAdapter.class)
    private final float horizontalAccuracy;

    @SerializedName("altitude")
    @JsonAdapter(NumberAdapter.class)
    private final double altitude;

    @SerializedName("verticalAccuracy")
    @JsonAdapter(NumberAdapter.class)
    private final float verticalAccuracy;

    @SerializedName("speed")
    @JsonAdapter(NumberAdapter.class)
    private final float speed;

    @SerializedName("speedAccuracy")
    @JsonAdapter(NumberAdapter.class)
    private final float speedAccuracy;

    @SerializedName("bearing")
    @JsonAdapter(NumberAdapter.class)
    private final float bearing;

    @SerializedName("bearingAccuracy")
    @JsonAdapter(NumberAdapter.class)
    private final float bearingAccuracy;

    /**
     * Because it is transient it never appears in the JSON, so an object read by Gson keeps
     * whatever its construction path set, for example 0 from the no-argument constructor.
     */
    private final transient long elapsedRealtime;

    @SerializedName("mocked")
    @JsonAdapter(BooleanAdapter.class)
    private final boolean mocked;

    /**
     * Gives Gson a no-argument way to create an instance before filling fields: NaN coordinates,
     * -1 for accuracies, speed, bearing and altitude, and 0 for both times, so a field missing
     * from the JSON keeps these values.
     */
    private LocationData() {
        this(0L,
                Double.NaN,
                Double.NaN,
                -1f,
                -1.0,
                -1f,
                -1f,
                -1f,
                -1f,
                -1f,
                0L,
                false);
    }

    public LocationData(
            final long createdTimestamp,
            final double latitude,
            final double longitude,
            final float horizontalAccuracy,
            final double altitude,
            final float verticalAccuracy,
            final float speed,
            final float speedAccuracy,
            final float bearing,
            final float bearingAccuracy,
            final long elapsedRealtime,
            final boolean mocked) {
        // The timestamp and elapsed realtime are handed to RecordedEvent and are also stored in
        // this class's own fields below.
        super(createdTimestamp, elapsedRealtime);

        this.createdTimestamp = createdTimestamp;

        this.latitude = latitude;
        this.longitude = longitude;

        this.horizontalAccuracy = horizontalAccuracy;

        this.altitude = altitude;
        this.verticalAccuracy = verticalAccuracy;

        this.speed = speed;
        this.speedAccuracy = speedAccuracy;

        this.bearing = bearing;
        this.bearingAccuracy = bearingAccuracy;

        this.elapsedRealtime = elapsedRealtime;

        this.mocked = mocked;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getBearingAccuracy() {
        return bearingAccuracy;
    }

    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public float getSpeed() {
        return speed;
    }

    public float getSpeedAccuracy() {
        return speedAccuracy;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public float getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public boolean isMocked() {
        return mocked;
    }

    /**
     * Each setter returns the same builder so calls can be chained, and the last call for a field
     * wins; for example, setBearing(90) after setBearingAndAccuracy(45, 5) gives bearing 90 with
     * accuracy 5.
     */
    public static class LocationDataBuilder {
        private final long timestampMillis;
        /**
         * Boxed and null until setCoordinates runs, so build() can tell unset coordinates from a
         * real 0.0 latitude or longitude.
         */
        private Double latitude = null;
        private Double longitude = null;

        /**
         * Optional values default to -1 (mocked to false) and reach the object unchanged when
         * their setter is never called.
         */
        private float horizontalAccuracy = -1f;

        private double altitude = -1.0;
        private float verticalAccuracy = -1f;

        private float speed = -1f;
        private float speedAccuracy = -1f;

        private float bearing = -1f;
        private float bearingAccuracy = -1f;

        /**
         * No setter exists for this, so it starts at -1 and build() replaces it.
         */
        private long elapsedRealtime = -1L;

        private boolean mocked = false;

        public LocationDataBuilder(final long timestampMillis) {
            this.timestampMillis = timestampMillis;
        }

        /**
         * Changes only the altitude; vertical accuracy keeps its current value, which is -1 unless
         * setAltitudeAndVerticalAccuracy ran.
         */
        public LocationDataBuilder setAltitude(final double altitude) {
            this.altitude = altitude;
            return this;
        }

        public LocationDataBuilder setCoordinates(final double latitude, final double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public LocationDataBuilder setAltitudeAndVerticalAccuracy(
                final double altitude, final float verticalAccuracy) {
            this.verticalAccuracy = verticalAccuracy;
            this.altitude = altitude;
            return this;
        }

        public LocationDataBuilder setBearing(final float bearing) {
            this.bearing = bearing;
            return this;
        }

        public LocationDataBuilder setBearingAndAccuracy(
                final float bearing, final float accuracy) {
            this.bearingAccuracy = accuracy;
            this.bearing = bearing;
            return this;
        }

        public LocationDataBuilder setMocked(final boolean mocked) {
            this.mocked = mocked;
            return this;
        }

        /**
         * Throws IllegalArgumentException when setCoordinates was never called; otherwise it
         * copies the builder's values into a new LocationData.
         */
        public LocationData build() {
            if (latitude == null || longitude == null) {
                throw new IllegalArgumentException("Coordinates must be provided");
            }

            // This wall-clock reading is used only as the fallback elapsed realtime; the object's
            // timestamp is the timestampMillis given to the builder.
            final long createdTimestamp = System.currentTimeMillis();

            // The fallback is written back into the builder, so a later build() on the same
            // builder reuses the first value instead of reading the clock again.
            if (elapsedRealtime < 0) {
                elapsedRealtime = createdTimestamp;
            }

            return new LocationData(
                    timestampMillis,
                    latitude,
                    longitude,
                    horizontalAccuracy,
                    altitude,
                    verticalAccuracy,
                    speed,
                    speedAccuracy,
                    bearing,
                    bearingAccuracy,
                    elapsedRealtime,
                    mocked);
        }

        public LocationDataBuilder setHorizontalAccuracy(final float horizontalAccuracy) {
            this.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        /**
         * Sets both values together; setSpeed alone leaves speedAccuracy untouched.
         */
        public LocationDataBuilder setSpeedAndAccuracy(final float speed, final float accuracy) {
            this.speedAccuracy = accuracy;
            this.speed = speed;
            return this;
        }

        public LocationDataBuilder setSpeed(final float speed) {
            this.speed = speed;
            return this;
        }
    }
}
