package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.ModeOfTransportAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Departure contains only a set of generic types & some common data. The VibeTransitDetails
 * contains all relevant additional information.
 */
public class Departure {
    /**
     * Filled only by copying in the constructor, so later changes to the caller's map never show
     * up here.
     */
    @SerializedName("attributes")
    private final Map<String, String> attributes = new HashMap<>();

    @SerializedName("id")
    private final String id;

    @SerializedName("departurePoi")
    private final VibePoi poi;

    @SerializedName("departureTimestampPlanned")
    private final long departureTimestampPlanned;

    @SerializedName("departureTimestampActual")
    private final long departureTimestampActual;

    @SerializedName("departureTimezone")
    private final String departureTimezone;

    /**
     * Read and written through ModeOfTransportAdapter rather than Gson's default enum handling.
     */
    @SerializedName("transitMode")
    @JsonAdapter(ModeOfTransportAdapter.class)
    private final ModeOfTransport transitMode;

    @SerializedName("transitDetails")
    private final VibeTransitDetails transitDetails;

    @SerializedName("polyline")
    private final String polyline;

    /**
     * Default constructor used during parsing by GSON, so a missing attributes key leaves the map
     * empty.
     */
    private Departure() {
        this(null, null, null, 0L, 0L, null, null, null, null);
    }

    public Departure(String id,
                     VibePoi poi,
                     ModeOfTransport transitMode,
                     long plannedTimestamp,
                     long actualTimestamp,
                     String timezone,
                     VibeTransitDetails transitDetails,
                     String polyline,
                     Map<String, String> attributes) {
        this.id = id;
        this.poi = poi;
        this.departureTimestampPlanned = plannedTimestamp;
        this.departureTimestampActual = actualTimestamp;
        this.departureTimezone = timezone;
        this.transitMode = transitMode;
        this.transitDetails = transitDetails;
        this.polyline = polyline;
        // A null map leaves attributes empty, so getAttributes returns an empty map rather than
        // null for objects built here.
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    /**
     * Returns the actual timestamp if available or the planned timestamp.
     *
     * @return The actual departure timestamp or the most probable one from the planned
     */
    public long getActualDepartureTimestamp() {
        // An actual timestamp of zero or below counts as not set. For example, actual 0 and
        // planned 1000 give 1000, while actual 1200 and planned 1000 give 1200.
        return departureTimestampActual > 0 ? departureTimestampActual : departureTimestampPlanned;
    }

    /**
     * Returns the additional attributes of this departure as an unmodifiable map.
     *
     * @return Map of attributes, might be empty, never null
     */
    public Map<String, String> getAttributes() {
        // This is a read-only view; the backing map stays owned by this departure.
        return Collections.unmodifiableMap(attributes);
    }

    /**
     * Returns the timezone id. If there is a departure timestamp set for this {@link Departure},
     * it indicates which timezone this is happening in.
     *
     * @return ID of the used timezone for this {@link Departure}.
     */
    public String getDepartureTimezone() {
        return departureTimezone;
    }

    /**
     * Get the uniquely identifying ID for a certain departure.
     *
     * @return unique ID
     */
    public String getId() {
        return id;
    }

    /**
     * Returns only the planned timestamp.
     *
     * @return The planned timestamp
     */
    public long getPlannedDepartureTimestamp() {
        return departureTimestampPlanned;
    }

    /**
     * Get a {@link VibePoi} representation of the point where the transportation service departs.
     *
     * @return the POI of this departure.
     */
    public VibePoi getPoi() {
        return poi;
    }

    /**
     * Gets the encoded polyline of the geographic pathway.
     *
     * @return Geographic pathway as encoded String
     */
    public String getPolyline() {
        return polyline;
    }

    /**
     * Gets all the additional information for this departure.
     *
     * @return Additional information that depend on the transit mode itself.
     */
    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    /**
     * Gets a generic type of transport.
     *
     * @return the type of transport described in this departure.
     */
    public ModeOfTransport getTransitMode() {
        return transitMode;
    }
}
