/*
 * Holds the display data for one journey leg label: trip id, times, platform, delay, cancel and
 * passed flags, mode of transport, colours, service names, guidance title and icon details. Every
 * field except tripId can be changed through a setter after construction. tripId, mot,
 * highFrequencyJourneys and transitGuidanceTitleText must be non-null, and the constructor and the
 * matching setters check this. Frequency and the high-frequency flag are not stored but derived on
 * each call from the first candidate in highFrequencyJourneys, so replacing that list changes
 * both.
 */
package com.cyletec.map.data.model;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.widget.IconShape;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class LegLabelData {
    private long arrivalTime;
    private String color;
    private long departureTime;
    /**
     * Stored as given; no code here derives it from the departure or arrival delay flags.
     */
    private boolean hasAnyDelayedCategory;
    /**
     * Source for getFrequency and isHighFrequency; both filter it again on every call.
     */
    private List<? extends VibeJourney> highFrequencyJourneys;
    private String iconServiceName;
    private IconShape iconShape;
    private boolean isArrivalDelayed;
    private boolean isCancelled;
    private boolean isDepartureDelayed;
    private boolean isPassed;
    private ModeOfTransport mot;
    private String serviceName;
    private String serviceShortName;
    private String serviceType;
    private String textColor;
    private String transitGuidanceTitleText;
    /**
     * The only final field and the only one without a setter, so a label keeps its trip id for its
     * whole life.
     */
    private final String tripId;
    private long duration;
    private String departurePlatform;

    /**
     * Assigns every argument to its field unchanged. The four non-null checks come first, so a
     * null tripId, mot, highFrequencyJourneys or transitGuidanceTitleText throws before any
     * assignment.
     */
    public LegLabelData(String tripId, String serviceShortName, long duration, String departurePlatform, long departureTime, long arrivalTime, boolean isPassed, boolean isCancelled, boolean isDepartureDelayed, boolean isArrivalDelayed, boolean hasAnyDelayedCategory, ModeOfTransport mot, String color, String textColor, String serviceType, List<? extends VibeJourney> highFrequencyJourneys, String serviceName, String transitGuidanceTitleText, IconShape iconShape, String iconServiceName) {
        Intrinsics.checkParameterIsNotNull(tripId, "tripId");
        Intrinsics.checkParameterIsNotNull(mot, "mot");
        Intrinsics.checkParameterIsNotNull(highFrequencyJourneys, "highFrequencyJourneys");
        Intrinsics.checkParameterIsNotNull(transitGuidanceTitleText, "transitGuidanceTitleText");
        this.tripId = tripId;
        this.serviceShortName = serviceShortName;
        this.duration = duration;
        this.departurePlatform = departurePlatform;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.isPassed = isPassed;
        this.isCancelled = isCancelled;
        this.isDepartureDelayed = isDepartureDelayed;
        this.isArrivalDelayed = isArrivalDelayed;
        this.hasAnyDelayedCategory = hasAnyDelayedCategory;
        this.mot = mot;
        this.color = color;
        this.textColor = textColor;
        this.serviceType = serviceType;
        this.highFrequencyJourneys = highFrequencyJourneys;
        this.serviceName = serviceName;
        this.transitGuidanceTitleText = transitGuidanceTitleText;
        this.iconShape = iconShape;
        this.iconServiceName = iconServiceName;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public LegLabelData(String tripId, String serviceShortName, long duration, String departurePlatform, long departureTime, long arrivalTime, boolean isPassed, boolean isCancelled, boolean isDepartureDelayed, boolean isArrivalDelayed, boolean hasAnyDelayedCategory, ModeOfTransport mot, String color, String textColor, String serviceType, List highFrequencyJourneys, String serviceName, String transitGuidanceTitleText, IconShape iconShape, String iconServiceName, int mask, DefaultConstructorMarker marker) {
        // Bit i of mask stands for the i-th argument, counting tripId as bit 0. So 2 is
        // serviceShortName, 8 is departurePlatform, 128 to 1024 are the four flags from
        // isCancelled to hasAnyDelayedCategory, and 0x40000 (bit 18) is iconShape. The two strings
        // and iconShape fall back to null, and the flags fall back to false. Bits for other
        // arguments have no effect, and the delegated constructor still runs its null checks.
        this(tripId, (mask & 2) != 0 ? null : serviceShortName, duration, (mask & 8) != 0 ? null : departurePlatform, departureTime, arrivalTime, isPassed, (mask & 128) != 0 ? false : isCancelled, (mask & 256) != 0 ? false : isDepartureDelayed, (mask & 512) != 0 ? false : isArrivalDelayed, (mask & 1024) != 0 ? false : hasAnyDelayedCategory, mot, color, textColor, serviceType, highFrequencyJourneys, serviceName, transitGuidanceTitleText, (mask & 0x40000) != 0 ? null : iconShape, iconServiceName);
    }

    public final long getArrivalTime() {
        return this.arrivalTime;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getDeparturePlatform() {
        return this.departurePlatform;
    }

    public final long getDepartureTime() {
        return this.departureTime;
    }

    public final long getDuration() {
        return this.duration;
    }

    /**
     * Frequency of the journey that CollectionsKt.firstOrNull picks from the high-frequency candidates.
     * Returns null when nothing is picked or the pick has no frequency.
     */
    public final Integer getFrequency() {
        VibeJourney vibeJourney = CollectionsKt.firstOrNull(VibeJourneyKt.getCandidateHighFrequencyJourneys(this.highFrequencyJourneys));
        if (vibeJourney != null) {
            return vibeJourney.getFrequency();
        }
        return null;
    }

    public final boolean getHasAnyDelayedCategory() {
        return this.hasAnyDelayedCategory;
    }

    /**
     * Returns the stored list itself, cast to drop the wildcard; the cast makes no copy and runs
     * no check.
     */
    public final List<VibeJourney> getHighFrequencyJourneys() {
        return (List<VibeJourney>) this.highFrequencyJourneys;
    }

    public final String getIconServiceName() {
        return this.iconServiceName;
    }

    public final IconShape getIconShape() {
        return this.iconShape;
    }

    public final ModeOfTransport getMot() {
        return this.mot;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final String getServiceShortName() {
        return this.serviceShortName;
    }

    public final String getServiceType() {
        return this.serviceType;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getTransitGuidanceTitleText() {
        return this.transitGuidanceTitleText;
    }

    public final String getTripId() {
        return this.tripId;
    }

    public final boolean isArrivalDelayed() {
        return this.isArrivalDelayed;
    }

    public final boolean isCancelled() {
        return this.isCancelled;
    }

    public final boolean isDepartureDelayed() {
        return this.isDepartureDelayed;
    }

    public final boolean isHighFrequency() {
        // Derived, not stored. It needs both the first candidate to count as high frequency and a
        // frequency of at least 60, since integer division by 60 must be above zero.
        VibeJourney vibeJourney = CollectionsKt.firstOrNull(VibeJourneyKt.getCandidateHighFrequencyJourneys(this.highFrequencyJourneys));
        int highFrequency = 0;
        if ((vibeJourney != null ? VibeJourneyKt.isHighFrequency(vibeJourney) : false)) {
            // getFrequency filters the list again and takes the same first candidate, so the two
            // steps agree as long as the list is not changed in between.
            Integer frequency = getFrequency();
            // Worked numbers: frequency 59 gives 59 / 60 = 0, so false; 120 gives 2, so true; a
            // null frequency counts as 0, so false.
            if (((frequency != null ? frequency.intValue() : 0) / 60) > 0) {
                highFrequency = 1;
            }
        }
        return highFrequency != 0;
    }

    public final boolean isPassed() {
        return this.isPassed;
    }

    /**
     * Updates only this flag; hasAnyDelayedCategory is a separate field and is not recomputed
     * here.
     */
    public final void setArrivalDelayed(boolean isArrivalDelayed) {
        this.isArrivalDelayed = isArrivalDelayed;
    }

    public final void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public final void setCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setDepartureDelayed(boolean isDepartureDelayed) {
        this.isDepartureDelayed = isDepartureDelayed;
    }

    public final void setDeparturePlatform(String departurePlatform) {
        this.departurePlatform = departurePlatform;
    }

    public final void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setHasAnyDelayedCategory(boolean hasAnyDelayedCategory) {
        this.hasAnyDelayedCategory = hasAnyDelayedCategory;
    }

    /**
     * Replacing the list changes what getFrequency and isHighFrequency return on their next call;
     * null is rejected.
     */
    public final void setHighFrequencyJourneys(List<? extends VibeJourney> highFrequencyJourneys) {
        Intrinsics.checkParameterIsNotNull(highFrequencyJourneys, "<set-?>");
        this.highFrequencyJourneys = highFrequencyJourneys;
    }

    public final void setIconServiceName(String iconServiceName) {
        this.iconServiceName = iconServiceName;
    }

    public final void setIconShape(IconShape iconShape) {
        this.iconShape = iconShape;
    }

    /**
     * mot must stay non-null; a null argument throws and the old value is kept.
     */
    public final void setMot(ModeOfTransport modeOfTransport) {
        Intrinsics.checkParameterIsNotNull(modeOfTransport, "<set-?>");
        this.mot = modeOfTransport;
    }

    public final void setPassed(boolean isPassed) {
        this.isPassed = isPassed;
    }

    public final void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public final void setServiceShortName(String serviceShortName) {
        this.serviceShortName = serviceShortName;
    }

    public final void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public final void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * Rejects null like the constructor does, keeping the title non-null.
     */
    public final void setTransitGuidanceTitleText(String transitGuidanceTitleText) {
        Intrinsics.checkParameterIsNotNull(transitGuidanceTitleText, "<set-?>");
        this.transitGuidanceTitleText = transitGuidanceTitleText;
    }
}
