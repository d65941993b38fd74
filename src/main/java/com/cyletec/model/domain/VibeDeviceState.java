package com.cyletec.model.domain;

/**
 * State of the device at a given timestamp, by default the time of creation.
 */
public class VibeDeviceState {

    private final long timestamp;

    /**
     * Defaults to the current wall-clock time in milliseconds since the epoch.
     */
    public VibeDeviceState() {
        this(System.currentTimeMillis());
    }

    public VibeDeviceState(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
