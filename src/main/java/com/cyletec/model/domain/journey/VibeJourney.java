/*
 * A journey between a departure and an arrival point of interest, with planned and optional actual
 * times, time zones, a confidence, frequency data, legs, fares and string attributes. It is mapped
 * to JSON by Gson and passed between components as a Parcel. Data enters through the public
 * constructor, Gson, or the parcel constructor, which must read values in exactly the order
 * writeToParcel writes them. Effective timestamps, guidance legs, transit legs and the
 * cancellation check are computed from the stored legs and timestamps on each call.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.VibeDataModelAttribute;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The data class representing a journey.
 */
public class VibeJourney extends Fact implements Parcelable {
    /**
     * Rebuilds journeys through the protected parcel constructor, so parceled journeys come back
     * as this class.
     */
    public static final Parcelable.Creator<VibeJourney> CREATOR =
            new Parcelable.Creator<VibeJourney>() {
                @Override
                public VibeJourney createFromParcel(Parcel source) {
                    return new VibeJourney(source);
                }

                @Override
                public VibeJourney[] newArray(int size) {
                    return new VibeJourney[size];
                }
            };

    /**
     * The leg, attribute and fare containers are created empty here, before any constructor body
     * runs, so the constructors fill them without having to create them.
     */
    @SerializedName("legs")
    private final List<VibeLeg> legs = new ArrayList<>();
    @SerializedName("attributes")
    private final Map<String, String> attributes = new HashMap<>();
    @SerializedName("fares")
    private final List<VibeFare> fares = new ArrayList<>();
    @SerializedName("departurePoi")
    @NonNull
    private final VibePoi departurePoi;
    @SerializedName("departureTimestampPlanned")
    private final long departureTimestampPlanned;
    @SerializedName("departureTimestampActual")
    @Nullable
    private final Long departureTimestampActual;
    @SerializedName("departureTimezone")
    @Nullable
    private final String departureTimezone;
    @SerializedName("arrivalPoi")
    @NonNull
    private final VibePoi arrivalPoi;
    @SerializedName("arrivalTimestampPlanned")
    private final long arrivalTimestampPlanned;
    @SerializedName("arrivalTimestampActual")
    @Nullable
    private final Long arrivalTimestampActual;
    @Nullable
    @SerializedName("arrivalTimezone")
    private final String arrivalTimezone;
    @SerializedName("confidence")
    @NonNull
    private final Confidence confidence;
    /**
     * frequencyInfo carries a frequency level with an optional count, while the deprecated
     * frequency is a bare integer. Both are stored, compared, hashed and parceled independently of
     * each other.
     */
    @SerializedName("frequencyInfo")
    @Nullable
    private VibeFrequencyInfo frequencyInfo;
    @SerializedName("frequency")
    @Deprecated
    @Nullable
    private final Integer frequency;
    @SerializedName("intermodal")
    private final boolean intermodal;

    /**
     * Gson, which these field annotations target, can call a no-argument constructor, even a
     * private one. When it does, the field initializers create empty collections and placeholder
     * values fill the non-null fields: the id unknown, two placeholder VibePoi objects, timestamps
     * of 0 and Confidence.UNKNOWN.
     */
    private VibeJourney() {
        this("unknown",
                new VibePoi(0.0, 0.0, "", null, "", "", null, null, null, null), 0L, null, null,
                new VibePoi(0.0, 0.0, "", null, "", "", null, null, null, null), 0L, null, null,
                Confidence.UNKNOWN, null, null, null, null, null, false);
    }

    /**
     * Constructor used for parcelable.
     *
     * @param source The parcel to read from.
     */
    protected VibeJourney(Parcel source) {
        // Order read here: id, departure POI and times, arrival POI and times, confidence ordinal,
        // frequency info, deprecated frequency, legs, attribute count and pairs, fares, then the
        // intermodal flag. requireNonNull makes a missing id or POI fail at once with a
        // NullPointerException.
        super(Objects.requireNonNull(source.readString()));
        departurePoi =
                Objects.requireNonNull(source.readParcelable(VibePoi.class.getClassLoader()));
        departureTimestampPlanned = source.readLong();
        departureTimestampActual = (Long) source.readValue(Long.class.getClassLoader());
        departureTimezone = source.readString();
        arrivalPoi = Objects.requireNonNull(source.readParcelable(VibePoi.class.getClassLoader()));
        arrivalTimestampPlanned = source.readLong();
        arrivalTimestampActual = (Long) source.readValue(Long.class.getClassLoader());
        arrivalTimezone = source.readString();
        final int confidenceInt = source.readInt();
        // The ordinal indexes Confidence.values(), so the constant order must be the same where
        // the parcel is written and read. A number outside the range throws
        // ArrayIndexOutOfBoundsException.
        confidence =
                Confidence.values()[confidenceInt];
        // readParcelable yields null when writeParcelable was given a null frequencyInfo, matching
        // the field's nullability.
        frequencyInfo = (VibeFrequencyInfo) source.readParcelable(
                VibeFrequencyInfo.class.getClassLoader());
        frequency = (Integer) source.readValue(Integer.class.getClassLoader());
        // readList appends into the list already created by the field initializer, which ran right
        // after the super call.
        source.readList(legs, VibeLeg.class.getClassLoader());
        // Attributes arrive as a count followed by that many key and value strings. For example, a
        // count of 2 reads four strings, forming two pairs.
        final int attrSize = source.readInt();
        for (int i = 0; i < attrSize; i++) {
            attributes.put(source.readString(), source.readString());
        }
        source.readList(fares, VibeFare.class.getClassLoader());
        // Stored as an int; 1 means true and any other value is read as false.
        intermodal = source.readInt() == 1;
    }

    /**
     * Creates a Journey data object.
     */
    public VibeJourney(@NonNull final String id,
            @NonNull final VibePoi departurePoi,
            final long departureTimestampPlanned,
            @Nullable final Long departureTimestampActual,
            @Nullable final String departureTimezone,
            @NonNull final VibePoi arrivalPoi,
            final long arrivalTimestampPlanned,
            @Nullable final Long arrivalTimestampActual,
            @Nullable final String arrivalTimezone,
            @NonNull final Confidence confidence,
            @Nullable final VibeFrequencyInfo frequencyInfo,
            @Nullable @Deprecated
                    Integer frequency,
            @Nullable final List<VibeLeg> legs,
            @Nullable final Map<String, String> attributes,
            @Nullable final List<VibeFare> fares,
            final boolean intermodal) {
        super(id);
        this.departurePoi = departurePoi;
        this.departureTimestampPlanned = departureTimestampPlanned;
        this.departureTimestampActual = departureTimestampActual;
        this.departureTimezone = departureTimezone;
        this.arrivalPoi = arrivalPoi;
        this.arrivalTimestampPlanned = arrivalTimestampPlanned;
        this.arrivalTimestampActual = arrivalTimestampActual;
        this.arrivalTimezone = arrivalTimezone;
        this.confidence = confidence;
        this.frequencyInfo = frequencyInfo;
        this.frequency = frequency;
        // Given collections are copied into this object's own containers, so later changes to the
        // caller's list or map do not reach the journey. Null arguments leave the containers
        // empty.
        if (legs != null) {
            this.legs.addAll(legs);
        }
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        if (fares != null) {
            this.fares.addAll(fares);
        }
        this.intermodal = intermodal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof VibeJourney)) {
            return false;
        }

        final VibeJourney journey = (VibeJourney) obj;

        // Returns false as soon as any field differs and true only when all sixteen match,
        // including the id inherited from Fact. Lists are compared element by element in order.
        // hashCode hashes the same sixteen fields, so equal journeys hash alike.
        return !this.id.equals(journey.id) ||
                !this.departurePoi.equals(journey.departurePoi) ||
                this.departureTimestampPlanned != journey.departureTimestampPlanned ||
                !Objects.equals(this.departureTimestampActual, journey.departureTimestampActual) ||
                !Objects.equals(this.departureTimezone, journey.departureTimezone) ||
                !this.arrivalPoi.equals(journey.arrivalPoi) ||
                this.arrivalTimestampPlanned != journey.arrivalTimestampPlanned ||
                !Objects.equals(arrivalTimestampActual, journey.arrivalTimestampActual) ||
                !Objects.equals(arrivalTimezone, journey.arrivalTimezone) ||
                !Objects.equals(frequencyInfo, journey.frequencyInfo) ||
                !Objects.equals(this.frequency, journey.frequency) ||
                !this.legs.equals(journey.legs) ||
                !this.attributes.equals(journey.attributes) ||
                !this.confidence.equals(journey.confidence) ||
                !this.fares.equals(journey.fares) ||
                !Objects.equals(this.intermodal, journey.intermodal) ? false : true;
    }

    @NonNull
    public VibePoi getArrivalPoi() {
        return this.arrivalPoi;
    }

    /**
     * Prefers the actual arrival time when known. With planned 1000 and actual 1300 the result is
     * 1300; with actual null it is 1000.
     */
    public long getArrivalTimestamp() {
        if (this.arrivalTimestampActual == null) {
            return this.arrivalTimestampPlanned;
        } else {
            return this.arrivalTimestampActual;
        }
    }

    /**
     * The adapted/delayed arrival timestamp.
     *
     * @return The adapted arrival timestamp.
     */
    @Nullable
    public Long getArrivalTimestampActual() {
        return this.arrivalTimestampActual;
    }

    /**
     * The planned/scheduled arrival timestamp.
     *
     * @return The planned arrival timestamp.
     */
    public long getArrivalTimestampPlanned() {
        return this.arrivalTimestampPlanned;
    }

    /**
     * @return The time zone of the arrival location.
     */
    public String getArrivalTimezone() {
        return this.arrivalTimezone;
    }

    /**
     * Returns the journey attributes.
     *
     * @return The journey attributes.
     */
    public Map<String, String> getAttributes() {
        // Read-only view over the stored map; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(this.attributes);
    }

    /**
     * Returns the bookmark Id.
     *
     * @return The bookmark Id or null.
     */
    @Nullable
    public String getBookmarkId() {
        // The bookmark id is kept as an ordinary attribute keyed by the name of the BOOKMARK_ID
        // constant; null means there is no such entry.
        return this.attributes.get(VibeDataModelAttribute.BOOKMARK_ID.name());
    }

    /**
     * The confidence object.
     *
     * @return current confidence.
     */
    @NonNull
    public Confidence getConfidence() {
        return this.confidence;
    }

    /**
     * Returns the departure POI object.
     *
     * @return The departure POI object.
     */
    @NonNull
    public VibePoi getDeparturePoi() {
        return this.departurePoi;
    }

    /**
     * Same rule as getArrivalTimestamp: the actual departure time wins over the planned one
     * whenever it is not null.
     */
    public long getDepartureTimestamp() {
        if (this.departureTimestampActual == null) {
            return this.departureTimestampPlanned;
        } else {
            return this.departureTimestampActual;
        }
    }

    /**
     * The adapted/delayed departure timestamp.
     *
     * @return The adapted departure timestamp.
     */
    @Nullable
    public Long getDepartureTimestampActual() {
        return this.departureTimestampActual;
    }

    /**
     * The planned/scheduled departure timestamp.
     *
     * @return The planned departure timestamp.
     */
    public long getDepartureTimestampPlanned() {
        return this.departureTimestampPlanned;
    }

    /**
     * @return The time zone of the departure location.
     */
    @Nullable
    public String getDepartureTimezone() {
        return this.departureTimezone;
    }

    /**
     * Gets all fares of the whole journey.
     *
     * @return The list of VibeFare, possibly empty.
     */
    @Nullable
    public List<VibeFare> getFares() {
        // When the constructors are given no fares, this returns the empty list created with the
        // object.
        return this.fares;
    }

    /**
     * Gets the frequency.
     *
     * @return The frequency, if provided, otherwise null.
     * @deprecated Use {@link VibeJourney#getFrequencyInfo()} instead.
     */
    @Nullable
    @Deprecated
    public Integer getFrequency() {
        return this.frequency;
    }

    @Nullable
    public VibeFrequencyInfo getFrequencyInfo() {
        return this.frequencyInfo;
    }

    /**
     * Collects the first and last legs, as well as the non-walking legs in between.
     *
     * @return List with important legs of the journey
     */
    @NonNull
    public List<VibeLeg> getGuidanceLegs() {
        // With two legs or fewer, every leg is either first or last, so the full read-only list is
        // returned unchanged, including an empty one.
        if (this.legs.size() <= 2) {
            return getLegs();
        }

        final VibeLeg firstLeg = this.legs.get(0);
        final VibeLeg lastLeg = this.legs.get(this.legs.size() - 1);

        final ArrayList<VibeLeg> guidanceLegsList = new ArrayList<>();
        guidanceLegsList.add(firstLeg);

        // Only the legs strictly between the first and last are filtered, and the first and last
        // are kept even when they are walking. For legs walk, bus, walk, train, walk the result is
        // walk, bus, train, walk.
        for (int i = 1; i < this.legs.size() - 1; i++) {
            final VibeLeg leg = this.legs.get(i);
            if (leg.getTransitMode() != ModeOfTransport.WALKING) {
                guidanceLegsList.add(leg);
            }
        }

        guidanceLegsList.add(lastLeg);
        return Collections.unmodifiableList(guidanceLegsList);
    }

    /**
     * Get the leg with given id.
     *
     * @param legId String
     * @return A VibeLeg or null
     */
    @Nullable
    public VibeLeg getLegWithId(String legId) {
        // Linear scan that returns the first leg whose id equals legId, or null when none does.
        for (VibeLeg leg : getLegs()) {
            if (leg.getId().equals(legId)) {
                return leg;
            }
        }

        return null;
    }

    /**
     * Returns the list of legs.
     *
     * @return The list of journey legs.
     */
    @NonNull
    public List<VibeLeg> getLegs() {
        return Collections.unmodifiableList(this.legs);
    }

    /**
     * @return a list of VibeLeg's that only includes legs that aren't of type WALKING
     */
    public List<VibeLeg> getTransitLegs() {
        // Works on a copy, so the removals leave the journey's own legs untouched. Unlike
        // getGuidanceLegs, walking first and last legs are removed too, so walk, bus, walk gives
        // just bus.
        final List<VibeLeg> transitLegs = new ArrayList<>(this.legs);
        final Iterator<VibeLeg> it = transitLegs.iterator();
        while (it.hasNext()) {
            if (it.next().getTransitMode() == ModeOfTransport.WALKING) {
                it.remove();
            }
        }

        return Collections.unmodifiableList(transitLegs);
    }

    /**
     * Checks if the journey has cancelled legs or not.
     *
     * @return true, if any leg is marked as cancelled, otherwise false.
     */
    public boolean hasCancelledLegs() {
        // Legs without transit details are skipped, so a journey made only of such legs reports
        // false. The scan stops at the first cancelled leg.
        final Iterator<VibeLeg> transitLegI = this.legs.iterator();
        while (transitLegI.hasNext()) {
            final VibeLeg transitLeg = transitLegI.next();
            if (transitLeg.getTransitDetails() != null) {
                if (transitLeg.getTransitDetails().isCancelled()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, departurePoi, departureTimestampPlanned,
                departureTimestampActual, departureTimezone, arrivalPoi, arrivalTimestampPlanned,
                arrivalTimestampActual, arrivalTimezone, confidence,
                frequencyInfo, frequency, legs, attributes, fares, intermodal);
    }

    /**
     * Returns true, if the journey can only be done intermodal.
     *
     * @return true, if the journey can only be done intermodal otherwise false.
     */
    public boolean isIntermodal() {
        return this.intermodal;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order is the contract the parcel constructor reads back. Adding or moving a
        // field needs the same change in both places.
        dest.writeString(this.id);
        dest.writeParcelable(this.departurePoi, flags);
        dest.writeLong(this.departureTimestampPlanned);
        dest.writeValue(this.departureTimestampActual);
        dest.writeString(this.departureTimezone);
        dest.writeParcelable(this.arrivalPoi, flags);
        dest.writeLong(this.arrivalTimestampPlanned);
        dest.writeValue(this.arrivalTimestampActual);
        dest.writeString(this.arrivalTimezone);
        dest.writeInt(this.confidence.ordinal());
        // writeParcelable and writeValue accept null, so the nullable frequency info, actual
        // timestamps and deprecated frequency come back as null.
        dest.writeParcelable(this.frequencyInfo, flags);
        dest.writeValue(this.frequency);
        dest.writeList(this.legs);
        // Written as the entry count followed by key and value pairs, matching the loop in the
        // parcel constructor.
        dest.writeInt(this.attributes.size());
        for (final Map.Entry<String, String> entry : this.attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeList(this.fares);
        dest.writeInt(this.intermodal ? 1 : 0);
    }
}
