/*
 * Base for events that carry an id and a recorded timestamp, which Gson serializes; the synced
 * flag stays local.
 */
package com.cyletec;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * An event with a time stamp of when it was recorded
 */
public class RecordedEvent {

    @SerializedName("id")
    private final long eventId;

    @JsonAdapter(LongTypeAdapter.class)
    @SerializedName("recordedTimestamp")
    private final long recordedTimestamp;

    /**
     * Transient, so Gson neither writes nor reads it, and it starts as false.
     */
    private transient boolean synced;

    /**
     * Uses the timestamp as both the id and the recorded time.
     */
    protected RecordedEvent(long timeStamp) {
        this(timeStamp, timeStamp);
    }

    protected RecordedEvent(long eventId, long recordedTimestamp) {
        this.eventId = eventId;
        this.recordedTimestamp = recordedTimestamp;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean getSynced() { return synced; }
}
