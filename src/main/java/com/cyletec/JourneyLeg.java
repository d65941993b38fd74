package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeFrequencyInfo;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.model.domain.mobility.TrafficCongestion;

import java.util.List;
import java.util.Map;

/**
 * One row of the journey_leg table: a leg of a stored journey, the journey it belongs to and its
 * position in that journey (index, from 0).
 */
public class JourneyLeg {

    private final String id;
    private final String journeyId;
    private final String sourceName;
    private final String sourceId;
    private final ModeOfTransport transitMode;
    private final VibePoi departurePoi;
    private final long departureTimestampPlanned;
    private final Long departureTimestampActual;
    private final String departureTimezone;
    private final VibePoi arrivalPoi;
    private final long arrivalTimestampPlanned;
    private final Long arrivalTimestampActual;
    private final String arrivalTimezone;
    private final Integer distance;
    private final String polyline;
    private final VibeTransitDetails transitDetails;
    private final SharedMobilityDetails sharedMobilityDetails;
    private final Map<String, String> attributes;
    private final Confidence confidence;
    private final List<TrafficCongestion> trafficCongestions;
    private final Long trafficDelay;
    private final VibeFrequencyInfo frequencyInfo;
    private final int index;

    public JourneyLeg(String id,
            String journeyId,
            String sourceName,
            String sourceId,
            ModeOfTransport transitMode,
            VibePoi departurePoi,
            long departureTimestampPlanned,
            Long departureTimestampActual,
            String departureTimezone,
            VibePoi arrivalPoi,
            long arrivalTimestampPlanned,
            Long arrivalTimestampActual,
            String arrivalTimezone,
            Integer distance,
            String polyline,
            VibeTransitDetails transitDetails,
            SharedMobilityDetails sharedMobilityDetails,
            Map<String, String> attributes,
            Confidence confidence,
            List<TrafficCongestion> trafficCongestions,
            Long trafficDelay,
            VibeFrequencyInfo frequencyInfo,
            int index) {
        this.id = id;
        this.journeyId = journeyId;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.transitMode = transitMode;
        this.departurePoi = departurePoi;
        this.departureTimestampPlanned = departureTimestampPlanned;
        this.departureTimestampActual = departureTimestampActual;
        this.departureTimezone = departureTimezone;
        this.arrivalPoi = arrivalPoi;
        this.arrivalTimestampPlanned = arrivalTimestampPlanned;
        this.arrivalTimestampActual = arrivalTimestampActual;
        this.arrivalTimezone = arrivalTimezone;
        this.distance = distance;
        this.polyline = polyline;
        this.transitDetails = transitDetails;
        this.sharedMobilityDetails = sharedMobilityDetails;
        this.attributes = attributes;
        this.confidence = confidence;
        this.trafficCongestions = trafficCongestions;
        this.trafficDelay = trafficDelay;
        this.frequencyInfo = frequencyInfo;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public ModeOfTransport getTransitMode() {
        return transitMode;
    }

    public VibePoi getDeparturePoi() {
        return departurePoi;
    }

    public long getDepartureTimestampPlanned() {
        return departureTimestampPlanned;
    }

    public Long getDepartureTimestampActual() {
        return departureTimestampActual;
    }

    public String getDepartureTimezone() {
        return departureTimezone;
    }

    public VibePoi getArrivalPoi() {
        return arrivalPoi;
    }

    public long getArrivalTimestampPlanned() {
        return arrivalTimestampPlanned;
    }

    public Long getArrivalTimestampActual() {
        return arrivalTimestampActual;
    }

    public String getArrivalTimezone() {
        return arrivalTimezone;
    }

    public Integer getDistance() {
        return distance;
    }

    public String getPolyline() {
        return polyline;
    }

    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    public SharedMobilityDetails getSharedMobilityDetails() {
        return sharedMobilityDetails;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public Confidence getConfidence() {
        return confidence;
    }

    public List<TrafficCongestion> getTrafficCongestions() {
        return trafficCongestions;
    }

    public Long getTrafficDelay() {
        return trafficDelay;
    }

    public VibeFrequencyInfo getFrequencyInfo() {
        return frequencyInfo;
    }

    public int getIndex() {
        return index;
    }
}
