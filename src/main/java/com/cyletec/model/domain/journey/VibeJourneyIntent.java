package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.SchedulingTypeAdapter;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.Fact;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents a journey intent.
 * Contains the journey structure with departure/arrival POIs and scheduling,
 * via POIs, leg intents and an optional repetition pattern.
 */
public class VibeJourneyIntent extends Fact implements Parcelable {

    /**
     * Parcelable Creator for VibeJourneyIntent
     */
    public static final Creator<VibeJourneyIntent> CREATOR = new Creator<VibeJourneyIntent>() {
        @Override
        public VibeJourneyIntent createFromParcel(Parcel in) {
            return new VibeJourneyIntent(in);
        }

        @Override
        public VibeJourneyIntent[] newArray(int size) {
            return new VibeJourneyIntent[size];
        }
    };
    @SerializedName("viaPois")
    private final List<com.cyletec.model.domain.journey.VibePoi> viaPois = new ArrayList<>();
    @SerializedName("legs")
    private final List<com.cyletec.model.domain.journey.VibeLegIntent> legs = new ArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and values. A null in the map passed to the constructor,
     * or one read from a parcel, throws NullPointerException.
     */
    @SerializedName("attributes")
    private final Map<String, String> attributes = new ConcurrentHashMap<>(); // Flexible key-value storage
    /**
     * Identifier of the source of this intent.
     */
    @SerializedName("sourceId")
    private final String sourceId;
    /**
     * Human-readable label or name of the source if available.
     */
    @SerializedName("sourceName")
    private final String sourceName;
    @SerializedName("departurePoi")
    private final com.cyletec.model.domain.journey.VibePoi departurePoi;
    @SerializedName("departureScheduling")
    @JsonAdapter(com.cyletec.SchedulingTypeAdapter.class)
    private final com.cyletec.model.domain.journey.Scheduling departureScheduling;
    @SerializedName("arrivalPoi")
    private final com.cyletec.model.domain.journey.VibePoi arrivalPoi;
    @SerializedName("arrivalScheduling")
    @JsonAdapter(com.cyletec.SchedulingTypeAdapter.class)
    private final com.cyletec.model.domain.journey.Scheduling arrivalScheduling;
    @SerializedName("repeating")
    private final VibeRepeating repeating;
    @SerializedName("confidence")
    private final Confidence confidence; // Confidence level of this journey intent

    /**
     * Default no-arg constructor for frameworks like Gson.
     */
    @SuppressWarnings("unused")
    private VibeJourneyIntent() {
        // Gson builds from this instance and then overwrites, by reflection, the fields present in
        // the JSON. The "unknown" id and UNKNOWN confidence remain only when the JSON omits them.
        // Omitted lists and maps stay as the empty ones from the field initializers.
        this("unknown", null, null, null, null, null, null, null,
                null, null, null, Confidence.UNKNOWN);
    }

    /**
     * Internal constructor for Parcelable support.
     *
     * @param in The parcel to read from
     */
    protected VibeJourneyIntent(Parcel in) {
        // The id is read first and must be present; a null string here makes construction throw
        // NullPointerException. Every later read must follow the exact order of writeToParcel,
        // since the parcel carries no field names.
        super(Objects.requireNonNull(in.readString()));
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.departurePoi = in.readParcelable(com.cyletec.model.domain.journey.VibePoi.class.getClassLoader());
        this.departureScheduling = in.readParcelable(
                com.cyletec.model.domain.journey.Scheduling.class.getClassLoader());

        this.viaPois.clear();
        // createTypedArrayList yields null only for a list written as null. writeTypedList always
        // receives the non-null field, so this check holds for parcels written by this class.
        this.viaPois.addAll(Objects.requireNonNull(
                in.createTypedArrayList(com.cyletec.model.domain.journey.VibePoi.CREATOR)));

        this.arrivalPoi = in.readParcelable(com.cyletec.model.domain.journey.VibePoi.class.getClassLoader());
        this.arrivalScheduling = in.readParcelable(
                com.cyletec.model.domain.journey.Scheduling.class.getClassLoader());

        in.readList(this.legs, com.cyletec.model.domain.journey.VibeLegIntent.class.getClassLoader());

        this.repeating = in.readParcelable(VibeRepeating.class.getClassLoader());

        // Attributes arrive as a count followed by that many key/value string pairs. For two
        // entries the parcel holds 2, key1, value1, key2, value2. The writer's iteration order
        // does not matter because the pairs go back into a map.
        int attributeCount = in.readInt();
        for (int i = 0; i < attributeCount; i++) {
            String key = in.readString();
            String value = in.readString();
            this.attributes.put(key, value);
        }

        int confidenceOrdinal = in.readInt();
        // Confidence travels as its enum ordinal, so writer and reader must share the same
        // Confidence constant order. A reordered enum yields the wrong value, and an ordinal past
        // the end throws ArrayIndexOutOfBoundsException.
        this.confidence = Confidence.values()[confidenceOrdinal];
    }

    /**
     * Full constructor for creating a VibeJourneyIntent instance.
     *
     * @param id                   Unique identifier for this journey intent
     * @param sourceId             Identifier of the source
     * @param sourceName           Human-readable source name
     * @param departurePoi         Starting point of the journey
     * @param departureScheduling  Departure scheduling, may be null
     * @param viaPois              List of via points, may be null
     * @param arrivalPoi           Destination point
     * @param arrivalScheduling    Arrival scheduling, may be null
     * @param legs                 List of journey leg intents
     * @param repeating            Repetition pattern (null if not repeating)
     * @param attributes           Additional metadata attributes
     * @param confidence           Confidence level
     */
    public VibeJourneyIntent(
            @NonNull String id,
            @Nullable String sourceId,
            @Nullable String sourceName,
            @Nullable com.cyletec.model.domain.journey.VibePoi departurePoi,
            @Nullable com.cyletec.model.domain.journey.Scheduling departureScheduling,
            @Nullable List<com.cyletec.model.domain.journey.VibePoi> viaPois,
            @Nullable com.cyletec.model.domain.journey.VibePoi arrivalPoi,
            @Nullable com.cyletec.model.domain.journey.Scheduling arrivalScheduling,
            @Nullable List<com.cyletec.model.domain.journey.VibeLegIntent> legs,
            @Nullable VibeRepeating repeating,
            @Nullable Map<String, String> attributes,
            @NonNull Confidence confidence) {
        // Lists and the map are copied into the final fields, so later changes to the caller's
        // collections do not reach this instance. Null arguments leave them empty.
        super(id);
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.departurePoi = departurePoi;
        this.departureScheduling = departureScheduling;
        if (viaPois != null) {
            this.viaPois.addAll(viaPois);
        }
        this.arrivalPoi = arrivalPoi;
        this.arrivalScheduling = arrivalScheduling;
        if (legs != null) {
            this.legs.addAll(legs);
        }
        this.repeating = repeating;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        this.confidence = confidence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The class must match exactly, so a subclass instance is never equal to a
        // VibeJourneyIntent, even with identical fields.
        if (obj == null || com.cyletec.model.domain.journey.VibeJourneyIntent.class != obj.getClass()) return false;
        com.cyletec.model.domain.journey.VibeJourneyIntent that =
                (com.cyletec.model.domain.journey.VibeJourneyIntent) obj;
        return Objects.equals(this.id, that.id)
                && Objects.equals(this.sourceId, that.sourceId)
                && Objects.equals(this.sourceName, that.sourceName)
                && Objects.equals(this.departurePoi, that.departurePoi)
                && Objects.equals(this.departureScheduling, that.departureScheduling)
                && this.viaPois.equals(that.viaPois)
                && Objects.equals(this.arrivalPoi, that.arrivalPoi)
                && Objects.equals(this.arrivalScheduling, that.arrivalScheduling)
                && this.legs.equals(that.legs)
                && Objects.equals(this.repeating, that.repeating)
                && this.attributes.equals(that.attributes)
                && this.confidence == that.confidence;
    }

    /**
     * Get the arrival point of the journey.
     *
     * @return The arrival POI
     */
    @NonNull
    public com.cyletec.model.domain.journey.VibePoi getArrivalPoi() {
        return arrivalPoi;
    }

    /**
     * Get the arrival scheduling information.
     *
     * @return The arrival scheduling, or null if not specified
     */
    @Nullable
    public com.cyletec.model.domain.journey.Scheduling getArrivalScheduling() {
        return arrivalScheduling;
    }

    /**
     * Get additional journey attributes as key-value pairs.
     *
     * @return Map of metadata attributes
     */
    @NonNull
    public Map<String, String> getAttributes() {
        // Returns the internal map, not a copy. Changes made through it alter equals and hashCode
        // of this instance.
        return attributes;
    }

    /**
     * Get the confidence level of this journey intent.
     *
     * @return The confidence level
     */
    @NonNull
    public Confidence getConfidence() {
        return confidence;
    }

    /**
     * Get the departure point of the journey.
     *
     * @return The departure POI
     */
    @NonNull
    public com.cyletec.model.domain.journey.VibePoi getDeparturePoi() {
        return departurePoi;
    }

    /**
     * Get the departure scheduling information.
     *
     * @return The departure scheduling, or null if not specified
     */
    @Nullable
    public com.cyletec.model.domain.journey.Scheduling getDepartureScheduling() {
        return departureScheduling;
    }

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    /**
     * Get the journey legs as structured intents.
     *
     * @return List of leg intents
     */
    @NonNull
    public List<com.cyletec.model.domain.journey.VibeLegIntent> getLegs() {
        // Returns the internal list; changes through it alter equals and hashCode.
        return legs;
    }

    /**
     * Get the repeating pattern if applicable.
     *
     * @return The repeating pattern, or null if not repeating
     */
    @Nullable
    public VibeRepeating getRepeating() {
        return repeating;
    }

    /**
     * Get the identifier of the source of this intent.
     *
     * @return Source identifier, or null if unknown
     */
    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Get a human-readable source name if available.
     *
     * @return Source name or null if not provided
     */
    @Nullable
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Get the via points along the route.
     *
     * @return List of via POIs
     */
    @NonNull
    public List<com.cyletec.model.domain.journey.VibePoi> getViaPois() {
        // Returns the internal list; changes through it alter equals and hashCode.
        return viaPois;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal instances hash alike.
        return Objects.hash(id, sourceId, sourceName, departurePoi, departureScheduling,
                viaPois, arrivalPoi, arrivalScheduling, legs, repeating, attributes, confidence);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format read back by the Parcel constructor. Adding,
        // removing or reordering a write needs the same change there.
        dest.writeString(this.id);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeParcelable(this.departurePoi, flags);
        dest.writeParcelable(this.departureScheduling, flags);
        dest.writeTypedList(this.viaPois);
        dest.writeParcelable(this.arrivalPoi, flags);
        dest.writeParcelable(this.arrivalScheduling, flags);
        dest.writeList(this.legs);
        dest.writeParcelable(this.repeating, flags);
        // The size goes first so the reader knows how many key/value pairs follow.
        dest.writeInt(this.attributes.size());
        for (Map.Entry<String, String> entry : this.attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // The ordinal must match the reader's Confidence.values() lookup, so the enum's constant
        // order is part of the format.
        dest.writeInt(this.confidence.ordinal());
    }
}
