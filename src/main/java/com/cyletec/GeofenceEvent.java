/*
 * Describes a geofence transition as a RecordedEvent serialized under Gson names. The Builder
 * copies place, position and radius from a LocationSample and stamps the time when it builds.
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class GeofenceEvent extends RecordedEvent {

    public static class Builder {

        private final GeofenceTransition eventType;
        private String placeId;
        private long timestamp = -1L;
        private double latitude = 0.0;
        private double longitude = 0.0;
        private float radius = 0.0f;
        private String type = "unknown";

        public Builder(GeofenceTransition eventType) {
            this.eventType = eventType;
        }

        /**
         * The sample's source id becomes the place id, its provider the type and its accuracy the
         * radius.
         */
        public Builder setGeofence(LocationSample geofence) {
            this.placeId = geofence.getSourceId();
            this.type = geofence.getProvider();
            this.latitude = geofence.getLatitude();
            this.longitude = geofence.getLongitude();
            this.radius = geofence.getAccuracy();
            return this;
        }

        public GeofenceEvent build() {
            // setGeofence must be called first, because without it placeId stays null.
            if (placeId == null) {
                throw new IllegalArgumentException("geofence not defined for event");
            }
            // The timestamp starts at -1 and nothing else sets it. The first build therefore
            // stamps the current time, and later builds from the same Builder reuse it.
            if (timestamp < 0L) {
                timestamp = System.currentTimeMillis();
            }
            return new GeofenceEvent(timestamp, placeId, type, eventType, latitude, longitude, radius);
        }

    }

    @SerializedName("eventType") private final GeofenceTransition eventType;
    @SerializedName("placeId") private final String placeId;
    @SerializedName("latitude") private final double latitude;
    @SerializedName("longitude") private final double longitude;
    @SerializedName("radius") private final float radius;
    /**
     * transient keeps the timestamp out of Gson output; the value still goes to the superclass.
     */
    private final transient long timestamp;
    @SerializedName("type") private final String type;
    @SerializedName("poi") private final boolean poi;


    public GeofenceEvent(
            long timestamp,
            String placeId,
            String type,
            GeofenceTransition eventType,
            double latitude,
            double longitude,
            float radius
    ) {
        // The id mixes time and place: timestamp 1000 with placeId "a" (hash 97) gives 31097.
        // placeId must not be null, and events for the same place in the same millisecond share an
        // id.
        super(31 * timestamp + placeId.hashCode(), timestamp);
        this.timestamp = timestamp;
        this.placeId = placeId;
        this.type = type;
        // poi is true only for the exact type "transitNode".
        this.poi = "transitNode".equals(type);
        this.eventType = eventType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public GeofenceTransition getEventType() {
        return eventType;
    }

    public String getPlaceId() {
        return placeId;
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

    public String getType() {
        return type;
    }
}
