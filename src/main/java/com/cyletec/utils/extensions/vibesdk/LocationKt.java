/*
 * Converts a domain Location to a Google Maps LatLng and an Android Location to a domain Location,
 * copying only latitude and longitude in each direction.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.Location;
import com.google.android.gms.maps.model.LatLng;

public final class LocationKt {

    public static final LatLng toLatLng(Location receiver$0) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "$this$toLatLng");
        return new LatLng(receiver$0.getLat(), receiver$0.getLon());
    }

    public static final Location toVibeLocation(android.location.Location receiver$0) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "$this$toVibeLocation");
        // The two trailing constructor arguments are passed as null, so none of the Android
        // Location's other data beyond the coordinates is carried over.
        return new Location(receiver$0.getLatitude(), receiver$0.getLongitude(), null, null);
    }

}
