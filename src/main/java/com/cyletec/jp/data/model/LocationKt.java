/*
 * Converts this package's Location into a Google Maps LatLng; a null location throws before any
 * conversion.
 */
package com.cyletec.jp.data.model;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LocationKt {
    public static final LatLng getLatlng(@NotNull Location location) {
        Intrinsics.checkParameterIsNotNull(location, "$this$latlng");
        // LatLng clamps latitude to [-90, 90] and normalizes longitude into [-180, 180).
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
