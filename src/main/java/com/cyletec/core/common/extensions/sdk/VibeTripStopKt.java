/*
 * Derives display values for a stop on a trip: the delay in minutes and its label, the effective
 * platforms and times, and cancellation status. It also checks a list for any cancelled or
 * not-serviced stop. Delay minutes are computed only when both actual and planned timestamps exist
 * and default to zero otherwise. The label methods turn a positive count into a "+ N minutes"
 * string and anything else into an empty string. Missing planned times fall back to the current
 * clock, and getDepartureActual builds on getDeparturePlanned, so a stop with no departure data
 * reports the present moment.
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
    com.cyletec.model.domain.journey.VibeTripStop $this$arrivalDelayMinuteString) {
        int arrivalDelayMinute = getArrivalDelayMinute($this$arrivalDelayMinuteString);
        // A zero or negative delay, as for an on-time or early stop, gives an empty string rather
        // than null.
        return arrivalDelayMinute > 0
                ? "+ " + arrivalDelayMinute + " " + ResourcesKt.getString(R.string.all_minutes_singular) : "";
    }

    public static final int getArrivalDelayMinute(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$arrivalDelayMinute) {
        // Both timestamps must be present; if either is missing the delay counts as zero, which
        // the string method turns into empty text.
        if ($this$arrivalDelayMinute.getArrivalTimestampActual() != null
                && $this$arrivalDelayMinute.getArrivalTimestampPlanned() != null) {
            long arrivalTimestampActual = $this$arrivalDelayMinute.getArrivalTimestampActual();
            long arrivalTimestampPlanned = $this$arrivalDelayMinute.getArrivalTimestampPlanned();
            // The gap is first cut to whole seconds, for example 90500 ms becomes 90 s, and that
            // seconds value is passed to MathKt.roundUpAndToMinute before the cast to int.
            return (int) MathKt.roundUpAndToMinute(
                    TimeUnit.MILLISECONDS.toSeconds(arrivalTimestampActual - arrivalTimestampPlanned));
        }
        return 0;
    }

    public static final long getArrivalPlanned(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$arrivalPlanned) {
        Long arrivalTimestampPlanned = $this$arrivalPlanned.getArrivalTimestampPlanned();
        // A missing planned arrival falls back to the current time, so the result can change
        // between calls.
        return arrivalTimestampPlanned != null ? arrivalTimestampPlanned.longValue() : System.currentTimeMillis();
    }

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getArrivalPlatform(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$arrivalPlatform) {
        String arrivalPlatformActual = $this$arrivalPlatform.getArrivalPlatformActual();
        // The planned platform is used only when no actual platform is set.
        return arrivalPlatformActual == null ? $this$arrivalPlatform.getArrivalPlatformPlanned() : arrivalPlatformActual;
    }

    public static final long getDepartureActual(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$departureActual) {
        Long departureTimestampActual = $this$departureActual.getDepartureTimestampActual();
        // A missing actual departure falls back to getDeparturePlanned, which may itself fall back
        // to the current time.
        return departureTimestampActual != null ? departureTimestampActual.longValue()
                : getDeparturePlanned($this$departureActual);
    }

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDepartureDelayMinuteString(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$departureDelayMinuteString) {
        int departureDelayMinute = getDepartureDelayMinute($this$departureDelayMinuteString);
        return departureDelayMinute > 0
                ? "+ " + departureDelayMinute + " " + ResourcesKt.getString(R.string.all_minutes_singular) : "";
    }

    public static final int getDepartureDelayMinute(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$departureDelayMinute) {
        if ($this$departureDelayMinute.getDepartureTimestampActual() != null
                && $this$departureDelayMinute.getDepartureTimestampPlanned() != null) {
            long departureTimestampActual = $this$departureDelayMinute.getDepartureTimestampActual();
            long departureTimestampPlanned = $this$departureDelayMinute.getDepartureTimestampPlanned();
            // Unlike the arrival path, the raw millisecond difference goes straight to
            // LongKt.millsRoundUpAndToMinute without first being cut to seconds.
            return LongKt.millsRoundUpAndToMinute(departureTimestampActual - departureTimestampPlanned);
        }
        return 0;
    }

    public static final long getDeparturePlanned(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$departurePlanned) {
        Long departureTimestampPlanned = $this$departurePlanned.getDepartureTimestampPlanned();
        // A missing planned departure falls back to the current time, so repeated calls can return
        // different values.
        return departureTimestampPlanned != null ? departureTimestampPlanned.longValue() : System.currentTimeMillis();
    }

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getDeparturePlatform(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$departurePlatform) {
        String departurePlatformActual = $this$departurePlatform.getDeparturePlatformActual();
        return departurePlatformActual == null ? $this$departurePlatform.getDeparturePlatformPlanned()
                : departurePlatformActual;
    }

    public static final boolean isCancelled(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$isCancelled) {
        // Partial cancellations at either end of the trip count as cancelled alongside full
        // cancellation; NOT_SERVICED is checked separately by isNotServiced.
        return $this$isCancelled.getStatus() == VibeTripStopStatus.BEGIN_PARTIAL_CANCELLATION
                || $this$isCancelled.getStatus() == VibeTripStopStatus.END_PARTIAL_CANCELLATION
                || $this$isCancelled.getStatus() == VibeTripStopStatus.CANCELLED;
    }

    public static final boolean isNotServiced(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeTripStop $this$isNotServiced) {
        return $this$isNotServiced.getStatus() == VibeTripStopStatus.NOT_SERVICED;
    }

    public static final boolean getHasCancelledStop(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.cyletec.model.domain.journey.VibeTripStop> $this$hasCancelledStop) {
        if ($this$hasCancelledStop.isEmpty()) {
            return false;
        }
        // Returns on the first cancelled stop, so later stops are not examined.
        for (VibeTripStop stop : $this$hasCancelledStop) {
            if (isCancelled(stop)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean getHasNotServicedStop(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.cyletec.model.domain.journey.VibeTripStop> $this$hasNotServicedStop) {
        if ($this$hasNotServicedStop.isEmpty()) {
            return false;
        }
        // Returns on the first not-serviced stop; a cancelled stop does not count here.
        for (VibeTripStop stop : $this$hasNotServicedStop) {
            if (isNotServiced(stop)) {
                return true;
            }
        }
        return false;
    }
}
