/*
 * Describes one journey as Gson-mapped fields plus its list of legs. Several fields accept
 * alternate JSON names, so payloads naming them motSegmentId, startLocation, endLocation, mot or
 * transport fill the same fields. The transport type is read through TypeUnwrapDeserializer and
 * kept as a plain string.
 */
package com.cyletec.model.domain;

import com.cyletec.TypeUnwrapDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Journey consists of one or more legs.
 */
@Deprecated
public class Journey {
    /**
     * Initialized at declaration rather than in the constructor, so a null legs argument leaves an
     * empty list instead of null.
     */
    @SerializedName("legs")
    private final List<Leg> legs = new ArrayList<>();
    @SerializedName(alternate = "motSegmentId", value = "id")
    private final String id;
    @SerializedName("sourceId")
    private final String sourceId;
    @SerializedName("startTime")
    private final long startTime;
    @SerializedName("sourceName")
    private final String sourceName;
    @SerializedName(alternate = "startLocation", value = "departure")
    private final Location departure;
    @SerializedName(alternate = "endLocation", value = "arrival")
    private final Location arrival;
    @SerializedName("endTime")
    private final long endTime;
    /**
     * Stored as a raw string rather than a ModeOfTransport; ModeOfTransport.fromString can map it
     * and returns null for values it does not know.
     */
    @SerializedName(alternate = {"mot", "transport"}, value = "transportType")
    @JsonAdapter(TypeUnwrapDeserializer.class)
    private final String transportType;
    @SerializedName("sensingTimelineId")
    private long sensingTimelineId;

    public Journey(final String id, final String sourceId, final List<Leg> legs, final long startTime,
                   final String sourceName, final Location departure, final Location arrival,
                   final long endTime, final String transportType, final long sensingTimelineId) {
        this.id = id;
        this.sourceId = sourceId;
        // Legs are copied into the internal list, so later changes to the caller's list do not
        // affect this journey.
        if (legs != null) {
            this.legs.addAll(legs);
        }
        this.startTime = startTime;
        this.sourceName = sourceName;
        this.departure = departure;
        this.arrival = arrival;
        this.endTime = endTime;
        this.transportType = transportType;
        this.sensingTimelineId = sensingTimelineId;
    }

    public Location getArrival() {
        return arrival;
    }

    public Location getDeparture() {
        return departure;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the legs of this journey
     */
    public List<Leg> getLegs() {
        // Returns the internal mutable list itself, so changes made by callers alter this
        // journey's legs.
        return legs;
    }

    @SuppressWarnings("unused") // part of API
    public long getSensingTimelineId() {
        return sensingTimelineId;
    }

    @SuppressWarnings("unused") // part of API
    public String getSourceId() {
        return sourceId;
    }

    /**
     * @return the name of the source
     */
    public String getSourceName() {
        return sourceName;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * @return the transportType as a String
     */
    public String getTransportType() {
        return transportType;
    }
}
