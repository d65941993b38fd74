package com.cyletec.model.domain;

/**
 * A visit describes a stay at a location between a start and an end time.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@Deprecated
public class Visit {

    // Boxed Longs, so any value may be null, and unboxing it into a long throws
    // NullPointerException.
    private final Long startTime;

    private final Long endTime;

    private final Location location;

    private final Long id;

    public Visit(final Long startTime, final Long endTime, final Location location, final Long id) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.id = id;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public Long getStartTime() {
        return startTime;
    }
}
