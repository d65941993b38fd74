/*
 * Wraps a routing journey so it can be shown as one private-transport option, such as cycling,
 * scooter, driving or taxi. The constructor ranks the legs to pick a main transit mode, takes the
 * first leg with that mode as the main leg, and copies duration, pricing and distance estimates
 * into mutable fields. The main mode, main leg and private mode are lazy and cached once resolved,
 * so replacing the journey later does not change them. Mobility services and recommended journeys
 * are collected by callers, with duplicates ignored. Only the journey goes into a parcel, so
 * unparcelling rebuilds the estimates and drops the order id, both lists and any overridden
 * estimates.
 */
package com.cyletec.core.vibeclient.sojorouting.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class PrivateTransitJourney implements Parcelable {
    /**
     * Compared case-insensitively with the main leg's mobility service name to tell a taxi from
     * ordinary driving.
     */
    private static final String TAXI_PROVIDER = "TAXIGO!";
    private String bindingOrderId;
    private int estimateDistance;
    private Pricing estimatePricing;
    private long estimateTotalDuration;
    private long estimateWalkingDuration;
    /**
     * Lazy caches: each value is computed on first access and then kept even if the journey is
     * replaced.
     */
    private final Lazy<VibeLeg> mainLeg$delegate;
    private final Lazy<ModeOfPrivateTransport> mainPrivateTransitMode$delegate;
    private final Lazy<ModeOfTransport> mainTransitMode$delegate;
    /**
     * Kept free of same-named services by addMobilityService.
     */
    private final List<MobilityService> mobilityServices;
    private final ArrayList<PrivateTransitJourney> recommendedJourneys;
    private VibeJourney vibeJourney;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final Parcelable.Creator CREATOR = new PrivateTransitJourney.Creator();

    public static final class Companion {
        private Companion() {
        }

        public final PrivateTransitJourney fromJourney(VibeJourney vibeJourney) {
            return new PrivateTransitJourney(vibeJourney);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads back the single journey that writeToParcel writes, then rebuilds every derived
            // field through the constructor.
            return new PrivateTransitJourney((VibeJourney) in.readParcelable(PrivateTransitJourney.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new PrivateTransitJourney[size];
        }
    }

    public PrivateTransitJourney(VibeJourney vibeJourney) {
        this.vibeJourney = vibeJourney;
        this.mainTransitMode$delegate = LazyKt.lazy(() -> detectMainTransitMode());
        this.mobilityServices = new ArrayList();
        // The main leg is the first leg travelled with the main transit mode
        this.mainLeg$delegate = LazyKt.lazy(() -> {
            // Throws if no leg uses the main mode; for example, an empty leg list falls back to
            // WALKING and finds no walking leg.
            for (VibeLeg leg : getVibeJourney().getLegs()) {
                if (leg.getTransitMode() == getMainTransitMode()) {
                    return leg;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        });
        this.mainPrivateTransitMode$delegate = LazyKt.lazy(() -> mapToPrivateTransitMode(getMainTransitMode()));
        this.recommendedJourneys = new ArrayList<>();
        // Only a walking leg at the very start counts: legs walk(300), cycle give 300, while
        // cycle, walk give 0.
        VibeLeg firstWalkingLeg = getFirstWalkingLeg();
        this.estimateWalkingDuration = firstWalkingLeg != null ? VibeLegKt.getDuration(firstWalkingLeg) : 0;
        this.estimateTotalDuration = VibeJourneyKt.getDuration(this.vibeJourney);
        // This first call to getMainLeg resolves both the main leg and the main mode, so a journey
        // without a matching leg makes the constructor throw.
        SharedMobilityDetails sharedMobilityDetails = getMainLeg().getSharedMobilityDetails();
        this.estimatePricing = sharedMobilityDetails != null ? sharedMobilityDetails.getPricing() : null;
        Integer distance = getMainLeg().getDistance();
        this.estimateDistance = distance != null ? distance.intValue() : 0;
    }

    public final VibeJourney getVibeJourney() {
        return this.vibeJourney;
    }

    public final void setVibeJourney(VibeJourney vibeJourney) {
        this.vibeJourney = vibeJourney;
    }

    public final String getBindingOrderId() {
        return this.bindingOrderId;
    }

    public final void setBindingOrderId(String bindingOrderId) {
        this.bindingOrderId = bindingOrderId;
    }

    public final ModeOfTransport getMainTransitMode() {
        return (ModeOfTransport) mainTransitMode$delegate.getValue();
    }

    // Driving takes precedence over cycling, cycling over scooter; walking otherwise
    private final ModeOfTransport detectMainTransitMode() {
        // Each mode is checked across the whole list before the next, so leg order never matters.
        List<VibeLeg> legs = this.vibeJourney.getLegs();
        boolean hasDriving = false;
        for (VibeLeg leg : legs) {
            if (leg.getTransitMode() == ModeOfTransport.DRIVING) {
                hasDriving = true;
                break;
            }
        }
        if (hasDriving) {
            return ModeOfTransport.DRIVING;
        }
        boolean hasCycling = false;
        for (VibeLeg leg : legs) {
            if (leg.getTransitMode() == ModeOfTransport.CYCLING) {
                hasCycling = true;
                break;
            }
        }
        if (hasCycling) {
            return ModeOfTransport.CYCLING;
        }
        boolean hasScooter = false;
        for (VibeLeg leg : legs) {
            if (leg.getTransitMode() == ModeOfTransport.SCOOTER) {
                hasScooter = true;
                break;
            }
        }
        // Legs walk, scooter, walk give SCOOTER; walk, cycle, drive give DRIVING because driving
        // is checked first.
        return hasScooter ? ModeOfTransport.SCOOTER : ModeOfTransport.WALKING;
    }

    public static void mainTransitMode$annotations() {
    }

    /**
     * Sort key where lower comes first: cycling 1, scooter 2, driving 3, taxi 4. Any other mode,
     * or no mapped mode, gets 5.
     */
    public final int getPrivateTransitModeOrder() {
        ModeOfPrivateTransport mainPrivateTransitMode = getMainPrivateTransitMode();
        if (mainPrivateTransitMode != null) {
            switch (mainPrivateTransitMode) {
                case CYCLING:
                    return 1;
                case SCOOTER:
                    return 2;
                case DRIVING:
                    return 3;
                case TAXI:
                    return 4;
                default:
                    break;
            }
        }
        return 5;
    }

    public final long getTrafficDelay() {
        Long trafficDelay = getMainLeg().getTrafficDelay();
        // A main leg without a traffic delay counts as 0.
        return trafficDelay != null ? trafficDelay.longValue() : 0 ;
    }

    public final VibeLeg getMainLeg() {
        return (VibeLeg) mainLeg$delegate.getValue();
    }

    public static void mainLeg$annotations() {
    }

    /**
     * Called only by the lazy private-mode delegate, so it runs at most once per instance.
     */
    private final ModeOfPrivateTransport mapToPrivateTransitMode(ModeOfTransport mot) {
        String name;
        if (mot == ModeOfTransport.DRIVING) {
            SharedMobilityDetails sharedMobilityDetails = getMainLeg().getSharedMobilityDetails();
            MobilityService mobilityService;
            if (sharedMobilityDetails == null || (mobilityService = sharedMobilityDetails.getMobilityService()) == null) {
                name = null;
            } else {
                name = mobilityService.getName();
            }
            // A missing service or service name fails this check and leaves the journey as plain
            // DRIVING.
            if (StringsKt.equals(TAXI_PROVIDER, name, true)) {
                return ModeOfPrivateTransport.TAXI;
            }
            return ModeOfPrivateTransport.DRIVING;
        }
        // Non-driving modes are mapped from their mode string; getPrivateTransitModeOrder
        // tolerates a null result.
        ModeOfPrivateTransport.Companion companion = ModeOfPrivateTransport.Companion;
        String motString = mot.getMotString();
        return companion.fromString(motString);
    }

    public final ModeOfPrivateTransport getMainPrivateTransitMode() {
        return (ModeOfPrivateTransport) mainPrivateTransitMode$delegate.getValue();
    }

    public static void mainPrivateTransitMode$annotations() {
    }

    public final int getEstimateDistance() {
        return this.estimateDistance;
    }

    public final Pricing getEstimatePricing() {
        return this.estimatePricing;
    }

    public final long getEstimateTotalDuration() {
        return this.estimateTotalDuration;
    }

    public final long getEstimateWalkingDuration() {
        return this.estimateWalkingDuration;
    }

    public final void setEstimateDistance(int estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public final void setEstimatePricing(Pricing pricing) {
        this.estimatePricing = pricing;
    }

    public final void setEstimateTotalDuration(long estimateTotalDuration) {
        this.estimateTotalDuration = estimateTotalDuration;
    }

    public final void setEstimateWalkingDuration(long estimateWalkingDuration) {
        this.estimateWalkingDuration = estimateWalkingDuration;
    }

    public static void estimateWalkingDuration$annotations() {
    }

    public static void estimateTotalDuration$annotations() {
    }

    public static void estimatePricing$annotations() {
    }

    public static void estimateDistance$annotations() {
    }

    /**
     * Reads the current journey on each call, unlike the cached main leg, so it follows
     * setVibeJourney.
     */
    public final VibeLeg getFirstWalkingLeg() {
        List<VibeLeg> legs = this.vibeJourney.getLegs();
        VibeLeg vibeLeg = (VibeLeg) CollectionsKt.firstOrNull(legs);
        ModeOfTransport transitMode = vibeLeg != null ? vibeLeg.getTransitMode() : null;
        if (transitMode == ModeOfTransport.WALKING) {
            return vibeLeg;
        }
        return null;
    }

    private static void mobilityServices$annotations() {
    }

    /**
     * Returns the live list, so changes made through it skip the duplicate check.
     */
    public final List<MobilityService> getListMobilityServices() {
        return this.mobilityServices;
    }

    public final void addMobilityService(MobilityService mobilityService) {
        List<MobilityService> list = this.mobilityServices;
        boolean alreadyAdded = false;
        for (MobilityService service : list) {
            // Services are matched by name alone; two services with null names count as
            // duplicates.
            if (Intrinsics.areEqual(service.getName(), mobilityService.getName())) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            this.mobilityServices.add(mobilityService);
        }
    }

    public final ArrayList<PrivateTransitJourney> getRecommendedJourneys() {
        return this.recommendedJourneys;
    }

    public static void recommendedJourneys$annotations() {
    }

    public final void addRecommendedJourney(PrivateTransitJourney privateTransitJourney) {
        boolean alreadyAdded = false;
        for (PrivateTransitJourney journey : this.recommendedJourneys) {
            // Recommendations are matched by journey equality, so the same journey is stored only
            // once however many wrappers carry it.
            if (Intrinsics.areEqual(journey.vibeJourney, privateTransitJourney.vibeJourney)) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            // Clears the argument's own recommendation list, which affects the caller's object,
            // then stores a new wrapper for the same journey. That wrapper has fresh estimates, no
            // order id and no mobility services.
            privateTransitJourney.recommendedJourneys.clear();
            this.recommendedJourneys.add(new PrivateTransitJourney(privateTransitJourney.vibeJourney));
        }
    }

    /**
     * Elapsed actual time on the main leg, in the timestamps' own unit: arrival 1500 and departure
     * 1200 give 300. If either timestamp is missing, the result is 0.
     */
    public final long getActualDuration() {
        Long arrivalTimestampActual = getMainLeg().getArrivalTimestampActual();
        long duration = 0;
        if (arrivalTimestampActual != null) {
            Long departureTimestampActual = getMainLeg().getDepartureTimestampActual();
            if (departureTimestampActual != null) {
                long longValue = arrivalTimestampActual.longValue();
                duration = longValue - departureTimestampActual.longValue();
            }
        }
        return duration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the journey is written, and Creator.createFromParcel reads exactly that one value
        // back.
        parcel.writeParcelable(this.vibeJourney, flags);
    }
}
