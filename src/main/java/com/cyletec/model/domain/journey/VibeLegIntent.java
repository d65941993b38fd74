package com.cyletec.model.domain.journey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.ModeOfTransportAdapter;
import com.cyletec.SchedulingTypeAdapter;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a journey leg intent.
 * Contains structured information about a journey segment including transport mode,
 * departure/arrival POIs and scheduling, and transit details.
 */
public class VibeLegIntent {

    @SerializedName("attributes")
    private final Map<String, String> attributes = new HashMap<>(); // Flexible key-value storage
    @SerializedName("transitMode")
    @JsonAdapter(ModeOfTransportAdapter.class)
    private final ModeOfTransport transitMode;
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
    @SerializedName("transitDetails")
    private final VibeTransitDetails transitDetails;
    @SerializedName("confidence")
    private final Confidence confidence; // Confidence level of this leg

    /**
     * Default no-arg constructor for frameworks like Gson.
     */
    @SuppressWarnings("unused")
    private VibeLegIntent() {
        // Every field except confidence starts null. Gson then overwrites those present in the
        // JSON, so the mode, POIs and scheduling may all stay null.
        this(null, null, null, null, null, null, null, Confidence.UNKNOWN);
    }

    /**
     * Full constructor for creating a VibeLegIntent instance.
     *
     * @param transitMode          The mode of transport for this leg
     * @param departurePoi         Definition of the departure point
     * @param departureScheduling  Optional scheduling for departure
     * @param arrivalPoi           Definition of the arrival point
     * @param arrivalScheduling    Optional scheduling for arrival
     * @param attributes           Additional metadata attributes
     * @param transitDetails       Specific public transport details (for transit legs)
     * @param confidence           Confidence level for this leg
     */
    public VibeLegIntent(
            @Nullable ModeOfTransport transitMode,
            @Nullable com.cyletec.model.domain.journey.VibePoi departurePoi,
            @Nullable com.cyletec.model.domain.journey.Scheduling departureScheduling,
            @Nullable com.cyletec.model.domain.journey.VibePoi arrivalPoi,
            @Nullable com.cyletec.model.domain.journey.Scheduling arrivalScheduling,
            @Nullable Map<String, String> attributes,
            @Nullable VibeTransitDetails transitDetails,
            @NonNull Confidence confidence) {
        // Only attributes are copied, and a null map leaves them empty. The other arguments are
        // stored as given.
        this.transitMode = transitMode;
        this.departurePoi = departurePoi;
        this.departureScheduling = departureScheduling;
        this.arrivalPoi = arrivalPoi;
        this.arrivalScheduling = arrivalScheduling;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
        this.transitDetails = transitDetails;
        this.confidence = confidence;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The class must match exactly, so a subclass instance never compares equal to a
        // VibeLegIntent.
        if (obj == null || com.cyletec.model.domain.journey.VibeLegIntent.class != obj.getClass()) return false;
        com.cyletec.model.domain.journey.VibeLegIntent that = (com.cyletec.model.domain.journey.VibeLegIntent) obj;
        // confidence is dereferenced directly and must be non-null. All other object fields are
        // compared null-safely.
        return transitMode == that.transitMode
                && (departurePoi != null ? departurePoi.equals(that.departurePoi)
                : that.departurePoi == null)
                && (departureScheduling != null ? departureScheduling.equals(that.departureScheduling)
                : that.departureScheduling == null)
                && (arrivalPoi != null ? arrivalPoi.equals(that.arrivalPoi)
                : that.arrivalPoi == null)
                && (arrivalScheduling != null
                ? arrivalScheduling.equals(that.arrivalScheduling)
                : that.arrivalScheduling == null)
                && (transitDetails != null ? transitDetails.equals(that.transitDetails)
                : that.transitDetails == null)
                && confidence.equals(that.confidence)
                && attributes.equals(that.attributes);
    }

    /**
     * Get the arrival point for this leg.
     *
     * @return The arrival POI, or null if not specified
     */
    @Nullable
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
     * Get additional leg attributes as key-value pairs.
     *
     * @return Map of metadata attributes
     */
    @NonNull
    public Map<String, String> getAttributes() {
        // Returns the internal map itself; changes through it alter equals and hashCode.
        return attributes;
    }

    /**
     * Get the confidence level of this leg intent.
     *
     * @return The confidence level
     */
    @NonNull
    public Confidence getConfidence() {
        return confidence;
    }

    /**
     * Get the departure point for this leg.
     *
     * @return The departure POI, or null if not specified
     */
    @Nullable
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

    /**
     * Get the specific transit details for public transport legs.
     *
     * @return Transit details, or null if not specified
     */
    @Nullable
    public VibeTransitDetails getTransitDetails() {
        return transitDetails;
    }

    /**
     * Get the mode of transport for this leg.
     *
     * @return The transport mode
     */
    @Nullable
    public ModeOfTransport getTransitMode() {
        return transitMode;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over the same fields as equals, with 0 for null ones. With
        // every nullable field null and no attributes, the result equals confidence.hashCode().
        // Enum hash codes are identity-based, so the value differs between processes.
        int result = transitMode != null ? transitMode.hashCode() : 0;
        result = 31 * result + (departurePoi != null ? departurePoi.hashCode() : 0);
        result = 31 * result + (departureScheduling != null ? departureScheduling.hashCode() : 0);
        result = 31 * result + (arrivalPoi != null ? arrivalPoi.hashCode() : 0);
        result = 31 * result + (arrivalScheduling != null ? arrivalScheduling.hashCode() : 0);
        result = 31 * result + attributes.hashCode();
        result = 31 * result + (transitDetails != null ? transitDetails.hashCode() : 0);
        result = 31 * result + confidence.hashCode();
        return result;
    }
}
