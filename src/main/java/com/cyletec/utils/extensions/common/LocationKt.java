package com.cyletec.utils.extensions.common;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Includes extension methods related to {@link android.location.Location} class.
 */
public final class LocationKt {

    /**
     * Converts the {@link Location} object to {@link com.google.android.gms.maps.model.LatLng}.
     *
     * @param $receiver an instance of {@link Location}
     * @return an instance of of {@link com.google.android.gms.maps.model.LatLng} with the current
     * location.
     */
    public static LatLng toLatLng(Location $receiver) {
        // Only latitude and longitude are copied. Altitude, accuracy and time are dropped.
        return new LatLng($receiver.getLatitude(), $receiver.getLongitude());
    }
}
