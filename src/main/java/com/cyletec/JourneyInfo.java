/*
 * Holds a journey's departure and arrival places, planned and actual times, time zones,
 * confidence, frequency, attributes and fares. It is built either field by field or from a
 * VibeJourney plus a separately supplied confidence. Attributes and fares are copied into
 * collections the object owns, and the getters fall back to safe defaults where the source may be
 * null.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.journey.VibeFare;
import com.cyletec.model.domain.journey.VibeFrequencyInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JourneyInfo {

    private final String journeyId;
    private final VibePoi departurePoi;
    private final long departurePlanned;
    /**
     * Boxed, so null means no actual departure time is known. The planned time is a primitive and
     * always present.
     */
    private final Long departureActual;
    private final String departureTimezone;
    private final VibePoi arrivalPoi;
    private final long arrivalPlanned;
    private final Long arrivalActual;
    private final String arrivalTimezone;
    private final Confidence confidence;
    private final VibeFrequencyInfo frequencyInfo;
    @Deprecated
    private final Integer frequency;
    /**
     * Owned by this instance and filled by copying, so later changes to the caller's map do not
     * reach it.
     */
    private final Map<String, String> attributes = new HashMap<>();
    private final List<VibeFare> fares = new ArrayList<>();
    private final boolean intermodal;

    /**
     * Creates journey info from the given journey.
     *
     * @param vibeJourney journey instance
     * @param confidence provides the level of confidence
     */
    public JourneyInfo(final VibeJourney vibeJourney, final Confidence confidence) {
        // Confidence comes from the caller, not from the journey. Every other value is read from
        // the journey and passed to the full constructor.
        this(vibeJourney.getId(),
                vibeJourney.getDeparturePoi(),
                vibeJourney.getDepartureTimestampPlanned(),
                vibeJourney.getDepartureTimestampActual(),
                vibeJourney.getDepartureTimezone(),
                vibeJourney.getArrivalPoi(),
                vibeJourney.getArrivalTimestampPlanned(),
                vibeJourney.getArrivalTimestampActual(),
                vibeJourney.getArrivalTimezone(),
                confidence,
                vibeJourney.getFrequencyInfo(),
                vibeJourney.getFrequency(),
                vibeJourney.getAttributes(),
                vibeJourney.getFares(),
                vibeJourney.isIntermodal());
    }

    public JourneyInfo(final String journeyId, final VibePoi departure, final long departureTimestampPlanned,
                       final Long departureTimestampActual, final String departureTimezone, final VibePoi arrival, final long arrivalTimestampPlanned,
                       final Long arrivalTimestampActual, final String arrivalTimezone, final Confidence confidence, VibeFrequencyInfo frequencyInfo,
                       final Integer frequency, final Map<String, String> attributes, final List<VibeFare> fares, boolean intermodal) {
        this.journeyId = journeyId;
        this.departurePoi = departure;
        this.departurePlanned = departureTimestampPlanned;
        this.departureActual = departureTimestampActual;
        this.departureTimezone = departureTimezone;
        this.arrivalPoi = arrival;
        this.arrivalPlanned = arrivalTimestampPlanned;
        this.arrivalActual = arrivalTimestampActual;
        this.arrivalTimezone = arrivalTimezone;
        this.confidence = confidence;
        this.frequencyInfo = frequencyInfo;
        this.frequency = frequency;
        // A null map or list leaves the collection empty, so the getters never return null.
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        if (fares != null) {
            this.fares.addAll(fares);
        }
        this.intermodal = intermodal;
    }


    public String getJourneyId() {
        return journeyId;
    }

    public VibePoi getDeparturePoi() {
        return departurePoi;
    }

    public long getDeparturePlanned() {
        return departurePlanned;
    }


    public Long getDepartureActual() {
        return departureActual;
    }

    public String getDepartureTimezone() {
        return departureTimezone;
    }


    public VibePoi getArrivalPoi() {
        return arrivalPoi;
    }

    public long getArrivalPlanned() {
        return arrivalPlanned;
    }

    public Long getArrivalActual() {
        return arrivalActual;
    }

    public String getArrivalTimezone() {
        return arrivalTimezone;
    }

    public Confidence getConfidence() {
        // A null confidence is reported as UNKNOWN, so callers never receive null here.
        return confidence == null ? Confidence.UNKNOWN : confidence;
    }

    /**
     * @deprecated Use {@link JourneyInfo#getFrequencyInfo()} to get frequency information
     *
     * @return journey frequency information
     */
    @Deprecated
    public Integer getFrequency() {
        return frequency;
    }

    public VibeFrequencyInfo getFrequencyInfo() {
        return frequencyInfo;
    }

    /**
     * Returns the internal map itself, so changes a caller makes to it change this instance.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Returns the internal list itself, so adding or removing fares changes this instance.
     */
    public List<VibeFare> getFares() {
        return fares;
    }

    public boolean isIntermodal() {
        return intermodal;
    }
}
