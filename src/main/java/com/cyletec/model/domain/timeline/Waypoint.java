package com.cyletec.model.domain.timeline;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A single recorded point in the user's timeline. It always reports UserActivityType.WAYPOINT as
 * its activity type.
 */
public class Waypoint implements UserActivity {

    /**
     * Never null. It starts empty and is only filled by copying in the constructor.
     */
    @SerializedName("attributes")
    private final Map<String, String> attributes = new HashMap<>();
    @SerializedName("id")
    private final String id;
    @SerializedName("createdTimestamp")
    private final long createdTimestamp;
    @SerializedName("createdTimezone")
    private final String createdTimeZone;
    @SerializedName("waypointType")
    private final WaypointType waypointType;
    /**
     * Location values are boxed, so a missing device or search fix is null rather than zero.
     */
    @SerializedName("deviceLocationLat")
    private final Double deviceLocationLat;
    @SerializedName("deviceLocationLon")
    private final Double deviceLocationLon;
    @SerializedName("deviceLocationHorizontalAccuracy")
    private final Float deviceLocationHorizontalAccuracy;
    @SerializedName("deviceLocationProvider")
    private final String deviceLocationProvider;
    @SerializedName("deviceLocationTimestamp")
    private final Long deviceLocationTimestamp;
    @SerializedName("searchLocationLat")
    private final Double searchLocationLat;
    @SerializedName("searchLocationLon")
    private final Double searchLocationLon;
    @SerializedName("searchLocationHorizontalAccuracy")
    private final Float searchLocationHorizontalAccuracy;
    @SerializedName("searchLocationTimestamp")
    private final Long searchLocationTimestamp;
    @SerializedName("journeyId")
    private final String journeyId;
    @SerializedName("poi")
    private final VibePoi poi;
    /**
     * Unlike the transit types, this has no JsonAdapter, so Gson's default handling of
     * ModeOfTransport applies.
     */
    @SerializedName("transitMode")
    private final ModeOfTransport transitMode;
    @SerializedName("transitDetails")
    private final VibeTransitDetails transitDetails;

    /**
     * Gson calls a no-arg constructor when one exists. Keys absent from the JSON therefore keep
     * these defaults: id "unknown", timestamp 0, type BE_IN and mode UNKNOWN.
     */
    private Waypoint() {
        this("unknown", 0, null, WaypointType.BE_IN, null,
                null, null, null, null, null,
                null, null, null, null,
                null, ModeOfTransport.UNKNOWN, null, null
        );
    }

    /**
     * Constructs a new instance of {@link Waypoint} with provided parameters.
     *
     * @param id                                  Waypoint identifier.
     * @param createdTimestamp                    Timestamp of waypoint.
     * @param createdTimeZone                     Waypoint creation time zone.
     * @param waypointType                        Type of waypoint.
     * @param deviceLocationLat                   Latitude of device location at the time of waypoint creation.
     * @param deviceLocationLon                   Longitude of device location at the time of waypoint creation.
     * @param deviceLocationHorizontalAccuracy    Horizontal accuracy of device location at the time of waypoint creation.
     * @param deviceLocationProvider              Type of provider from which the location was received.
     * @param deviceLocationTimestamp             Timestamp of device location.
     * @param searchLocationLat                   Latitude of the calling location for search results.
     * @param searchLocationLon                   Longitude of the calling location for search results.
     * @param searchLocationHorizontalAccuracy    Horizontal accuracy of the calling location for search results.
     * @param searchLocationTimestamp             Timestamp of searchLocation.
     * @param journeyId                           Unique identifier of journey.
     * @param poi                                 Information about point of interest near the waypoint.
     * @param transitMode                         Mode of transport of transit.
     * @param transitDetails                      Details of transit journey.
     * @param attributes                          Waypoint user defined attributes.
     */
    public Waypoint(String id, long createdTimestamp,
                    String createdTimeZone, WaypointType waypointType,
                    Double deviceLocationLat, Double deviceLocationLon,
                    Float deviceLocationHorizontalAccuracy, String deviceLocationProvider, Long deviceLocationTimestamp,
                    Double searchLocationLat, Double searchLocationLon, Float searchLocationHorizontalAccuracy,
                    Long searchLocationTimestamp, String journeyId,
                    VibePoi poi, ModeOfTransport transitMode, VibeTransitDetails transitDetails, Map<String, String> attributes) {
        this.id = id;
        this.createdTimestamp = createdTimestamp;
        this.createdTimeZone = createdTimeZone;
        this.waypointType = waypointType;
        this.deviceLocationLat = deviceLocationLat;
        this.deviceLocationLon = deviceLocationLon;
        this.deviceLocationHorizontalAccuracy = deviceLocationHorizontalAccuracy;
        this.deviceLocationProvider = deviceLocationProvider;
        this.deviceLocationTimestamp = deviceLocationTimestamp;
        this.searchLocationLat = searchLocationLat;
        this.searchLocationLon = searchLocationLon;
        this.searchLocationHorizontalAccuracy = searchLocationHorizontalAccuracy;
        this.searchLocationTimestamp = searchLocationTimestamp;
        this.journeyId = journeyId;
        this.poi = poi;
        this.transitMode = transitMode;
        this.transitDetails = transitDetails;
        // The map is copied, so the caller's map can change afterwards without effect. A null map
        // gives an empty one.
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    /**
     * User defined waypoint attributes.
     * @return Waypoint user defined attributes
     */
    public Map<String, String> getAttributes() {
        // A read-only view, not a snapshot. It reflects the internal map.
        return Collections.unmodifiableMap(attributes);
    }

    /**
     * Waypoint creation time zone.
     * @return Waypoint creation time zone
     */
    public String getCreatedTimeZone() {
        return createdTimeZone;
    }

    /**
     * Waypoint creation timestamp.
     * @return Timestamp of waypoint creation
     */
    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    /**
     * Horizontal accuracy of device location at the time of waypoint creation.
     * @return Horizontal accuracy of device location at the time of waypoint creation
     */
    public Float getDeviceLocationHorizontalAccuracy() {
        return deviceLocationHorizontalAccuracy;
    }

    /**
     * Latitude of device location at the time of waypoint creation.
     * @return Latitude of device location at the time of waypoint creation
     */
    public Double getDeviceLocationLat() {
        return deviceLocationLat;
    }

    /**
     * Longitude of device location at the time of waypoint creation.
     * @return Longitude of device location at the time of waypoint creation
     */
    public Double getDeviceLocationLon() {
        return deviceLocationLon;
    }

    /**
     * Type of provider from which the location was received.
     * @return Type of provider from which the location was received.
     */
    public String getDeviceLocationProvider() {
        return deviceLocationProvider;
    }

    /**
     * Timestamp of device location.
     * @return Timestamp of device location
     */
    public Long getDeviceLocationTimestamp() {
        return deviceLocationTimestamp;
    }

    /**
     * Waypoint identifier.
     * @return Waypoint identifier
     */
    public String getId() {
        return id;
    }

    /**
     * Identifier of journey.
     * @return Identifier of journey.
     */
    public String getJourneyId() {
        return journeyId;
    }

    /**
     * Gets information about point of interest near the waypoint.
     * @return Information about point of interest near the waypoint
     */
    public VibePoi getPoi() {
        return poi;
    }

    /**
     * Horizontal accuracy of the calling location for search results.
     * @return Horizontal accuracy of the calling location for search results
     */
    public Float getSearchLocationHorizontalAccuracy() {
        return searchLocationHorizontalAccuracy;
    }

    /**
     * Latitude of the calling location for search results.
     * @return Latitude of the calling location for search results.
     */
    public Double getSearchLocationLat() {
        return searchLocationLat;
    }

    /**
     * Longitude of the calling location for search results.
     * @return Longitude of the calling location for search results.
     */
    public Double getSearchLocationLon() {
        return searchLocationLon;
    }

    /**
     * Timestamp of searchLocation.
     * @return Timestamp of searchLocation
     */
    public Long getSearchLocationTimestamp() {
        return searchLocationTimestamp;
    }

    /**
     * Details of transit journey.
     * @return Details of transit journey
     */
    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    /**
     * Mode of transport of transit.
     * @return Mode of transport of transit
     */
    public ModeOfTransport getTransitMode() {
        return transitMode;
    }

    /**
     * Fixed for every instance, whatever the waypoint type.
     */
    @Override
    public UserActivityType getType() {
        return UserActivityType.WAYPOINT;
    }

    /**
     * Type of waypoint
     * @return Type of waypoint
     */
    public WaypointType getWaypointType() {
        return waypointType;
    }
}
