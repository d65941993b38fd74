/*
 * Holds one journey leg and lets it be built three ways: Gson fills it through the private no-arg
 * constructor, Android rebuilds it from a Parcel through the protected constructor, and other code
 * calls the full constructor. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, including the two count-prefixed or ordinal-encoded parts. The getters expose
 * the stored values, except getDepartureTimestamp and getArrivalTimestamp, which use the actual
 * time when it is set and the planned time otherwise. equals and hashCode cover every field. As a
 * UserActivity, a leg always reports the JOURNEY_LEG type.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.ModeOfTransportAdapter;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.UserActivity;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.model.domain.mobility.TrafficCongestion;
import com.cyletec.model.domain.timeline.UserActivityType;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a single leg within a journey.
 * <p>
 * A leg is a segment of the journey between two POIs using a specific mode of transport.
 */
public class VibeLeg implements UserActivity, Parcelable {

    /**
     * equals calls id.equals directly and the Parcel constructor rejects a null id, so the code
     * depends on this field never being null.
     */
    @NonNull
    @SerializedName("id")
    private final String id;
    /**
     * The constructors copy entries into this map, so later changes to the caller's map do not
     * reach the leg; outside code only sees it through the read-only view from getAttributes.
     */
    @NonNull
    @SerializedName("attributes")
    private final Map<String, String> attributes = new HashMap<>();
    /**
     * getTrafficCongestions returns this list itself, not a copy, so changes made through it alter
     * equals, hashCode and what writeToParcel sends.
     */
    @NonNull
    @SerializedName("trafficCongestions")
    private final List<TrafficCongestion> trafficCongestions = new ArrayList<>();
    /**
     * The human-readable name of the source of this leg.
     */
    @SerializedName("sourceName")
    private final String sourceName;
    /**
     * Identifier of the source of this leg.
     */
    @SerializedName(value = "sourceId", alternate = {"sourceID"})
    private final String sourceId;
    /**
     * The mode of transport for this leg.
     */
    @SerializedName("transitMode")
    @JsonAdapter(com.cyletec.ModeOfTransportAdapter.class)
    private final ModeOfTransport transitMode;
    /**
     * The starting point of this leg.
     */
    @SerializedName("departurePoi")
    private final com.cyletec.model.domain.journey.VibePoi departurePoi;
    /**
     * The planned departure time from the start of this leg.
     */
    @SerializedName("departureTimestampPlanned")
    private final long departureTimestampPlanned;
    /**
     * The actual departure time from the start of this leg, or null if not known.
     */
    @SerializedName("departureTimestampActual")
    private final Long departureTimestampActual;
    /**
     * The timezone for the departure time.
     */
    @SerializedName("departureTimezone")
    private final String departureTimezone;
    /**
     * The endpoint of this leg.
     */
    @SerializedName("arrivalPoi")
    private final com.cyletec.model.domain.journey.VibePoi arrivalPoi;
    /**
     * The planned arrival time at the end of this leg.
     */
    @SerializedName("arrivalTimestampPlanned")
    private final long arrivalTimestampPlanned;
    /**
     * The actual arrival time at the end of this leg, or null if not known.
     */
    @SerializedName("arrivalTimestampActual")
    private final Long arrivalTimestampActual;
    /**
     * The timezone for the arrival time.
     */
    @SerializedName("arrivalTimezone")
    private final String arrivalTimezone;
    /**
     * The distance of this leg.
     */
    @SerializedName("distance")
    private final Integer distance;
    /**
     * A polyline string representing the geographical path of the leg.
     */
    @SerializedName("polyline")
    private final String polyline;
    /**
     * Detailed information about a public transport leg.
     */
    @SerializedName("transitDetails")
    private final VibeTransitDetails transitDetails;
    /**
     * Detailed information about a shared mobility leg.
     */
    @SerializedName("sharedMobilityDetails")
    private final SharedMobilityDetails sharedMobilityDetails;
    /**
     * The confidence level of this leg.
     */
    @SerializedName("confidence")
    private final Confidence confidence;
    /**
     * Optional delay/congestion info that affects this leg.
     */
    @SerializedName("trafficDelay")
    private final Long trafficDelay;
    /**
     * Frequency information for this leg, if available.
     */
    @SerializedName("frequencyInfo")
    private final VibeFrequencyInfo frequencyInfo;

    /**
     * Default constructor for Gson.
     */
    @SuppressWarnings("unused")
    private VibeLeg() {
        // Gson then sets each field found in the JSON by reflection, so a field missing from the
        // JSON keeps the value passed here: WALKING, POIs built from zeros and empty strings,
        // timestamps of 0, null optional values and Confidence.UNKNOWN.
        this("unknown", null, null, ModeOfTransport.WALKING, new com.cyletec.model.domain.journey.VibePoi(0, 0, "", null, "", "", null, null, null, null), 0,
                null, null, new com.cyletec.model.domain.journey.VibePoi(0, 0, "", null, "", "", null, null, null, null), 0, null, null,
                null, null, null, null,
                null, Confidence.UNKNOWN, null, null, null);
    }

    /**
     * Constructor for VibeLeg, used for Parcelable implementation.
     */
    protected VibeLeg(Parcel in) {
        // Reads values in exactly the order writeToParcel writes them; moving, adding or removing
        // a read on only one side shifts every later value and corrupts the leg or throws.
        id = Objects.requireNonNull(in.readString());
        sourceName = in.readString();
        sourceId = in.readString();
        // The mode travels as its enum ordinal, so writer and reader must share the same
        // ModeOfTransport constant order; for example ordinal 2 maps to values()[2], and an
        // out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        int transitModeOrdinal = in.readInt();
        transitMode = ModeOfTransport.values()[transitModeOrdinal];
        // requireNonNull throws NullPointerException if a null POI was written, which keeps the
        // @NonNull promise of getDeparturePoi.
        departurePoi = Objects.requireNonNull(in.readParcelable(com.cyletec.model.domain.journey.VibePoi.class.getClassLoader()));
        departureTimestampPlanned = in.readLong();
        // readValue pairs with writeValue, which stores a type tag, so a null actual time comes
        // back as null; readLong could not represent that, and getDepartureTimestamp depends on
        // the null to fall back to the planned time.
        departureTimestampActual = (Long) in.readValue(Long.class.getClassLoader());
        departureTimezone = in.readString();
        arrivalPoi = Objects.requireNonNull(in.readParcelable(com.cyletec.model.domain.journey.VibePoi.class.getClassLoader()));
        arrivalTimestampPlanned = in.readLong();
        arrivalTimestampActual = (Long) in.readValue(Long.class.getClassLoader());
        arrivalTimezone = in.readString();
        // Distance is also optional, so it uses the same tagged readValue/writeValue pair; for
        // example null is written as null and read back as null.
        distance = (Integer) in.readValue(Integer.class.getClassLoader());
        polyline = in.readString();
        transitDetails = in.readParcelable(VibeTransitDetails.class.getClassLoader());
        sharedMobilityDetails = in.readParcelable(SharedMobilityDetails.class.getClassLoader());

        // The attribute map arrives as a count followed by that many key/value string pairs,
        // matching the loop in writeToParcel; with a count of 0 the loop does not run and the map
        // stays empty.
        int attributeCount = in.readInt();
        for (int i = 0; i < attributeCount; i++) {
            String key = in.readString();
            String value = in.readString();
            attributes.put(key, value);
        }

        // Confidence uses the same ordinal encoding as the transport mode, so its constant order
        // must also match on both sides.
        int confidenceOrdinal = in.readInt();
        confidence = Confidence.values()[confidenceOrdinal];
        // readList appends into the existing final list instead of assigning a new one, because
        // the field is final and already initialised.
        in.readList(trafficCongestions, TrafficCongestion.class.getClassLoader());
        trafficDelay = (Long) in.readValue(Long.class.getClassLoader());
        frequencyInfo = in.readParcelable(
                VibeFrequencyInfo.class.getClassLoader());
    }

    /**
     * Full constructor for VibeLeg.
     */
    public VibeLeg(@NonNull String id, String sourceName, String sourceId,
            @NonNull ModeOfTransport transitMode,
            @NonNull com.cyletec.model.domain.journey.VibePoi departurePoi, long departureTimestampPlanned, @Nullable Long departureTimestampActual,
            String departureTimezone, @NonNull com.cyletec.model.domain.journey.VibePoi arrivalPoi,
            long arrivalTimestampPlanned,
            @Nullable Long arrivalTimestampActual, String arrivalTimezone, @Nullable Integer distance,
            @Nullable String polyline,
            @Nullable VibeTransitDetails transitDetails, @Nullable SharedMobilityDetails sharedMobilityDetails,
            @Nullable Map<String, String> attributes,
            @NonNull Confidence confidence, @Nullable List<TrafficCongestion> trafficCongestions,
            @Nullable Long trafficDelay, @Nullable VibeFrequencyInfo frequencyInfo) {
        // Single values are stored as given, but the attributes and congestions are copied into
        // the leg's own collections, and a null for either leaves that collection empty.
        this.id = id;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.transitMode = transitMode;
        this.departurePoi = departurePoi;
        this.departureTimestampPlanned = departureTimestampPlanned;
        this.departureTimestampActual = departureTimestampActual;
        this.departureTimezone = departureTimezone;
        this.arrivalPoi = arrivalPoi;
        this.arrivalTimestampPlanned = arrivalTimestampPlanned;
        this.arrivalTimestampActual = arrivalTimestampActual;
        this.arrivalTimezone = arrivalTimezone;
        this.distance = distance;
        this.polyline = polyline;
        this.transitDetails = transitDetails;
        this.sharedMobilityDetails = sharedMobilityDetails;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        this.confidence = confidence;
        if (trafficCongestions != null) {
            this.trafficCongestions.addAll(trafficCongestions);
        }
        this.trafficDelay = trafficDelay;
        this.frequencyInfo = frequencyInfo;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof also accepts subclass instances, and a leg is equal to another only if all 21
        // fields match; the primitive timestamps are compared first as the cheapest check.
        if (!(obj instanceof VibeLeg)) return false;
        VibeLeg vibeLeg = (VibeLeg) obj;
        return departureTimestampPlanned == vibeLeg.departureTimestampPlanned &&
                arrivalTimestampPlanned == vibeLeg.arrivalTimestampPlanned &&
                id.equals(vibeLeg.id) &&
                Objects.equals(sourceName, vibeLeg.sourceName) &&
                Objects.equals(sourceId, vibeLeg.sourceId) &&
                transitMode == vibeLeg.transitMode &&
                departurePoi.equals(vibeLeg.departurePoi) &&
                Objects.equals(departureTimestampActual, vibeLeg.departureTimestampActual) &&
                Objects.equals(departureTimezone, vibeLeg.departureTimezone) &&
                arrivalPoi.equals(vibeLeg.arrivalPoi) &&
                Objects.equals(arrivalTimestampActual, vibeLeg.arrivalTimestampActual) &&
                Objects.equals(arrivalTimezone, vibeLeg.arrivalTimezone) &&
                Objects.equals(distance, vibeLeg.distance) &&
                Objects.equals(polyline, vibeLeg.polyline) &&
                Objects.equals(transitDetails, vibeLeg.transitDetails) &&
                Objects.equals(sharedMobilityDetails, vibeLeg.sharedMobilityDetails) &&
                attributes.equals(vibeLeg.attributes) &&
                confidence == vibeLeg.confidence &&
                trafficCongestions.equals(vibeLeg.trafficCongestions) &&
                Objects.equals(trafficDelay, vibeLeg.trafficDelay) &&
                Objects.equals(frequencyInfo, vibeLeg.frequencyInfo);
    }

    @NonNull
    public com.cyletec.model.domain.journey.VibePoi getArrivalPoi() {
        return arrivalPoi;
    }

    /**
     * Convenience method to get the effective arrival timestamp, preferring the actual timestamp if
     * available.
     */
    public long getArrivalTimestamp() {
        // Unboxes the actual time when present: planned 1000 and actual 1300 give 1300, and
        // planned 1000 with a null actual gives 1000.
        return arrivalTimestampActual == null ? arrivalTimestampPlanned : arrivalTimestampActual;
    }

    @Nullable
    public Long getArrivalTimestampActual() {
        return arrivalTimestampActual;
    }

    public long getArrivalTimestampPlanned() {
        return arrivalTimestampPlanned;
    }

    @Nullable
    public String getArrivalTimezone() {
        return arrivalTimezone;
    }

    @NonNull
    public Map<String, String> getAttributes() {
        // The view reflects later changes to the map, but calling put or remove on it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(attributes);
    }

    @NonNull
    public Confidence getConfidence() {
        return confidence;
    }

    @NonNull
    public com.cyletec.model.domain.journey.VibePoi getDeparturePoi() {
        return departurePoi;
    }

    /**
     * Convenience method to get the effective departure timestamp, preferring the actual timestamp
     * if available.
     */
    public long getDepartureTimestamp() {
        // Same rule as getArrivalTimestamp: a non-null actual departure wins over the planned one.
        return departureTimestampActual == null ? departureTimestampPlanned : departureTimestampActual;
    }

    @Nullable
    public Long getDepartureTimestampActual() {
        return departureTimestampActual;
    }

    public long getDepartureTimestampPlanned() {
        return departureTimestampPlanned;
    }

    @Nullable
    public String getDepartureTimezone() {
        return departureTimezone;
    }

    @Nullable
    public Integer getDistance() {
        return distance;
    }

    @Nullable
    public VibeFrequencyInfo getFrequencyInfo() {
        return frequencyInfo;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getPolyline() {
        return polyline;
    }

    @Nullable
    public SharedMobilityDetails getSharedMobilityDetails() {
        return sharedMobilityDetails;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Traffic congestions that overlap with this leg.
     *
     * @return List of congestions
     */
    @NonNull
    public List<TrafficCongestion> getTrafficCongestions() {
        return trafficCongestions;
    }

    /**
     * Optional delay/congestion info that affects this leg.
     *
     * @return Delay, or null if unknown
     */
    @Nullable
    public Long getTrafficDelay() {
        return trafficDelay;
    }

    @Nullable
    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    @NonNull
    public ModeOfTransport getTransitMode() {
        return transitMode;
    }

    @Override
    public @NonNull UserActivityType getType() {
        // Every leg reports the same type whatever its transport mode; the mode itself is
        // available from getTransitMode.
        return UserActivityType.JOURNEY_LEG;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal legs give equal hashes; the order
        // of the arguments only changes the hash value, not that contract.
        return Objects.hash(id, sourceName, sourceId, transitMode, departurePoi, departureTimestampPlanned,
                departureTimestampActual, departureTimezone, arrivalPoi, arrivalTimestampPlanned,
                arrivalTimestampActual, arrivalTimezone, distance, polyline, transitDetails,
                sharedMobilityDetails, attributes, confidence, trafficCongestions, frequencyInfo, trafficDelay);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        dest.writeString(id);
        dest.writeString(sourceName);
        dest.writeString(sourceId);
        // Calls ordinal() directly, so transitMode must not be null when the leg is written.
        dest.writeInt(transitMode.ordinal());
        dest.writeParcelable(departurePoi, flags);
        dest.writeLong(departureTimestampPlanned);
        // writeValue adds a type tag, which lets a null actual time pass through the parcel.
        dest.writeValue(departureTimestampActual);
        dest.writeString(departureTimezone);
        dest.writeParcelable(arrivalPoi, flags);
        dest.writeLong(arrivalTimestampPlanned);
        dest.writeValue(arrivalTimestampActual);
        dest.writeString(arrivalTimezone);
        dest.writeValue(distance);
        dest.writeString(polyline);
        dest.writeParcelable(transitDetails, flags);
        dest.writeParcelable(sharedMobilityDetails, flags);
        // Writes the size before the pairs so the reader knows how many to read; HashMap iteration
        // order is not fixed, but the reader only needs the pairs, not their order.
        dest.writeInt(attributes.size());
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(confidence.ordinal());
        // writeList writes each congestion with writeValue, so each element must be of a type
        // Parcel can write.
        dest.writeList(trafficCongestions);
        dest.writeValue(trafficDelay);
        // frequencyInfo is written last and read last; a new field must be added at the same
        // position in both this method and the Parcel constructor.
        dest.writeParcelable(frequencyInfo, flags);
    }

    /**
     * Parcelable Creator for VibeLeg
     */
    public static final Creator<VibeLeg> CREATOR = new Creator<VibeLeg>() {
        // Android uses this Creator to rebuild a leg from a Parcel by calling the protected
        // constructor.
        @Override
        public VibeLeg createFromParcel(Parcel in) {
            return new VibeLeg(in);
        }

        @Override
        public VibeLeg[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills the slots
            // as it reads the legs.
            return new VibeLeg[size];
        }
    };
}
