/*
 * Converts between the domain Location and the Google Maps LatLng and Android Location types.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.Location;
import com.google.android.gms.maps.model.LatLng;

public final class LocationKt {

    public static final LatLng toLatLng(Location location) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(location, "$this$toLatLng");
        return new LatLng(location.getLat(), location.getLon());
    }

    /**
     * Only latitude and longitude are carried over. The last two constructor arguments are passed
     * as null.
     */
    public static final Location toVibeLocation(android.location.Location location) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(location, "$this$toVibeLocation");
        return new Location(location.getLatitude(), location.getLongitude(), null, null);
    }

}
