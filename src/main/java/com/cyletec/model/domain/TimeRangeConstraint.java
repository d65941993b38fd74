package com.cyletec.model.domain;

import com.cyletec.TimeWindow;

/**
 * The time range a fact is valid in ("withinTimeRange": {"from", "to"} in epoch millis), the same
 * shape as the nudge constraints' {@link TimeWindow}.
 */
public class TimeRangeConstraint extends TimeWindow {
    public TimeRangeConstraint(final long from, final long to) {
        super(from, to);
    }
}
