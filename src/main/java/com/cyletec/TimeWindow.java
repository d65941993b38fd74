/*
 * Closed time range in milliseconds, with both ends serialized by Gson under the names "from" and
 * "to".
 */
package com.cyletec;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class TimeWindow {
    @SerializedName("from")
    private final long from;
    @SerializedName("to")
    private final long to;

    public TimeWindow( long from, long to ) {
        this.from = from;
        this.to = to;
    }

    public long getFrom() {
        return from;
    }

    public boolean isWithin( DateTime value ){
        // Both ends are inclusive. For the window 100 to 200, times of 100 and 200 are inside, and
        // 99 and 201 are outside.
        return !value.isBefore( from ) && !value.isAfter( to );
    }

    public long getTo() {
        return to;
    }


}
