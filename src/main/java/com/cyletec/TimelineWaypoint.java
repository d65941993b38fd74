/*
 * Immutable value for one timeline entry: its key, time, label, type, subtitle, point of interest,
 * transport mode and transit details, exposed only through getters.
 */
package com.cyletec;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.timeline.WaypointType;

public class TimelineWaypoint {

    private final String key;
    private final long timestamp;
    private final String label;
    private final WaypointType type;
    private final String subtitle;
    private final VibePoi poi;
    private final VibeTransitDetails transitDetails;
    private final ModeOfTransport mode;

    /**
     * The argument order differs from the field order: mode comes before transitDetails, so
     * callers passing both by position must keep that order. Object arguments are stored as given,
     * with no null checks.
     */
    public TimelineWaypoint(String key, long timestamp, String label, WaypointType type,
                            String subtitle, VibePoi poi, ModeOfTransport mode, VibeTransitDetails transitDetails) {
        this.key = key;
        this.timestamp = timestamp;
        this.label = label;
        this.type = type;
        this.subtitle = subtitle;
        this.poi = poi;
        this.mode = mode;
        this.transitDetails = transitDetails;

    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public VibePoi getPoi() {
        return poi;
    }

    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    public ModeOfTransport getMode() {
        return mode;
    }

    public WaypointType getType() {
        return type;
    }
}
