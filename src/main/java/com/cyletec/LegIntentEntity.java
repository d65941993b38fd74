/*
 * Holds one leg of a travel intent: its transport mode, origin and destination points with their
 * departure and arrival scheduling, optional transit details, a free-form attribute map, a
 * confidence and a priority. Everything is set at construction except the leg's position in a
 * sequence, which is assigned afterwards through setOrder and read back through getOrder.
 */
package com.cyletec;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.Scheduling;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;

import java.util.Map;

public class LegIntentEntity {

    private final String id;
    private final Map<String, String> attributes;
    private final ModeOfTransport mode;
    private final VibePoi origin;
    private final VibePoi destination;
    private final Scheduling departure;
    private final Scheduling arrival;
    private final Confidence confidence;
    private final int priority;

    private VibeTransitDetails transitDetails;
    /**
     * The constructor does not set this, so it reads 0 until setOrder is called; transitDetails is
     * also non-final but has no setter here.
     */
    private int order;

    /**
     * Arguments come in travel order, each point followed by its scheduling, rather than in field
     * order; none are checked for null.
     */
    public LegIntentEntity(final String id, final ModeOfTransport mode, final VibePoi origin,
            final Scheduling departure, final VibePoi destination, final Scheduling arrival,
            final VibeTransitDetails transitDetails, final Map<String, String> attributes,
            final Confidence confidence, final int priority) {
        this.id = id;
        this.mode = mode;
        this.origin = origin;
        this.departure = departure;
        this.destination = destination;
        this.arrival = arrival;
        this.transitDetails = transitDetails;
        this.attributes = attributes;
        this.confidence = confidence;
        this.priority = priority;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public VibePoi getDestination() {
        return destination;
    }

    public Scheduling getArrival() {
        return arrival;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public Confidence getConfidence() {
        // A missing confidence reads as UNKNOWN, so callers never get null from this getter.
        return null != confidence ? confidence : Confidence.UNKNOWN;
    }

    public VibePoi getOrigin() {
        return origin;
    }

    public Scheduling getDeparture() {
        return departure;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    public String getId() {
        return id;
    }

    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    public ModeOfTransport getMode() {
        return mode;
    }
}
