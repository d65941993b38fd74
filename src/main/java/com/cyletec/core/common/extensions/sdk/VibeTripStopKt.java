/*
 * Reads timing, platform and status facts off trip stops for display. Delay getters compare actual
 * and planned timestamps and return whole minutes, and the string getters turn a positive value
 * into a "+ N" minutes label. Timestamp getters fall back from the actual time to the planned time
 * and then to the current time, while platform getters prefer the actual platform. The list
 * helpers combine the status checks to report whether any stop is cancelled or not serviced.
 */
package com.cyletec.core.common.extensions.sdk;

import com.cyletec.core.R;
import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.model.domain.journey.VibeTripStop;
import com.cyletec.model.domain.journey.VibeTripStopStatus;
import com.cyletec.utils.extensions.common.MathKt;
import com.cyletec.utils.extensions.common.ResourcesKt;

import java.util.concurrent.TimeUnit;

/**
 * {@link VibeTripStop}
 */
public final class VibeTripStopKt {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getArrivalDelayMinuteString(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        int arrivalDelayMinute = getArrivalDelayMinute(tripStop);
        // Zero or negative delays, including the zero returned when a timestamp is missing, give
        // an empty string rather than null. The same singular minutes resource is used for every
        // count.
        return arrivalDelayMinute > 0
                ? "+ " + arrivalDelayMinute + " " + ResourcesKt.getString(R.string.all_minutes_singular) : "";
    }

    public static final int getArrivalDelayMinute(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        // Both timestamps must be present; if either is missing the delay counts as zero instead
        // of being inferred.
        if (tripStop.getArrivalTimestampActual() != null
                && tripStop.getArrivalTimestampPlanned() != null) {
            long arrivalTimestampActual = tripStop.getArrivalTimestampActual();
            long arrivalTimestampPlanned = tripStop.getArrivalTimestampPlanned();
            // The millisecond difference is first truncated to whole seconds, then passed to
            // MathKt.roundUpAndToMinute and narrowed to int.
            return (int) MathKt.roundUpAndToMinute(
                    TimeUnit.MILLISECONDS.toSeconds(arrivalTimestampActual - arrivalTimestampPlanned));
        }
        return 0;
    }

    public static final long getArrivalPlanned(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        Long arrivalTimestampPlanned = tripStop.getArrivalTimestampPlanned();
        // With no planned time the current clock is returned, so repeated calls on the same stop
        // give different values.
        return arrivalTimestampPlanned != null ? arrivalTimestampPlanned.longValue() : System.currentTimeMillis();
    }

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getArrivalPlatform(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        String arrivalPlatformActual = tripStop.getArrivalPlatformActual();
        // An actual platform, even an empty string, wins over the planned one; only null falls
        // back.
        return arrivalPlatformActual == null ? tripStop.getArrivalPlatformPlanned() : arrivalPlatformActual;
    }

    public static final long getDepartureActual(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        Long departureTimestampActual = tripStop.getDepartureTimestampActual();
        // Falls back through getDeparturePlanned, so the chain is actual time, then planned time,
        // then the current time.
        return departureTimestampActual != null ? departureTimestampActual.longValue()
                : getDeparturePlanned(tripStop);
    }

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDepartureDelayMinuteString(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        int departureDelayMinute = getDepartureDelayMinute(tripStop);
        return departureDelayMinute > 0
                ? "+ " + departureDelayMinute + " " + ResourcesKt.getString(R.string.all_minutes_singular) : "";
    }

    public static final int getDepartureDelayMinute(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        if (tripStop.getDepartureTimestampActual() != null
                && tripStop.getDepartureTimestampPlanned() != null) {
            long departureTimestampActual = tripStop.getDepartureTimestampActual();
            long departureTimestampPlanned = tripStop.getDepartureTimestampPlanned();
            // Unlike arrival, the raw millisecond difference goes straight to
            // LongKt.millsRoundUpAndToMinute without first being truncated to whole seconds.
            return LongKt.millsRoundUpAndToMinute(departureTimestampActual - departureTimestampPlanned);
        }
        return 0;
    }

    public static final long getDeparturePlanned(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        Long departureTimestampPlanned = tripStop.getDepartureTimestampPlanned();
        return departureTimestampPlanned != null ? departureTimestampPlanned.longValue() : System.currentTimeMillis();
    }

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDeparturePlatform(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        String departurePlatformActual = tripStop.getDeparturePlatformActual();
        return departurePlatformActual == null ? tripStop.getDeparturePlatformPlanned()
                : departurePlatformActual;
    }

    public static final boolean isCancelled(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        // Partial cancellations at the beginning or end count as cancelled alongside full
        // cancellation; NOT_SERVICED is checked separately in isNotServiced.
        return tripStop.getStatus() == VibeTripStopStatus.BEGIN_PARTIAL_CANCELLATION
                || tripStop.getStatus() == VibeTripStopStatus.END_PARTIAL_CANCELLATION
                || tripStop.getStatus() == VibeTripStopStatus.CANCELLED;
    }

    public static final boolean isNotServiced(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop tripStop) {
        return tripStop.getStatus() == VibeTripStopStatus.NOT_SERVICED;
    }

    public static final boolean getHasCancelledStop(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.cyletec.model.domain.journey.VibeTripStop> tripStops) {
        if (tripStops.isEmpty()) {
            return false;
        }
        // Returns at the first cancelled stop; an empty list, or one with no cancelled stop, gives
        // false.
        for (VibeTripStop stop : tripStops) {
            if (isCancelled(stop)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean getHasNotServicedStop(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.cyletec.model.domain.journey.VibeTripStop> tripStops) {
        if (tripStops.isEmpty()) {
            return false;
        }
        // Same scan as getHasCancelledStop, but matching only NOT_SERVICED stops.
        for (VibeTripStop stop : tripStops) {
            if (isNotServiced(stop)) {
                return true;
            }
        }
        return false;
    }
}
