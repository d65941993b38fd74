/*
 * Gson model of two server modification times, each read through LongTypeAdapter; the private
 * no-argument constructor gives Gson a default of zero for both.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class SyncTimestamps {

    @SerializedName("sensingRegionModified")
    @JsonAdapter(LongTypeAdapter.class)
    private final long sensingRegionModified;

    @SerializedName("transitNodesModified")
    @JsonAdapter(LongTypeAdapter.class)
    private final long transitNodesModified;

    private SyncTimestamps() {
        this(0L, 0L);
    }

    /**
     * The arguments come transit first and sensing second, the reverse of the field order.
     */
    public SyncTimestamps(long transitNodesModified, long sensingRegionModified) {
        this.sensingRegionModified = sensingRegionModified;
        this.transitNodesModified = transitNodesModified;
    }

    public long getSensingRegionModified() {
        return sensingRegionModified;
    }

    public long getTransitNodesModified() {
        return transitNodesModified;
    }
}
