package com.cyletec.utils.extensions.common;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Includes extension methods related to {@link com.google.android.gms.maps.model.Polyline} class.
 */
public final class PolylineKt {

    /**
     * Creates a bounding box for the polyline.
     *
     * @param $receiver An instance of {@link com.google.android.gms.maps.model.Polyline}
     * @return bounding box of the given polyline or null if no bounds can be built,
     * for example when the polyline has no points
     */
    public static LatLngBounds getLatLngBounds(Polyline $receiver) {
        // Includes every point of the polyline in one builder.
        final var computedBound = new LatLngBounds.Builder();
        for (LatLng point : $receiver.getPoints()) {
            computedBound.include(point);
        }
        // build() throws IllegalStateException when no point was included. This turns that case
        // into a null result.
        try {
            return computedBound.build();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Creates a bounding box for all the polylines.
     *
     * @param $receiver A collection of {@link com.google.android.gms.maps.model.Polyline}.
     * @return bounding box of the given polylines or null if no bounds can be built,
     * for example when the polylines have no points.
     */
    public static LatLngBounds getLatLngBounds(List<Polyline> $receiver) {
        final var bounds = new LatLngBounds.Builder();

        // All polylines go into one box. An empty list, or polylines that all have no points, give
        // null.
        for (Polyline polyline : $receiver) {
            for (LatLng point : polyline.getPoints()) {
                bounds.include(point);
            }
        }
        try {
            return bounds.build();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Gets the length of a given polyline.
     *
     * @param $receiver An instance of {@link com.google.android.gms.maps.model.Polyline}.
     * @return length of the polyline.
     */
    public static double getLength(Polyline $receiver) {
        return LatLngKt.getRouteLength($receiver.getPoints());
    }

    /**
     * Gets the middle point between a collection of polylines
     * considering the distance to cover.
     *
     * @param $receiver A collection of {@link com.google.android.gms.maps.model.Polyline}.
     * @return The middle distance position.
     */
    public static LatLng getMiddlePoint(List<Polyline> $receiver) {
        // Points are concatenated in list order, and the lengths are summed per polyline. An empty
        // list gives a length of 0 and a null result.
        var routeLength = 0.0;
        var points = new ArrayList<LatLng>();
        for (Polyline p : $receiver) {
            points.addAll(p.getPoints());
            routeLength += getLength(p);
        }
        return LatLngKt.getDestinationPoiReachTheDistance(points, routeLength / 2);
    }

    /**
     * Checks if the given polyline has no points.
     *
     * @param $receiver An instance of {@link com.google.android.gms.maps.model.Polyline}.
     * @return true if the polyline has no points, false otherwise, or null if it has no point list.
     */
    public static Boolean isEmpty(Polyline $receiver) {
        List<LatLng> points = $receiver.getPoints();
        Boolean _isEmpty = null;
        // A polyline without a point list gives null rather than true or false.
        if (points != null) {
            _isEmpty = points.isEmpty();
        }
        return _isEmpty;
    }
}
