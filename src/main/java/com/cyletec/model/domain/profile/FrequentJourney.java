package com.cyletec.model.domain.profile;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.ModeOfTransportAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Model to represent a frequent journey.
 */
public class FrequentJourney {

    @SerializedName("sourceId")
    private final String sourceId;

    @SerializedName("sourceName")
    private final String sourceName;

    /**
     * -1 comes from the no-argument constructor when the JSON gives no timestamp; check for it
     * before use.
     */
    @SerializedName("departureTimestamp")
    private final long departureTimestamp;

    /**
     * The timezone is kept as a separate string next to the timestamp.
     */
    @SerializedName("departureTimezone")
    private final String departureTimezone;

    @SerializedName("startStation")
    private final String startStation;

    @SerializedName("startStationId")
    private final String startStationId;

    @SerializedName("endStation")
    private final String endStation;

    @SerializedName("endStationId")
    private final String endStationId;

    @SerializedName("identifier")
    private final String identifier;

    @SerializedName("provider")
    private final String provider;

    /**
     * Read and written through ModeOfTransportAdapter under the key transportType; the getter is
     * getModeOfTransport.
     */
    @JsonAdapter(ModeOfTransportAdapter.class)
    @SerializedName("transportType")
    private final ModeOfTransport mot;

    /** Private constructor for deserializer. */
    @SuppressWarnings("unused")
    private FrequentJourney() {
        // Gson uses this constructor, so fields absent from the JSON keep these defaults:
        // timestamp -1 and mode UNKNOWN rather than 0 and null.
        this(null, null, -1L, null, null, null, null, null, null, null, ModeOfTransport.UNKNOWN);
    }

    /**
     * Constructs frequent journey object.
     *
     * @param sourceId object source ID
     * @param sourceName object source name
     * @param departureTimestamp frequent journey departure timestamp
     * @param departureTimezone frequent journey departure timestamp timezone
     * @param startStation frequent journey start station
     * @param startStationId frequent journey start station identifier
     * @param endStation frequent journey end station
     * @param endStationId frequent journey end station identifier
     * @param identifier frequent journey identifier
     * @param provider frequent journey provider
     * @param mot frequent journey mode of transport
     */
    public FrequentJourney(String sourceId,
                           String sourceName,
                           long departureTimestamp,
                           String departureTimezone,
                           String startStation,
                           String startStationId,
                           String endStation,
                           String endStationId,
                           String identifier,
                           String provider,
                           ModeOfTransport mot) {
        // No argument is checked; any object argument may be null.
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.departureTimestamp = departureTimestamp;
        this.departureTimezone = departureTimezone;
        this.startStation = startStation;
        this.startStationId = startStationId;
        this.endStation = endStation;
        this.endStationId = endStationId;
        this.identifier = identifier;
        this.provider = provider;
        this.mot = mot;
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public String getDepartureTimezone() {
        return departureTimezone;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getEndStationId() {
        return endStationId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public ModeOfTransport getModeOfTransport() {
        return mot;
    }

    public String getProvider() {
        return provider;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getStartStationId() {
        return startStationId;
    }
}
