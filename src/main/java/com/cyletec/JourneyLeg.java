/*
 * Extends VibeLeg with two more values: the id of the journey the leg belongs to and the leg's
 * index within it. The constructor takes every VibeLeg argument plus these two. It hands the leg
 * fields on to the VibeLeg constructor and keeps journeyId and index in its own final fields,
 * which are set once and read only through their getters.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeFrequencyInfo;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.model.domain.mobility.TrafficCongestion;

import java.util.List;
import java.util.Map;

/**
 * One row of the journey_leg table: a leg of a stored journey (the leg itself is a VibeLeg), the
 * journey it belongs to and its position in that journey (index, from 0).
 */
public class JourneyLeg extends VibeLeg {

    /**
     * Not passed to VibeLeg, so only this subclass carries the link to the owning journey.
     */
    private final String journeyId;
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
        // The order of the arguments must match the VibeLeg constructor. journeyId, second in this
        // constructor, and index, last, are left out of this call.
        super(id, sourceName, sourceId, transitMode, departurePoi, departureTimestampPlanned,
                departureTimestampActual, departureTimezone, arrivalPoi, arrivalTimestampPlanned,
                arrivalTimestampActual, arrivalTimezone, distance, polyline, transitDetails,
                sharedMobilityDetails, attributes, confidence, trafficCongestions, trafficDelay,
                frequencyInfo);
        this.journeyId = journeyId;
        this.index = index;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public int getIndex() {
        return index;
    }
}
