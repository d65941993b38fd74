/*
 * Schedules by a daily time window: a start and end LocalTime, plus the time zone and TIME_WINDOW
 * type held by the Scheduling base class. Instances come from Gson, whose TimeOfDayAdapter fills
 * the two times, from ISO strings, from LocalTime values, or from a Parcel, where the base class
 * writes and reads its own fields before the two times.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.TimeOfDayAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.TimeZone;

import org.joda.time.LocalTime;

public class VibeTimeWindowScheduling extends Scheduling {

    public static final Parcelable.Creator<VibeTimeWindowScheduling> CREATOR = new Parcelable.Creator<VibeTimeWindowScheduling>() {
        @Override
        public VibeTimeWindowScheduling createFromParcel(final Parcel source) {
            return new VibeTimeWindowScheduling(source);
        }

        @Override
        public VibeTimeWindowScheduling[] newArray(final int size) {
            return new VibeTimeWindowScheduling[size];
        }
    };

    @SerializedName("timeWindowStart")
    @JsonAdapter(TimeOfDayAdapter.class)
    private LocalTime timeWindowStart;

    @SerializedName("timeWindowEnd")
    @JsonAdapter(TimeOfDayAdapter.class)
    private LocalTime timeWindowEnd;

    /**
     * This constructor will only be used by the GSON parser.
     */
    private VibeTimeWindowScheduling() {
        // Placeholder times that Gson overwrites when the JSON carries timeWindowStart and
        // timeWindowEnd.
        this(LocalTime.now(), LocalTime.now(), TimeZone.getDefault());
    }

    private VibeTimeWindowScheduling(final Parcel parcel) {
        super(parcel);

        // The times travel as Java-serialized Joda LocalTime objects; a null read back here throws
        // NullPointerException.
        timeWindowStart = (LocalTime) Objects.requireNonNull(parcel.readSerializable());
        timeWindowEnd = (LocalTime) Objects.requireNonNull(parcel.readSerializable());
    }

    /**
     * A start string such as "08:30" parses to 08:30; an unrecognized zone ID makes
     * TimeZone.getTimeZone fall back to GMT.
     */
    public VibeTimeWindowScheduling(final String timeWindowStartIso, final String timeWindowEndIso, final String timeWindowTimeZone) {
        super(SchedulingType.TIME_WINDOW, TimeZone.getTimeZone(timeWindowTimeZone));

        timeWindowStart = LocalTime.parse(timeWindowStartIso);
        timeWindowEnd = LocalTime.parse(timeWindowEndIso);
    }


    public VibeTimeWindowScheduling(final LocalTime timeWindowStart, final LocalTime timeWindowEnd,
        final TimeZone timeZone) {
        super(SchedulingType.TIME_WINDOW, timeZone);

        this.timeWindowStart = timeWindowStart;
        this.timeWindowEnd = timeWindowEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LocalTime getTimeWindowEnd() {
        return timeWindowEnd;
    }

    public LocalTime getTimeWindowStart() {
        return timeWindowStart;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The base class writes first so the order matches super(parcel) in the parcel
        // constructor.
        super.writeToParcel(dest, flags);

        dest.writeSerializable(timeWindowStart);
        dest.writeSerializable(timeWindowEnd);
    }
}
