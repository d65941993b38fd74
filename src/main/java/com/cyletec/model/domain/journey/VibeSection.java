package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Describes a single step on the way to the target when using public transport.
 * <p>
 * It is a section of the Vibe's whole journey and includes departure and arrival information.
 * The section's {@link VibePoi}s are mobility stations,
 * transit stops or addresses.
 *
 */
public class VibeSection implements Parcelable {
    @SuppressWarnings("NullableProblems")
    @NonNull public static final Parcelable.Creator<VibeSection> CREATOR = new Parcelable.Creator<VibeSection>() {
        @Override
        public VibeSection createFromParcel(final Parcel source) {
            return new VibeSection(source);
        }

        @Override
        public VibeSection[] newArray(final int size) {
            return new VibeSection[size];
        }
    };
    @SerializedName("departurePoi")
    @NonNull private final VibePoi departurePoi;
    @SerializedName("departureTimestampPlanned")
    private final long departureTimestampPlanned;
    @SerializedName("departureTimestampActual")
    @Nullable private final Long departureTimestampActual;
    @SerializedName("departureTimezone")
    @Nullable private final String departureTimezone;
    @SerializedName("departurePlatformPlanned")
    @Nullable private final String departurePlatformPlanned;
    @SerializedName("departurePlatformActual")
    @Nullable private final String departurePlatformActual;
    @SerializedName("arrivalPoi")
    @NonNull private final VibePoi arrivalPoi;
    @SerializedName("arrivalTimestampPlanned")
    private final long arrivalTimestampPlanned;
    @SerializedName("arrivalTimestampActual")
    @Nullable private final Long arrivalTimestampActual;
    @SerializedName("arrivalTimezone")
    @Nullable private final String arrivalTimezone;
    @SerializedName("arrivalPlatformPlanned")
    @Nullable private final String arrivalPlatformPlanned;
    @SerializedName("arrivalPlatformActual")
    @Nullable private final String arrivalPlatformActual;

    /**
     * Mirrors writeToParcel field by field. The departure block comes first, then the arrival
     * block. Each block holds the POI, the planned time, the optional actual time, the time zone,
     * the planned platform and the actual platform.
     */
    protected VibeSection(@NonNull final Parcel in) {
        // VibePoi's class loader is passed so the nested Parcelable can be instantiated.
        departurePoi = in.readParcelable(VibePoi.class.getClassLoader());
        departureTimestampPlanned = in.readLong();
        // A presence byte precedes each nullable Long. 0 means null and no long follows; any other
        // value means a long follows.
        if (in.readByte() == 0) {
            departureTimestampActual = null;
        } else {
            departureTimestampActual = in.readLong();
        }
        departureTimezone = in.readString();
        departurePlatformPlanned = in.readString();
        departurePlatformActual = in.readString();
        arrivalPoi = in.readParcelable(VibePoi.class.getClassLoader());
        arrivalTimestampPlanned = in.readLong();
        if (in.readByte() == 0) {
            arrivalTimestampActual = null;
        } else {
            arrivalTimestampActual = in.readLong();
        }
        arrivalTimezone = in.readString();
        arrivalPlatformPlanned = in.readString();
        arrivalPlatformActual = in.readString();
    }

    /**
     * Default constructor.
     *
     * @param departurePoi               The departure point of interest
     * @param departureTimestampPlanned  The planned departure timestamp
     * @param departureTimestampActual   The actual departure timestamp if available
     * @param departureTimezone          The departure timezone
     * @param departurePlatformPlanned   The departure platform of the service at the departure stop according to the schedule
     * @param departurePlatformActual    The current departure platform of the service according to the realtime feed
     * @param arrivalPoi                 The arrival point of interest
     * @param arrivalTimestampPlanned    The planned arrival timestamp
     * @param arrivalTimestampActual     The actual arrival timestamp if available
     * @param arrivalTimezone            The arrival timezone
     * @param arrivalPlatformPlanned     The arrival platform of the service at the arrival stop according to the schedule
     * @param arrivalPlatformActual      The current arrival platform of the service according to the realtime feed
     */
    public VibeSection(@NonNull final VibePoi departurePoi, final long departureTimestampPlanned, @Nullable final Long departureTimestampActual, @Nullable final String departureTimezone,
                       @Nullable final String departurePlatformPlanned, @Nullable final String departurePlatformActual, @NonNull final VibePoi arrivalPoi, final long arrivalTimestampPlanned,
                       @Nullable final Long arrivalTimestampActual, @Nullable final String arrivalTimezone, @Nullable final String arrivalPlatformPlanned, @Nullable final String arrivalPlatformActual) {
        this.departurePoi = departurePoi;
        this.departureTimestampPlanned = departureTimestampPlanned;
        this.departureTimestampActual = departureTimestampActual;
        this.departureTimezone = departureTimezone;
        this.departurePlatformPlanned = departurePlatformPlanned;
        this.departurePlatformActual = departurePlatformActual;
        this.arrivalPoi = arrivalPoi;
        this.arrivalTimestampPlanned = arrivalTimestampPlanned;
        this.arrivalTimestampActual = arrivalTimestampActual;
        this.arrivalTimezone = arrivalTimezone;
        this.arrivalPlatformPlanned = arrivalPlatformPlanned;
        this.arrivalPlatformActual = arrivalPlatformActual;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable final Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof VibeSection)) {
            return false;
        }

        // POIs are compared with VibePoi.equals, so nearby points within POI_DISTANCE_THRESHOLD
        // that share a name count as the same. All other fields must match exactly, and nulls are
        // equal only to nulls.
        final VibeSection that = (VibeSection) obj;
        // The planned timestamps are plain longs and are checked first, before the POI
        // comparisons, which compute distances.
        if (this.departureTimestampPlanned != that.departureTimestampPlanned || this.arrivalTimestampPlanned != that.arrivalTimestampPlanned) {
            return false;
        } else if (!this.departurePoi.equals(that.departurePoi) || !Objects.equals(this.departureTimestampActual, that.departureTimestampActual)
                || !Objects.equals(this.departureTimezone, that.departureTimezone) || !Objects.equals(this.departurePlatformPlanned, that.departurePlatformPlanned)
                || !Objects.equals(this.departurePlatformActual, that.departurePlatformActual)) {
            return false;
        } else if (!this.arrivalPoi.equals(that.arrivalPoi) || !Objects.equals(this.arrivalTimestampActual, that.arrivalTimestampActual)
                || !Objects.equals(this.arrivalTimezone, that.arrivalTimezone) || !Objects.equals(this.arrivalPlatformPlanned, that.arrivalPlatformPlanned)
                || !Objects.equals(this.arrivalPlatformActual, that.arrivalPlatformActual)) {
            return false;
        }
        return true;
    }

    /**
     * @return The actual arrival platform if available
     */
    @Nullable
    public String getArrivalPlatformActual() {
        return arrivalPlatformActual;
    }

    /**
     * @return The planned arrival platform
     */
    @Nullable
    public String getArrivalPlatformPlanned() {
        return arrivalPlatformPlanned;
    }

    /**
     * @return The arrival point of interest
     */
    @NonNull
    public VibePoi getArrivalPoi() {
        return arrivalPoi;
    }

    /**
     * @return The actual arrival timestamp if available
     */
    @Nullable
    public Long getArrivalTimestampActual() {
        return arrivalTimestampActual;
    }

    /**
     * @return The planned arrival timestamp
     */
    public long getArrivalTimestampPlanned() {
        return arrivalTimestampPlanned;
    }

    /**
     * @return The arrival timezone
     */
    @Nullable
    public String getArrivalTimezone() {
        return arrivalTimezone;
    }

    /**
     * @return The actual departure platform if available
     */
    @Nullable
    public String getDeparturePlatformActual() {
        return departurePlatformActual;
    }

    /**
     * @return The planned departure platform
     */
    @Nullable
    public String getDeparturePlatformPlanned() {
        return departurePlatformPlanned;
    }

    /**
     * @return The departure point of interest
     */
    @NonNull
    public VibePoi getDeparturePoi() {
        return departurePoi;
    }

    /**
     * @return The actual departure timestamp if available
     */
    @Nullable
    public Long getDepartureTimestampActual() {
        return departureTimestampActual;
    }

    /**
     * @return The planned departure timestamp
     */
    public long getDepartureTimestampPlanned() {
        return departureTimestampPlanned;
    }

    /**
     * @return The departure timezone
     */
    @Nullable
    public String getDepartureTimezone() {
        return departureTimezone;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals only because VibePoi.hashCode uses just the name, which
        // equal POIs share. For example, two sections whose departure POIs are both named
        // "Central" and lie a few units apart are equal and hash alike. Hashing POI coordinates
        // would break this.
        return Objects.hash(departurePoi, departureTimestampPlanned, departureTimestampActual, departureTimezone, departurePlatformPlanned, departurePlatformActual,
                arrivalPoi, arrivalTimestampPlanned, arrivalTimestampActual, arrivalTimezone, arrivalPlatformPlanned, arrivalPlatformActual);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the reading constructor exactly. Changing one without the
        // other shifts every later field.
        dest.writeParcelable(departurePoi, flags);
        dest.writeLong(departureTimestampPlanned);
        // Writes 0 for null, or 1 followed by the value. The reading constructor relies on this
        // byte to know whether a long follows.
        if (departureTimestampActual == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(departureTimestampActual);
        }
        dest.writeString(departureTimezone);
        dest.writeString(departurePlatformPlanned);
        dest.writeString(departurePlatformActual);
        dest.writeParcelable(arrivalPoi, flags);
        dest.writeLong(arrivalTimestampPlanned);
        if (arrivalTimestampActual == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(arrivalTimestampActual);
        }
        dest.writeString(arrivalTimezone);
        dest.writeString(arrivalPlatformPlanned);
        dest.writeString(arrivalPlatformActual);
    }
}
