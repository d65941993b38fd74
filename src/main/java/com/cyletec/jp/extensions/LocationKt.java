/*
 * Maps an Android location to the journey planner's Location by copying latitude and longitude,
 * the same mapping as toJourneyPlannerLocation.
 */
package com.cyletec.jp.extensions;

import com.cyletec.jp.data.model.Location;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LocationKt {
    @NotNull
    public static final Location getJpLocation(@NotNull android.location.Location receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$jpLocation");
        return new Location(receiver.getLatitude(), receiver.getLongitude());
    }
}
