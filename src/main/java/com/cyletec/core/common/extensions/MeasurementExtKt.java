/*
 * Forwards a distance in meters of one of four numeric types to DistanceFormatKt.formatDistance,
 * which builds the display string with the given Context. Java picks the overload from the
 * argument's static type, so 12 calls the int version and 12.5 the double one.
 */
package com.cyletec.core.common.extensions;

import android.content.Context;

import com.cyletec.core.data.model.measurement.DistanceFormatKt;

import kotlin.jvm.internal.Intrinsics;

public final class MeasurementExtKt {
    /**
     * A null context throws here, before any formatting is attempted.
     */
    public static final String formatDistance(double meters, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance(meters, context);
    }

    public static final String formatDistance(float meters, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance(meters, context);
    }

    public static final String formatDistance(int meters, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance(meters, context);
    }

    public static final String formatDistance(long meters, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DistanceFormatKt.formatDistance(meters, context);
    }
}
