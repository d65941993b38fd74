/*
 * An immutable closed float range whose containment and emptiness come from the Kotlin default
 * implementations. Those defaults call back into lessThanOrEquals, so float comparison rules
 * decide every result.
 */
package com.cyletec.utils.impls.math;

import kotlin.ranges.ClosedFloatingPointRange;

public final class FloatRange implements ClosedFloatingPointRange {
    private final float start;
    private final float endInclusive;

    public boolean lessThanOrEquals(float a, float b) {
        // IEEE <= treats -0.0 as equal to 0.0 and is false for NaN, so a range
        // with a NaN bound is empty and contains nothing.
        return a <= b;
    }

    @Override
    public boolean lessThanOrEquals(Comparable a, Comparable b) {
        // Any argument that is not a Number throws ClassCastException.
        return lessThanOrEquals(((Number) a).floatValue(), ((Number) b).floatValue());
    }

    @Override
    public boolean contains(Comparable value) {
        return contains(((Number) value).floatValue());
    }

    @Override
    public Float getEndInclusive() {
        return Float.valueOf(this.endInclusive);
    }

    @Override
    public Float getStart() {
        return Float.valueOf(this.start);
    }

    public boolean contains(float value) {
        // The default implementation returns start <= value && value <= endInclusive using
        // lessThanOrEquals, so both bounds are included: 0f..1f contains 1f.
        return ClosedFloatingPointRange.DefaultImpls.contains(this, Float.valueOf(value));
    }

    public boolean isEmpty() {
        // Empty when !(start <= endInclusive). For example, FloatRange(1f, 0f) is empty.
        return ClosedFloatingPointRange.DefaultImpls.isEmpty(this);
    }

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }
}
