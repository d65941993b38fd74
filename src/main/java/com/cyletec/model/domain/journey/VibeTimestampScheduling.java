/*
 * Schedules by a single timestamp value, with the TIMESTAMP type and the time zone held by the
 * Scheduling base class, and moves through a Parcel as the base fields followed by one long.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class VibeTimestampScheduling extends Scheduling {

    public static final Parcelable.Creator<VibeTimestampScheduling> CREATOR = new Parcelable.Creator<VibeTimestampScheduling>() {
        @Override
        public VibeTimestampScheduling createFromParcel(final Parcel source) {
            return new VibeTimestampScheduling(source);
        }

        @Override
        public VibeTimestampScheduling[] newArray(final int size) {
            return new VibeTimestampScheduling[size];
        }
    };

    @SerializedName("timestamp")
    private final long timestamp;

    /**
     * This constructor will only be used by the GSON parser.
     */
    private VibeTimestampScheduling() {
        // If the JSON lacks timestamp, Gson leaves this current-time value in place.
        this(System.currentTimeMillis(), TimeZone.getDefault());
    }

    public VibeTimestampScheduling(final long timestamp, final TimeZone timeZone) {
        super(SchedulingType.TIMESTAMP, timeZone);

        this.timestamp = timestamp;
    }

    private VibeTimestampScheduling(final Parcel parcel) {
        super(parcel);

        timestamp = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the base fields before the long so the parcel constructor can read them back in
        // the same order.
        super.writeToParcel(dest, flags);

        dest.writeLong(timestamp);
    }
}
