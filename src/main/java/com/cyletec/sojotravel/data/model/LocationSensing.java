/*
 * Holds one location sample and serializes it to an org.json JSONObject by way of Gson. The no-arg
 * constructor fills every field except bearing with fixed values and sets id to the current time
 * in milliseconds; each field has a plain getter and setter.
 */
package com.cyletec.sojotravel.data.model;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationSensing {
    /**
     * Bearing starts at 0.0 from its initializer; the constructor leaves it untouched.
     */
    private Double bearing = 0.0;
    private Double altitude;
    private String recordedTimestamp;
    private Double longitude;
    private long id;
    private String createdTimestamp;
    private Double horizontalAccuracy;
    private Double latitude;
    private Double speed;
    private Double verticalAccuracy;


    public LocationSensing() {
        recordedTimestamp = "2017-11-30T00:18:34.000+0000";
        altitude = 23.100000381469727;
        longitude = 103.8432002;
        // The id comes from the wall clock, so two instances made within the same millisecond
        // share it.
        id = System.currentTimeMillis();
        createdTimestamp = "2017-11-30T00:18:34.180+0000";
        horizontalAccuracy = 22.0;
        latitude = 1.2836846;
        speed = 0.0;
        verticalAccuracy = 0.0;
    }

    public final Double getBearing() {
        return this.bearing;
    }

    public final void setBearing(Double bearing) {
        this.bearing = bearing;
    }

    public final Double getAltitude() {
        return this.altitude;
    }

    public final void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public final String getRecordedTimestamp() {
        return this.recordedTimestamp;
    }

    public final void setRecordedTimestamp(String recordedTimestamp) {
        this.recordedTimestamp = recordedTimestamp;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getCreatedTimestamp() {
        return this.createdTimestamp;
    }

    public final void setCreatedTimestamp(String createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public final Double getHorizontalAccuracy() {
        return this.horizontalAccuracy;
    }

    public final void setHorizontalAccuracy(Double horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final Double getSpeed() {
        return this.speed;
    }

    public final void setSpeed(Double speed) {
        this.speed = speed;
    }

    public final Double getVerticalAccuracy() {
        return this.verticalAccuracy;
    }

    public final void setVerticalAccuracy(Double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    /**
     * Gson writes the fields under their Java names and leaves out any that are null, then the
     * string is parsed into a JSONObject. If parsing throws, the stack trace is printed and the
     * empty JSONObject created first is returned.
     */
    public final JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        String json = (new Gson()).toJson(this);

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
