/*
 * Answers ordering questions about the legs of a journey and finds neighbouring legs. The two
 * ordering checks each scan the leg list twice, locate legs by matching ids, and compare the
 * positions found, with -1 standing for an absent leg. poiIsAfter builds on the non-strict check.
 * transitLeg and walkingLegBefore locate legs by equality instead, and return null when nothing
 * qualifies.
 */
package com.cyletec.assistance.extensions;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

public final class VibeJourneyKt {
    /**
     * Returns true when leg sits strictly later than otherLeg: for example, leg at index 2 and
     * otherLeg at 0 gives 2 > 0, so true. A missing leg counts as -1, so a present leg counts as
     * after a missing otherLeg, and two missing legs give false.
     */
    public static final boolean isLegAfterOtherLeg(VibeJourney vibeJourney, VibeLeg leg, VibeLeg otherLeg) {
        int legIndex;
        Intrinsics.checkParameterIsNotNull(vibeJourney, "$this$isLegAfterOtherLeg");
        Intrinsics.checkParameterIsNotNull(leg, "leg");
        Intrinsics.checkParameterIsNotNull(otherLeg, "otherLeg");
        List<VibeLeg> legs = vibeJourney.getLegs();
        Intrinsics.checkExpressionValueIsNotNull(legs, "legs");
        Iterator<VibeLeg> iterator = legs.iterator();
        int index = 0;
        while (true) {
            if (iterator.hasNext()) {
                // Matching is by id, not equality, so another instance with the same id is found
                // at the same position.
                if (Intrinsics.areEqual(iterator.next().getId(), leg.getId())) {
                    legIndex = index;
                    break;
                }
                index++;
            } else {
                legIndex = -1;
                break;
            }
        }
        List<VibeLeg> allLegs = vibeJourney.getLegs();
        Intrinsics.checkExpressionValueIsNotNull(allLegs, "legs");
        Iterator<VibeLeg> otherIterator = allLegs.iterator();
        int otherCounter = 0;
        while (true) {
            if (otherIterator.hasNext()) {
                if (Intrinsics.areEqual(otherIterator.next().getId(), otherLeg.getId())) {
                    // The variable index is reused here to hold otherLeg's position, because
                    // legIndex already holds leg's.
                    index = otherCounter;
                    break;
                }
                otherCounter++;
            } else {
                index = -1;
                break;
            }
        }
        // index now holds the position of otherLeg (-1 when it is not part of the journey)
        if (legIndex > index) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same scans as isLegAfterOtherLeg but compares with >=, so a leg counts as equal or
     * after itself. When both legs are missing, -1 >= -1 also gives true.
     */
    public static final boolean isLegEqualOrAfterOtherLeg(VibeJourney vibeJourney, VibeLeg leg, VibeLeg otherLeg) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "$this$isLegEqualOrAfterOtherLeg");
        Intrinsics.checkParameterIsNotNull(leg, "leg");
        Intrinsics.checkParameterIsNotNull(otherLeg, "otherLeg");
        List<VibeLeg> legs = vibeJourney.getLegs();
        Intrinsics.checkExpressionValueIsNotNull(legs, "legs");
        Iterator<VibeLeg> iterator = legs.iterator();
        int legIndex = 0;
        while (true) {
            if (iterator.hasNext()) {
                if (Intrinsics.areEqual(iterator.next().getId(), leg.getId())) {
                    break;
                }
                legIndex++;
            } else {
                legIndex = -1;
                break;
            }
        }
        List<VibeLeg> allLegs = vibeJourney.getLegs();
        Intrinsics.checkExpressionValueIsNotNull(allLegs, "legs");
        Iterator<VibeLeg> otherIterator = allLegs.iterator();
        int otherLegIndex = 0;
        while (true) {
            if (otherIterator.hasNext()) {
                if (Intrinsics.areEqual(otherIterator.next().getId(), otherLeg.getId())) {
                    break;
                }
                otherLegIndex++;
            } else {
                otherLegIndex = -1;
                break;
            }
        }
        if (legIndex >= otherLegIndex) {
            return true;
        }
        return false;
    }

    public static final boolean poiIsAfter(VibeJourney vibeJourney, VibeLeg leg, VibePoi poi, VibeLeg otherLeg, VibePoi otherPoi) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "$this$poiIsAfter");
        Intrinsics.checkParameterIsNotNull(leg, "leg");
        Intrinsics.checkParameterIsNotNull(poi, "poi");
        Intrinsics.checkParameterIsNotNull(otherLeg, "otherLeg");
        Intrinsics.checkParameterIsNotNull(otherPoi, "otherPoi");
        // When both legs are the same leg, the result is true only if poi is its arrival point and
        // otherPoi its departure point.
        if (Intrinsics.areEqual(leg, otherLeg)) {
            if (!Intrinsics.areEqual(poi, leg.getArrivalPoi()) || !Intrinsics.areEqual(otherPoi, leg.getDeparturePoi())) {
                return false;
            }
            return true;
        } else if (isLegEqualOrAfterOtherLeg(vibeJourney, leg, otherLeg)) {
            return true;
        } else {
            return false;
        }
    }

    public static final VibeLeg transitLeg(VibeJourney vibeJourney, VibeLeg afterLeg) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "$this$transitLeg");
        Intrinsics.checkParameterIsNotNull(afterLeg, "afterLeg");
        boolean passedAfterLeg = false;
        // The flag is checked before it is set, so afterLeg itself is never returned. The result
        // is the first non-walking leg after it, or null when afterLeg is absent or only walking
        // legs follow.
        for (VibeLeg leg : vibeJourney.getLegs()) {
            if (passedAfterLeg) {
                Intrinsics.checkExpressionValueIsNotNull(leg, "leg");
                if (leg.getTransitMode() != ModeOfTransport.WALKING) {
                    return leg;
                }
            }
            if (Intrinsics.areEqual(leg, afterLeg)) {
                passedAfterLeg = true;
            }
        }
        return null;
    }

    public static final VibeLeg walkingLegBefore(VibeJourney vibeJourney, VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "$this$walkingLegBefore");
        Intrinsics.checkParameterIsNotNull(leg, "leg");
        // indexOf gives -1 for an absent leg, which makes the lookup index -2; a first leg gives
        // -1. In both cases getOrNull returns null instead of throwing.
        VibeLeg previousLeg = CollectionsKt.getOrNull(vibeJourney.getLegs(), vibeJourney.getLegs().indexOf(leg) - 1);
        if (previousLeg == null) {
            return null;
        }
        if (VibeLegKt.isWalkingLeg(previousLeg)) {
            return previousLeg;
        }
        return null;
    }
}
