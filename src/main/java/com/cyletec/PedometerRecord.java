/*
 * Holds one pedometer interval as a Gson-serialized record. The start and end times go both to
 * RecordedEvent and to this class's own fields, which carry the JSON names, beside the step count
 * for that interval.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Steps counted between two times (the pedometer table), uploaded with the sensor data.
 */
public class PedometerRecord extends RecordedEvent {

    /**
     * Written and read through LongTypeAdapter, not Gson's default long handling.
     */
    @JsonAdapter(LongTypeAdapter.class)
    @SerializedName("startTimestamp")
    private final long startTimestamp;

    @JsonAdapter(LongTypeAdapter.class)
    @SerializedName("endTimestamp")
    private final long endTimestamp;

    @SerializedName("steps")
    private final int steps;

    public PedometerRecord(long startTimestamp, long endTimestamp, int steps) {
        super(startTimestamp, endTimestamp);
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.steps = steps;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public int getSteps() {
        return steps;
    }
}
