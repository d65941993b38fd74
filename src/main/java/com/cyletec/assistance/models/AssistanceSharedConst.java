/*
 * Holds a single shared constant, a closed distance range, reachable both as a static field and
 * through the singleton INSTANCE.
 */
package com.cyletec.assistance.models;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public final class AssistanceSharedConst {
    public static final AssistanceSharedConst INSTANCE = new AssistanceSharedConst();
    /**
     * Closed range, so both 51.0 and 2000.0 are included, while 50.9 and 2000.1 fall outside.
     */
    public static final ClosedFloatingPointRange<Double> WALKING_DISTANCE_RANGE = RangesKt.rangeTo(51.0d, 2000.0d);

    private AssistanceSharedConst() {
    }

    public final ClosedFloatingPointRange<Double> getWALKING_DISTANCE_RANGE() {
        return WALKING_DISTANCE_RANGE;
    }
}
