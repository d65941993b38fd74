/*
 * Converts a journey leg into walking route data, returning null for any leg that cannot be drawn
 * as a walk.
 */
package com.cyletec.map.data.model;

import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.jvm.internal.Intrinsics;

public final class WalkingRouteDataKt {
    public static final WalkingRouteData toWalkingRouteData(VibeLeg $this$toWalkingRouteData) {
        Intrinsics.checkParameterIsNotNull($this$toWalkingRouteData, "$this$toWalkingRouteData");
        // Only walking legs qualify; any other transit mode yields null before the polyline is
        // read.
        if ($this$toWalkingRouteData.getTransitMode() != ModeOfTransport.WALKING) {
            return null;
        }
        String polyline = $this$toWalkingRouteData.getPolyline();
        if (polyline == null) {
            return null;
        }
        // The leg duration is divided by 1000 and truncated to whole seconds; for example, 90500
        // becomes 90.
        long durationSeconds = VibeLegKt.getDuration($this$toWalkingRouteData) / ((long) 1000);
        // Mask 4 drops the entry/exit, so converted routes never carry one.
        return new WalkingRouteData(new WalkingRouteData.Duration(LongKt.formatDuration(durationSeconds), (int) durationSeconds), polyline, null, 4, null);
    }
}
