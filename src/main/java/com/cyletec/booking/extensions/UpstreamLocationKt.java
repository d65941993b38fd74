/*
 * Converts coordinates between the Maps LatLng, the platform Location and UpstreamLocation,
 * copying only latitude and longitude in each conversion.
 */
package com.cyletec.booking.extensions;

import android.location.Location;

import com.cyletec.upstream.model.UpstreamLocation;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class UpstreamLocationKt {
    public static final LatLng toLatLng(UpstreamLocation $this$toLatLng) {
        Intrinsics.checkNotNullParameter($this$toLatLng, "$this$toLatLng");
        // Values pass through unchanged, with no rounding or range check.
        return new LatLng($this$toLatLng.getLatitude(), $this$toLatLng.getLongitude());
    }

    public static final UpstreamLocation toUpstreamLocation(Location $this$toUpstreamLocation) {
        Intrinsics.checkNotNullParameter($this$toUpstreamLocation, "$this$toUpstreamLocation");
        // Altitude, accuracy, bearing, speed and time of the Location are not carried over.
        return new UpstreamLocation($this$toUpstreamLocation.getLatitude(), $this$toUpstreamLocation.getLongitude());
    }

    public static final UpstreamLocation toUpstreamLocation(LatLng $this$toUpstreamLocation) {
        Intrinsics.checkNotNullParameter($this$toUpstreamLocation, "$this$toUpstreamLocation");
        // LatLng exposes its coordinates as public fields, not getters.
        return new UpstreamLocation($this$toUpstreamLocation.latitude, $this$toUpstreamLocation.longitude);
    }
}
