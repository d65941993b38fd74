package com.cyletec.utils.extensions.common;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Includes extension methods related to performance testing.
 */
public final class PerformanceKt {

    /**
     * Executes the code wrapped inside measure block and returns
     * the time spent on the execution, in milliseconds.
     *
     * <pre>
     * Sample:
     * inMeasureBlock {
     *      // the code you want to measure
     * }
     * </pre>
     *
     * @param measureBlock code wrapped in the measure block
     * @return executed time
     */
    @GeneratedJacocoIgnore
    public static long inMeasureBlock(Function0<Unit> measureBlock) {
        // Uses wall-clock time, so a system clock change during the block shifts the result. If
        // the block throws, the exception propagates and no time is returned.
        final var before = System.currentTimeMillis();
        measureBlock.invoke();
        return System.currentTimeMillis() - before;
    }

}
