/*
 * Reads arrival data for a station segment from the stop details of the segment that follows it.
 * Both functions use the same guard. They yield null when this segment or the next is an end
 * station, or when the next segment or its stop details are missing.
 */
package com.cyletec.sojotravel.extensions;

import com.cyletec.core.common.extensions.sdk.VibeTripStopKt;
import com.cyletec.model.domain.journey.VibeTripStop;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.data.model.StationSegment;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.Intrinsics;

public final class StationSegmentKt {
    public static final String getArrivalDelayText(StationSegment stationSegment) {
        Intrinsics.checkParameterIsNotNull(stationSegment, "$this$arrivalDelayText");
        StationSegment nextStationSegment = stationSegment.getNextStationSegment();
        int delayMinutes = 0;
        // For example, if the next segment is the end station, the guard fails and delayMinutes
        // stays 0, so the result is null.
        if ((nextStationSegment == null || !nextStationSegment.isEndStation()) && !stationSegment.isEndStation()) {
            StationSegment next = stationSegment.getNextStationSegment();
            if (next != null) {
                VibeTripStop stopDetail = next.getStopDetail();
                if (stopDetail != null) {
                    delayMinutes = VibeTripStopKt.getArrivalDelayMinute(stopDetail);
                }
            }
        }
        // Zero and negative delays give null rather than text. A 3-minute delay gives "+ 3 "
        // followed by the singular minutes string.
        if (delayMinutes > 0) {
            return "+ " + delayMinutes + " " + ResourcesKt.getString(R.string.all_minutes_singular);
        }
        return null;
    }

    /**
     * Returns the next segment's planned arrival, or null under the same guard as the delay text.
     * Here the size of any delay does not matter.
     */
    public static final Long getArrivalTime(StationSegment stationSegment) {
        Intrinsics.checkParameterIsNotNull(stationSegment, "$this$arrivalTime");
        StationSegment nextStationSegment = stationSegment.getNextStationSegment();
        Long arrivalPlanned = null;
        if ((nextStationSegment == null || !nextStationSegment.isEndStation()) && !stationSegment.isEndStation()) {
            StationSegment next = stationSegment.getNextStationSegment();
            if (next != null) {
                VibeTripStop stopDetail = next.getStopDetail();
                if (stopDetail != null) {
                    arrivalPlanned = VibeTripStopKt.getArrivalPlanned(stopDetail);
                }
            }
        }
        return arrivalPlanned;
    }
}
