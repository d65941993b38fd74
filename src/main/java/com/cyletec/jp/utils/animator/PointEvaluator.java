package com.cyletec.jp.utils.animator;

import android.animation.TypeEvaluator;
import android.graphics.Point;

import androidx.annotation.NonNull;

/**
 * Defines how a [Point] value can be interpolated into another [Point] value.
 * */
public final class PointEvaluator implements TypeEvaluator<Point> {

    /**
     * When set, every evaluate call returns this same object.
     */
    private Point point;

    public PointEvaluator() {
    }

    /**
     * Enable changes to reuse a singular Point during animations.
     */
    public PointEvaluator(@NonNull Point reusePoint) {
        this();
        // With a reused point, callers must copy the result before keeping it, because the next
        // frame overwrites it.
        this.point = reusePoint;
    }

    @Override
    @NonNull
    public Point evaluate(float fraction, @NonNull Point startValue, @NonNull Point endValue) {

        int x = startValue.x;
        // Linear step truncated toward zero: x from 0 to 10 at fraction 0.55 gives 5.5, stored as
        // 5. Fractions outside 0..1 extrapolate.
        int evaluateX = (int) (x + fraction * (endValue.x - x));

        int y = startValue.y;
        int evaluateY = (int) (y + fraction * (endValue.y - y));

        if (point != null) {
            point.set(evaluateX, evaluateY);
            return point;
        } else {
            return new Point(evaluateX, evaluateY);
        }
    }
}
