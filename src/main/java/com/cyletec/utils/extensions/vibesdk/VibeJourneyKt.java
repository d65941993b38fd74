/*
 * Derives display views of a journey. Walking legs are first merged into combined legs, and the
 * guidance view then drops the interior walking entries from that merged list. Other helpers read
 * the journey's attribute map for a parent journey id and a count of replaced starting legs, and
 * report whether any leg has high occupancy.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.VibeDataModelAttribute;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.model.CombinedVibeLeg;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class VibeJourneyKt {
    // Walking legs are kept only when they are the first or the last leg.
    public static final List<CombinedVibeLeg> getCombinedGuidanceLegs(VibeJourney journey) {
        Intrinsics.checkParameterIsNotNull(journey, "$this$combinedGuidanceLegs");
        List<CombinedVibeLeg> combinedLegs = getCombinedLegs(journey);
        // The size and the index i refer to the merged list, not the raw legs, so first and last
        // mean positions after merging. Raw legs walk, walk, bus, walk merge to walk, bus, walk
        // and all three are kept, while bus, walk, bus yields bus, bus.
        int size = combinedLegs.size();
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (CombinedVibeLeg item : combinedLegs) {
            int nextIndex = i + 1;
            // Guards against index overflow; the else branch throws.
            if (i >= 0) {
                CombinedVibeLeg combinedVibeLeg = item;
                boolean include = false;
                if (!VibeLegKt.isWalkingLeg(combinedVibeLeg.getLeg())) {
                    include = true;
                } else if (i == 0 || i == size - 1) {
                    include = true;
                }
                if (include) {
                    arrayList.add(item);
                }
                i = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        return arrayList;
    }

    // Consecutive walking legs are merged into a single combined leg.
    public static final List<CombinedVibeLeg> getCombinedLegs(VibeJourney journey) {
        Intrinsics.checkParameterIsNotNull(journey, "$this$combinedLegs");
        VibeJourneyKt$combinedLegs$1 mergeWalkingLegs = VibeJourneyKt$combinedLegs$1.INSTANCE;
        List<CombinedVibeLeg> arrayList = new ArrayList<>();
        Iterable<VibeLeg> legs = journey.getLegs();
        Intrinsics.checkExpressionValueIsNotNull(legs, "legs");
        for (VibeLeg vibeLeg : legs) {
            Intrinsics.checkExpressionValueIsNotNull(vibeLeg, "vibeLeg");
            if (VibeLegKt.isWalkingLeg(vibeLeg)) {
                // Only the last entry is checked, so a walking leg joins the one before it only
                // when that one is walking; a non-walking leg in between starts a new run.
                CombinedVibeLeg combinedVibeLeg = (CombinedVibeLeg) CollectionsKt.lastOrNull(arrayList);
                if (combinedVibeLeg != null) {
                    VibeLeg leg = combinedVibeLeg.getLeg();
                    if (leg != null && VibeLegKt.isWalkingLeg(leg)) {
                        arrayList.set(arrayList.size() - 1, VibeJourneyKt$combinedLegs$1.INSTANCE.invoke(CollectionsKt.last(arrayList), vibeLeg));
                        continue;
                    }
                }
            }
            // Non-walking legs and the first walk of each run get their own entry with their own
            // planned duration.
            arrayList.add(new CombinedVibeLeg(vibeLeg, VibeLegKt.getDurationPlanned(vibeLeg)));
        }
        return arrayList;
    }

    public static final int getNumStartLegReplaced(VibeJourney journey) {
        Intrinsics.checkParameterIsNotNull(journey, "$this$numStartLegReplaced");
        try {
            // The attribute is stored as text under the enum constant's name; a missing key gives
            // 0.
            String numStartLegReplaced = (String) journey.getAttributes().get(VibeDataModelAttribute.NUM_STARTING_LEGS_REPLACED.name());
            return numStartLegReplaced != null ? Integer.parseInt(numStartLegReplaced) : 0;
        } catch (NumberFormatException unused) {
            return 0;
        }
    }

    public static final String getParentJourneyId(VibeJourney journey) {
        Intrinsics.checkParameterIsNotNull(journey, "$this$parentJourneyId");
        // Returns null when the attribute is absent.
        return (String) journey.getAttributes().get(VibeDataModelAttribute.PARENT_JOURNEY_ID.name());
    }

    public static final boolean isHighOccupancy(VibeJourney journey) {
        Intrinsics.checkParameterIsNotNull(journey, "$this$isHighOccupancy");
        Iterable<VibeLeg> legs = journey.getLegs();
        Intrinsics.checkExpressionValueIsNotNull(legs, "legs");
        // Returns true as soon as one leg reports high occupancy; a journey with no legs gives
        // false.
        if (!(legs instanceof Collection) || !((Collection) legs).isEmpty()) {
            Iterator<VibeLeg> it = legs.iterator();
            while (it.hasNext()) {
                VibeLeg next = it.next();
                Intrinsics.checkExpressionValueIsNotNull(next, "it");
                if (VibeLegKt.isHighOccupancy(next)) {
                    return true;
                }
            }
        }
        return false;
    }
}
