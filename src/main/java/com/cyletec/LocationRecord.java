package com.cyletec;

/**
 * A step-counter reading: the cumulative step count reported at a time (the step_count table).
 */
public class LocationRecord {

    private final long timestamp;
    private final int steps;

    public LocationRecord(long timestamp, int steps) {
        this.timestamp = timestamp;
        this.steps = steps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSteps() {
        return steps;
    }
}
