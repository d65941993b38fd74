package com.cyletec.utils.extensions.common;

import android.location.Location;

import com.cyletec.model.domain.Coordinate;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Includes extension methods related to {@link com.google.android.gms.maps.model.LatLng} class.
 */
public final class LatLngKt {

    /**
     * In meters, matching Location.distanceTo.
     */
    private static final double CLOSE_POINT_MAX_DISTANCE = 25;

    /**
     * Converts the {@link com.google.android.gms.maps.model.LatLng} object to a single string containing the
     * latitude followed by a comma followed by the longitude.
     *
     * @param $receiver an object of {@link com.google.android.gms.maps.model.LatLng}.
     * @return A string of latitude and a string with longitude formatted.
     */
    public static String asString(LatLng $receiver) {
        StringCompanionObject companion = StringCompanionObject.INSTANCE;
        Object[] args = {$receiver.latitude, $receiver.longitude};
        // %f always writes six fraction digits and uses the default locale, e.g. "1.500000,
        // 2.250000". Where the locale's decimal separator is a comma, the result has more than one
        // comma.
        return String.format("%f, %f", Arrays.copyOf(args, args.length));
    }

    /**
     * @param $receiver in {@link LatLng} format.
     * @return The destination Point which covered the distance.
     */
    public static LatLng getDestinationPoiReachTheDistance(List<LatLng> $receiver, double distance) {
        // Walks the segments in order and returns the point where the summed great-circle length
        // first reaches the given distance. Returns null for lists with fewer than two points or
        // when the distance exceeds the total length.
        double distanceCovered = 0;

        Iterator<LatLng> iterator = $receiver.iterator();
        int index$iv = 0;
        while (iterator.hasNext()) {
            LatLng item$iv = iterator.next();
            final var index = index$iv++;
            // Guards against the running index wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            final var currentPoint = item$iv;
            // The last point has no successor, so it only ends the previous segment.
            final var nextPoint = CollectionsKt.getOrNull($receiver, index$iv);
            if (nextPoint == null) {
                continue;
            }
            double headingDistance = SphericalUtil.computeDistanceBetween(currentPoint, nextPoint);

            distanceCovered += headingDistance;

            if (distanceCovered >= distance) {
                // Fraction of the current segment still needed. Example: for a 100 m segment, 350
                // m covered and a target of 300 m, (100 - 50) / 100 = 0.5. A zero-length segment
                // gives 0.
                double heading = headingDistance > 0
                        ? (headingDistance - (distanceCovered - distance)) / headingDistance : 0;

                // Interpolates along the great circle: 0 gives currentPoint and 1 gives nextPoint.
                return SphericalUtil.interpolate(currentPoint, nextPoint, heading);
            }
        }
        return null;
    }

    /**
     * Calculates the middle point on a polyline considering the
     * distance between all points that belong to a polyline.
     *
     * @param $receiver An object of {@link com.google.android.gms.maps.model.LatLng}.
     * @return the middle point between the polyline route.
     */
    public static LatLng getMiddlePoint(List<LatLng> $receiver) {
        // SphericalUtil measures the length and the walk the same way, so half the length always
        // lands on the route for lists of two or more points.
        return getDestinationPoiReachTheDistance($receiver, getRouteLength($receiver) / 2);
    }

    /**
     * Returns the length of a route in Latlng Boundaries.
     *
     * @param $receiver A collection of Latlng coordinates.
     * @return the computed length of the route.
     */
    public static double getRouteLength(List<LatLng> $receiver) {
        return SphericalUtil.computeLength($receiver);
    }

    /**
     * Checks how close is <a> point to a second <b> point.
     * The result makes sense only when both points are close to each other (eg. 100 meters)
     *
     * @param $receiver First point analyzed
     * @param latLng Second point analyzed
     * @return true or false depending on the distance between two points
     */
    public static boolean isCloseTo(LatLng $receiver, LatLng latLng) {
        // The limit is inclusive: points exactly 25 m apart count as close.
        return toLocation($receiver).distanceTo(toLocation(latLng)) <= CLOSE_POINT_MAX_DISTANCE;
    }

    /**
     * Gets the value of distance between two given points.
     *
     * @param $receiver first point.
     * @param location second point.
     * @return The distance between two points in float format.
     */
    public static float distance(LatLng $receiver, Location location) {
        return toLocation($receiver).distanceTo(location);
    }

    /**
     * Gets floating point distance between two points
     * See also {@link #distance(LatLng, Location)}
     *
     * @param $receiver first point.
     * @param latLng Second point.
     * @return float
     */
    public static float distance(LatLng $receiver, LatLng latLng) {
        return toLocation($receiver).distanceTo(toLocation(latLng));
    }

    /**
     * Gets a string separating latitude and longitude values with a comma.
     *
     * @param $receiver First point.
     * @return The string of the corresponding point.
     */
    public static String toDirectionParam(LatLng $receiver) {
        // Uses Double.toString, which does not depend on the locale and adds no space, e.g.
        // "1.5,2.25".
        return $receiver.latitude + "," + $receiver.longitude;
    }

    /**
     * Creates coordinates pair from a given Coordinate.
     *
     * @param $receiver Coordinates pair.
     * @return a new coordinates pair.
     */
    public static LatLng toLatLng(Coordinate $receiver) {
        return new LatLng($receiver.getLatitude(), $receiver.getLongitude());
    }

    /**
     * Converts a Latlng to a {@link Location} instance.
     *
     * @param $receiver instance of a latlng.
     * @return a Location instance.
     */
    public static Location toLocation(LatLng $receiver) {
        // The provider name is only a label. Only latitude and longitude are set, which is all
        // distanceTo uses.
        final var location = new Location("LatLng");

        location.setLongitude($receiver.longitude);
        location.setLatitude($receiver.latitude);

        return location;
    }
}
