package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.LocalDateAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.LocalDate;

/**
 * Specifies to repeat a certain Vibe at particular days of the week.
 * It also optionally can have a start date and and end date.
 */
public class VibeRepeating implements Parcelable {
    @NonNull public static final Parcelable.Creator<VibeRepeating> CREATOR = new Parcelable.Creator<VibeRepeating>() {
        @Override
        public VibeRepeating createFromParcel(@NonNull final Parcel source) {
            return new VibeRepeating(source);
        }

        @NonNull @Override
        public VibeRepeating[] newArray(final int size) {
            return new VibeRepeating[size];
        }
    };
    @NonNull @SerializedName("activeDays") private final Set<DayOfWeek> activeDays = new HashSet<>();
    @JsonAdapter(LocalDateAdapter.class)
    @Nullable @SerializedName("endDate") private final LocalDate endDate;
    @JsonAdapter(LocalDateAdapter.class)
    @Nullable @SerializedName("startDate") private final LocalDate startDate;

    // Default constructor for JSON serialisation
    @SuppressWarnings("unused")
    private VibeRepeating() {
        // Gson overwrites the fields present in the JSON. Without "activeDays" the set stays
        // empty, and missing dates stay null.
        this(null, null);
    }

    /**
     * Reads in the order writeToParcel writes: start date, end date, day count, then one ordinal
     * per day.
     */
    protected VibeRepeating(@NonNull final Parcel in) {
        startDate = (LocalDate) in.readSerializable();
        endDate = (LocalDate) in.readSerializable();
        final int days = in.readInt();
        for (int i = 0; i < days; i++) {
            // An ordinal outside DayOfWeek.values() throws ArrayIndexOutOfBoundsException.
            activeDays.add(DayOfWeek.values()[in.readInt()]);
        }
    }

    /**
     * Repeat this Vibe in the given day set, regardless when the Vibe is created.
     *
     * @param activeDays The days of the week when this Vibe becomes active
     * @param startDate  The first day of this repeating Vibe
     * @param endDate    The last day of this repeating Vibe
     */
    public VibeRepeating(@Nullable final Set<DayOfWeek> activeDays, @Nullable final LocalDate startDate, @Nullable final LocalDate endDate) {
        // A null set gives an empty activeDays. Duplicates collapse because activeDays is a
        // HashSet.
        if (activeDays != null) {
            this.activeDays.addAll(activeDays);
        }
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Repeat this Vibe in the given day set, regardless when the Vibe is created.
     *
     * @param startDate  The first day of this repeating Vibe
     * @param endDate    The last day of this repeating Vibe
     * @param activeDays The days of the week when this Vibe becomes active
     */
    public VibeRepeating(@Nullable final LocalDate startDate, @Nullable final LocalDate endDate, @Nullable final DayOfWeek... activeDays) {
        // Calling with no days or with a null array leaves activeDays empty.
        if (activeDays != null) {
            this.activeDays.addAll(Arrays.asList(activeDays));
        }
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The days the repeating Vibe is active.
     */
    @NonNull
    public Set<DayOfWeek> getActiveDays() {
        return Collections.unmodifiableSet(activeDays);
    }

    /**
     * @return The last day the repeating Vibe is active.
     */
    @Nullable
    public LocalDate getEndDate() {
        return endDate;
    }

    /**
     * @return The day the repeating Vibe is first active.
     */
    @Nullable
    public LocalDate getStartDate() {
        return startDate;
    }

    /**
     * Determines whether this {@link VibeRepeating} is active at the specified date.
     * <p>
     * A {@link VibeRepeating} instance is active if all conditions are met.
     * <ul>
     *     <li>The specified date is after the {@code startDate} ({@code startDate} is not set).</li>
     *     <li>The the specified date is before the {@code endDate} ({@code endDate} is not set).</li>
     *     <li>The specified date as a {@link DayOfWeek} is set in {@code activeDays}.</li>
     * </ul>
     *
     * @param date The date to be checked
     * @return {@code true} if the instance is active, {@code false} otherwise
     */
    public boolean isActiveOnDate(@NonNull final LocalDate date) {
        // A null startDate or endDate leaves that side unbounded. When a date is set, the date is
        // inactive if date.isBefore(startDate) or date.isAfter(endDate) holds, checked before the weekday.
        if (startDate != null && date.isBefore(startDate)) {
            return false;
        } else if (endDate != null && date.isAfter(endDate)) {
            return false;
        }

        final DayOfWeek dayOfWeek = DayOfWeek.of(date.getDayOfWeek());
        // With an empty activeDays this is false for every date, even inside the date bounds.
        return this.activeDays.contains(dayOfWeek);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        // HashSet iteration order is not fixed, so the days may be written in any order. Only the
        // set contents survive the round trip.
        dest.writeInt(activeDays.size());
        for (final DayOfWeek day : activeDays) {
            dest.writeInt(day.ordinal());
        }
    }
}
