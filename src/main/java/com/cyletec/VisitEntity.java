/*
 * Represents one immutable visit: arrival and departure times, a recording time and a circular
 * location given by latitude, longitude and horizontal accuracy. Gson serializes it, with the two
 * timestamps going through LongTypeAdapter. The Builder gathers the values, requires the location,
 * and fills any unset timestamp before it calls the constructor.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class VisitEntity extends RecordedEvent {
    @SerializedName("arrivalTimestamp")
    @JsonAdapter(LongTypeAdapter.class)
    private final long arrivalTimestamp;

    @SerializedName("departureTimestamp")
    @JsonAdapter(LongTypeAdapter.class)
    private final long departureTimestamp;

    /**
     * Being transient, recordedAt is left out of Gson input and output, though it is still passed
     * to RecordedEvent.
     */
    private final transient long recordedAt;

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    @SerializedName("horizontalAccuracy")
    private final float horizontalAccuracy;

    public VisitEntity(long entryTimestamp, long exitTimestamp, long recordedAt,
                 double latitude, double longitude, float horizontalAccuracy) {
        // The arrival time also serves as the base event's timestamp, so the two always match.
        super(entryTimestamp, recordedAt);

        this.arrivalTimestamp = entryTimestamp;
        this.departureTimestamp = exitTimestamp;
        this.recordedAt = recordedAt;
        this.latitude = latitude;
        this.longitude = longitude;
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public long getArrivalTimestamp() {
        return arrivalTimestamp;
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public long getRecordedAt() {
        return recordedAt;
    }

    /**
     * A timestamp of -1 means unset, and build treats any negative value the same way. For
     * example, withArrivalTimestamp(-5) still gives an arrival of now.
     */
    public static class Builder {
        /**
         * The location fields are boxed so that null can mark them as not yet set.
         */
        private Double latitude;

        private Double longitude;

        private Float horizontalAccuracy;

        private long recordedAt = -1;

        private long arrivalTimestamp = -1;

        private long departureTimestamp = -1;

        public VisitEntity.Builder withLocation(double latitude, double longitude, float horizontalAccuracy) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.horizontalAccuracy = horizontalAccuracy;

            return this;
        }

        public VisitEntity.Builder withArrivalTimestamp(long timestamp) {
            arrivalTimestamp = timestamp;
            return this;
        }

        /**
         * Delegates to withLocation, so a later call to either replaces the earlier location.
         */
        public VisitEntity.Builder withCoordinate(Coordinate coordinate, float horizontalAccuracy) {
            return withLocation(coordinate.getLatitude(), coordinate.getLongitude(), horizontalAccuracy);
        }

        /**
         * Throws IllegalArgumentException unless a location was set. Defaults are written back
         * into the builder, so a reused builder keeps the first build's times.
         */
        public VisitEntity build() {
            if (latitude == null || longitude == null || horizontalAccuracy == null) {
                throw new IllegalArgumentException("Circular region must be provided");
            }

            // One reading of the clock serves both defaults, so a defaulted arrival and a
            // defaulted recordedAt are equal.
            long now = System.currentTimeMillis();

            if (arrivalTimestamp < 0) {
                arrivalTimestamp = now;
            }

            if (departureTimestamp < 0) {
                // An unset departure becomes this fixed constant rather than the current time.
                departureTimestamp = 64092211200000L;
            }

            if (recordedAt < 0) {
                recordedAt = now;
            }

            return new VisitEntity(
                arrivalTimestamp,
                departureTimestamp,
                recordedAt,
                latitude,
                longitude,
                horizontalAccuracy
            );
        }

        public VisitEntity.Builder withDepartureTimestamp(long timestamp) {
            departureTimestamp = timestamp;
            return this;
        }

        public VisitEntity.Builder withRecordedAt(long timestamp) {
            recordedAt = timestamp;
            return this;
        }
    }
}
