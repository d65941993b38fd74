package com.cyletec.core.common.extensions;

import com.cyletec.core.vibeclient.stop.model.TripLocation;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extensions for [TripLocation].
 */
public final class TripLocationKt {

    /**
     * Convert [TripLocation] to [LatLng].
     * @return [LatLng] instance for [TripLocation]
     */
    public static final LatLng toLatLng(final TripLocation location) {
        Intrinsics.checkParameterIsNotNull(location, "$this$toLatLng");
        // LatLng clamps latitude to the range -90 to 90 and wraps longitude into the range -180 to
        // 180.
        return new LatLng(location.getLat(), location.getLon());
    }
}
