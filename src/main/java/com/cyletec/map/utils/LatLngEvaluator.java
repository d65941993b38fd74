/*
 * Linearly interpolates latitude and longitude separately between two LatLng values for an
 * animator, so fraction 0 gives the start and 1 the end.
 */
package com.cyletec.map.utils;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public final class LatLngEvaluator implements TypeEvaluator<LatLng> {

    @Override
    public LatLng evaluate(float fraction,
                           LatLng startValue,
                           LatLng endValue) {
        // Example: start latitude 10, end 20, fraction 0.25 gives 10 + 10 * 0.25 = 12.5.
        final double lat = startValue.latitude
                + ((endValue.latitude - startValue.latitude) * fraction);
        final double lng = startValue.longitude
                + ((endValue.longitude - startValue.longitude) * fraction);
        return new LatLng(lat, lng);
    }

}
