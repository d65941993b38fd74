/*
 * Provides formatDistance overloads for double, float, int and long receivers. Each checks that
 * context is non-null and passes the value unchanged to DistanceFormatKt.formatDistance, so every
 * formatting rule lives in that class.
 */
package com.cyletec.core.common.extensions;

import android.content.Context;

import com.cyletec.core.data.model.measurement.DistanceFormatKt;

import kotlin.jvm.internal.Intrinsics;

public final class MeasurementExtKt {
    public static final String formatDistance(double $receiver, Context context) {
        // The receiver is a primitive and cannot be null, so only context needs checking.
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance($receiver, context);
    }

    public static final String formatDistance(float $receiver, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance($receiver, context);
    }

    public static final String formatDistance(int $receiver, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance($receiver, context);
    }

    public static final String formatDistance(long $receiver, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance($receiver, context);
    }
}
