package com.cyletec;

import com.cyletec.model.domain.journey.VibeFrequency;
import com.cyletec.model.domain.journey.VibeLeg;

/**
 * The tolerance around a leg's departure and arrival times that BaseJourneySearch.classifyTime
 * uses, in milliseconds: the on-time margin widens (or narrows) the planned times, a fix up to
 * the early margin before departure is EARLY, up to the late margin after arrival is LATE. The
 * offset is how long before the planned departure a journey counts as started. A high-frequency
 * leg (a service that runs every few minutes) gets the wider margins, since the user may take any
 * of its departures.
 */
public final class LegTimeTolerance {

    private static final long MINUTE = 60_000L;

    private final long onTimeMargin;
    private final long earlyMargin;
    private final long lateMargin;

    private LegTimeTolerance(long onTimeMargin, long earlyMargin, long lateMargin) {
        this.onTimeMargin = onTimeMargin;
        this.earlyMargin = earlyMargin;
        this.lateMargin = lateMargin;
    }

    public static LegTimeTolerance of(VibeLeg leg) {
        boolean highFrequency = leg.getFrequencyInfo() != null
                && leg.getFrequencyInfo().getFrequencyType() == VibeFrequency.HIGH;
        return highFrequency
                ? new LegTimeTolerance(5 * MINUTE, 15 * MINUTE, 30 * MINUTE)
                : new LegTimeTolerance(2 * MINUTE, 10 * MINUTE, 20 * MINUTE);
    }

    public long getOnTimeMargin() {
        return onTimeMargin;
    }

    public long getEarlyMargin() {
        return earlyMargin;
    }

    public long getLateMargin() {
        return lateMargin;
    }

    public long getOffset() {
        return earlyMargin;
    }
}
