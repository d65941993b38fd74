package com.cyletec;

import com.google.gson.annotations.SerializedName;

public class Interval extends RecordedEvent {

    /**
     * start and end are transient, so Gson skips them here; they still reach the superclass
     * constructor.
     */
    private final transient long start;

    private final transient long end;

    @SerializedName("log")
    private final String log;

    public long getStart() {
        return start;
    }

    public String getLog() {
        return log;
    }

    public long getEnd() {
        return end;
    }

    public Interval(long start, long end, String log) {
        super(start, end);
        this.start = start;
        this.end = end;
        this.log = log;
    }

    /**
     * A builder used to create {@link Interval} entries; the end defaults to the current time.
     */
    public static class Builder {

        private final String log;
        private long start = 0;
        /**
         * -1 means unset. Any negative end is replaced with the current time when build() runs.
         */
        private long end = -1;

        /**
         * @param log - log text of the {@link Interval}.
         */
        public Builder(String log) {
            this.log = log;
        }

        /**
         * @return - built {@link Interval}
         */
        public Interval build() {
            // The current time is stored back into the builder, so a second build() reuses the
            // same end.
            if (end < 0) {
                end = System.currentTimeMillis();
            }
            return new Interval(start, end, log);
        }
    }
}
