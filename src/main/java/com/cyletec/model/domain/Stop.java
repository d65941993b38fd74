package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * A Stop with its planned and actual time.
 */
@SuppressWarnings("unused")
@Deprecated
public class Stop {
    @SerializedName("id")
    private final String id;
    /**
     * Times are primitive longs, so unlike Visit they can never be null.
     */
    @SerializedName("plannedTime")
    private final long plannedTime;
    @SerializedName("name")
    private final String name;
    @SerializedName("actualTime")
    private final long actualTime;

    /**
     * Nothing is validated. The id and name may be null.
     */
    public Stop(final String id, final long plannedTime, final String name, final long actualTime) {
        this.id = id;
        this.plannedTime = plannedTime;
        this.name = name;
        this.actualTime = actualTime;
    }

    /**
     * @return the actual time at this stop
     */
    public long getActualTime() {
        return actualTime;
    }

    /**
     * @return the stop ID
     */
    public String getId() {
        return id;
    }

    /**
     * @return the stop name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the planned time at this stop
     */
    public long getPlannedTime() {
        return plannedTime;
    }
}
