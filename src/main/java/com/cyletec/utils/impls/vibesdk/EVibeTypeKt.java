/*
 * Predicates that each test an EVibeType against a single constant; a null receiver throws from
 * the parameter check.
 */
package com.cyletec.utils.impls.vibesdk;

import kotlin.jvm.internal.Intrinsics;

public final class EVibeTypeKt {
    public static final boolean isArrival(EVibeType $this$isArrival) {
        Intrinsics.checkParameterIsNotNull($this$isArrival, "$this$isArrival");
        // LAST_POI is not counted as arrival by this check.
        return $this$isArrival == EVibeType.ARRIVAL;
    }

    /**
     * Did the vibe fire before the user has started the journey?
     */
    public static final boolean isBeforeJourney(EVibeType $this$isBeforeJourney) {
        Intrinsics.checkParameterIsNotNull($this$isBeforeJourney, "$this$isBeforeJourney");
        return $this$isBeforeJourney == EVibeType.BEFORE_JOURNEY;
    }
}
