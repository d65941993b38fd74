package com.cyletec.utils.extensions.common;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

/**
 * Includes various {@link LatLngBounds} handy methods.
 */
public final class LatLngBoundsKt {

    /**
     * Convert an array of latLng to LatLngBounds.
     *
     * @param $receiver The coordinates to be included.
     * @return LatLngBounds of the given array of coordinates.
     */
    public static LatLngBounds boundOf(LatLng ... $receiver) {
        // build() throws IllegalStateException if no point was included, so at least one
        // coordinate is required.
        final LatLngBounds.Builder computedBound = new LatLngBounds.Builder();
        for (LatLng it : $receiver) {
            computedBound.include(it);
        }
        return computedBound.build();
    }

    /**
     * Checks if this Latlng Bounds contains then other Latlngs Bounds.
     *
     * @param $receiver An instance of a Latlng bounds.
     * @param otherBounds another instance of Latlng boundaries.
     * @return true if this Bounds contains the other Bounds false otherwise.
     */
    public static boolean contains(LatLngBounds $receiver, LatLngBounds otherBounds) {
        // The other bounds count as inside only when both of its corners are inside this bounds.
        return $receiver.contains(otherBounds.northeast) && $receiver.contains(otherBounds.southwest);
    }

    /**
     * Calculates the bounds of a circle center in the LatLng with a specific radius.
     *
     * @param $receiver a geographical center with a given latitude and longitude.
     * @param radius the distance from the center to any point on the boundary of the circle in meters.
     * @return a bounding box
     */
    public static LatLngBounds toBounds( LatLng $receiver, double radius) {
        // A corner of a square with half-side r lies r·√2 from the center. For example, a radius
        // of 100 m gives about 141.4 m, so the box reaches about 100 m in each direction.
        final var distanceFromCenterToCorner = radius * Math.sqrt(2.0);
        final var southwestCorner =
                SphericalUtil.computeOffset($receiver, distanceFromCenterToCorner, 225.0);
        final var northeastCorner =
                SphericalUtil.computeOffset($receiver, distanceFromCenterToCorner, 45.0);

        return new LatLngBounds(southwestCorner, northeastCorner);
    }
}
