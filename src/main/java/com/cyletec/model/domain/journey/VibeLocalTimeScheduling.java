package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cyletec.TimeOfDayAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.TimeZone;

import org.joda.time.LocalTime;

/**
 * Specifies a time of day when this Vibe should be scheduled.
 */
public class VibeLocalTimeScheduling extends Scheduling {
    /**
     * Parcels must be read in the same order they were written; the reading constructor mirrors
     * writeToParcel.
     */
    @NonNull public static final Parcelable.Creator<VibeLocalTimeScheduling> CREATOR = new Parcelable.Creator<VibeLocalTimeScheduling>() {
        @Override
        public VibeLocalTimeScheduling createFromParcel(@NonNull final Parcel source) {
            return new VibeLocalTimeScheduling(source);
        }

        @NonNull @Override
        public VibeLocalTimeScheduling[] newArray(final int size) {
            return new VibeLocalTimeScheduling[size];
        }
    };
    @JsonAdapter(TimeOfDayAdapter.class)
    @NonNull @SerializedName("localTime") private final LocalTime localTime;

    /**
     * Default empty constructor for JSON serialisation.
     */
    private VibeLocalTimeScheduling() {
        // Gson calls this constructor and then sets the fields found in the JSON. localTime starts
        // as LocalTime.now() and the time zone as the device default, and they keep those values only when
        // the JSON leaves them out.
        this(LocalTime.now(), TimeZone.getDefault());
    }

    /**
     * Construct a scheduling object from a Parcel.
     *
     * @param parcel The data container for the Scheduling object.
     */
    private VibeLocalTimeScheduling(@NonNull final Parcel parcel) {
        // The superclass fields come first in the parcel, because writeToParcel writes them before
        // localTime.
        super(parcel);
        // A null read back throws here, so localTime is never null after unparcelling.
        localTime = Objects.requireNonNull((LocalTime) parcel.readSerializable());
    }

    /**
     * Constructor to create a scheduling object from the given parameters.
     *
     * @param localTime The time of day when this Vibe should be scheduled in local time. That is,
     *                  using the same time zone as the location.
     */
    public VibeLocalTimeScheduling(@NonNull final LocalTime localTime, @NonNull final TimeZone timeZone) {
        // Always tags the superclass with SchedulingType.LOCAL_TIME; the time zone is held by the
        // superclass.
        super(SchedulingType.LOCAL_TIME, timeZone);
        this.localTime = localTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The time of day when this Vibe should be scheduled.
     *  That is, using the same time zone as the location.
     * @see #getTimeZone()
     */
    @NonNull
    public LocalTime getLocalTime() {
        return localTime;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(localTime);
    }
}
