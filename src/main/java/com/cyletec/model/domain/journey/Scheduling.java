/*
 * Base for journey scheduling values that hold a kind and an optional time zone, filled from JSON
 * through Gson annotations and carried between Android components as a Parcel. The Parcel
 * constructor must read fields in the order writeToParcel writes them: the type ordinal, then the
 * zone ID or null.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.TimeZoneJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public abstract class Scheduling implements Parcelable {
    @Nullable
    @JsonAdapter(TimeZoneJsonAdapter.class)
    @SerializedName("timezone")
    private final TimeZone timezone;
    @NonNull @SerializedName("type") private final SchedulingType type;

    protected Scheduling(@NonNull final SchedulingType type,
            @NonNull final TimeZone timezone) {
        this.type = type;
        this.timezone = timezone;
    }

    protected Scheduling(
            @NonNull final Parcel parcel) {
        // Type travels as its ordinal, so writer and reader need the same SchedulingType constant
        // order.
        type = SchedulingType.values()[parcel.readInt()];
        final String timezoneId = parcel.readString();
        // A null ID keeps the zone null; an unknown ID makes getTimeZone fall back to GMT.
        timezone = timezoneId == null ? null : TimeZone.getTimeZone(timezoneId);
    }

    @Nullable
    public String getTimezone() {
        // Callers get the zone ID string, not the TimeZone object.
        return timezone == null ? null : timezone.getID();
    }

    @NonNull
    public SchedulingType getType() {
        return type;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest,
            final int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(timezone == null ? null : timezone.getID());
    }
}
