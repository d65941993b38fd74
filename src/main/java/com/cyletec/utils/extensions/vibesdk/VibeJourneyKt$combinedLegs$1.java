/*
 * Merges one walking leg into an accumulated combined leg. The journey leg-combining code applies
 * it and puts the result in place of the last entry of its list. The function object is one shared
 * instance with no state, so it can be reused across calls.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeFrequencyInfo;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.mobility.SharedMobilityDetails;
import com.cyletec.model.domain.mobility.TrafficCongestion;
import com.cyletec.utils.model.CombinedVibeLeg;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;
import java.util.Map;

final class VibeJourneyKt$combinedLegs$1 extends Lambda<CombinedVibeLeg> implements Function2<CombinedVibeLeg, VibeLeg, CombinedVibeLeg> {
    public static final VibeJourneyKt$combinedLegs$1 INSTANCE = new VibeJourneyKt$combinedLegs$1();

    VibeJourneyKt$combinedLegs$1() {
        // Declares an arity of two, matching the two invoke parameters.
        super(2);
    }

    // Joins two legs: departure data of the first, arrival data of the next, summed distance and duration.
    @Override
    public final CombinedVibeLeg invoke(CombinedVibeLeg leg, VibeLeg nextLeg) {
        Intrinsics.checkParameterIsNotNull(leg, "leg");
        Intrinsics.checkParameterIsNotNull(nextLeg, "nextLeg");
        VibeLeg firstLeg = leg.getLeg();
        // Identity, mode, polyline, transit and all other details come from the first leg only. A
        // missing distance counts as zero, so 300 and null give 300, and the sum is set even when
        // both are null.
        VibeLeg mergedLeg = new VibeLeg(firstLeg.getId(), firstLeg.getSourceName(), firstLeg.getSourceId(), firstLeg.getTransitMode(), firstLeg.getDeparturePoi(), firstLeg.getDepartureTimestampPlanned(), firstLeg.getDepartureTimestampActual(), firstLeg.getDepartureTimezone(), nextLeg.getArrivalPoi(), nextLeg.getArrivalTimestampPlanned(), nextLeg.getArrivalTimestampActual(), nextLeg.getArrivalTimezone(), Integer.valueOf((firstLeg.getDistance() == null ? 0 : firstLeg.getDistance().intValue()) + (nextLeg.getDistance() == null ? 0 : nextLeg.getDistance().intValue())), firstLeg.getPolyline(), firstLeg.getTransitDetails(), firstLeg.getSharedMobilityDetails(), firstLeg.getAttributes(), firstLeg.getConfidence(), firstLeg.getTrafficCongestions(), firstLeg.getTrafficDelay(), firstLeg.getFrequencyInfo());
        // The duration of leg already holds the total of every leg merged so far, so repeated
        // merges keep adding: three walks of 2, 3 and 4 end at 9.
        return new CombinedVibeLeg(mergedLeg, leg.getDurationPlanned() + VibeLegKt.getDurationPlanned(nextLeg));
    }
}
