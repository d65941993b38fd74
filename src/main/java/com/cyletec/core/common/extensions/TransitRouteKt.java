package com.cyletec.core.common.extensions;

import com.cyletec.core.vibeclient.route.model.TransitRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Public extension methods for transit routes.
 */
public final class TransitRouteKt {

    /**
     * A list of coordinates decoded from the polyline, empty if there is none.
     */
    public static final List<LatLng> getCoordinates(final TransitRoute route) {
        Intrinsics.checkParameterIsNotNull(route, "$this$coordinates");
        // When there is no polyline, the result stays this new empty list.
        List<LatLng> list = new ArrayList<LatLng>();
        final String polyline = route.getPolyline();
        if (polyline != null) {
            // PolyUtil.decode reads the encoded polyline format, and an empty string decodes to an
            // empty list.
            list = PolyUtil.decode(polyline);
            Intrinsics.checkExpressionValueIsNotNull(list, "PolyUtil.decode(it)");
        }
        return list;
    }

    /**
     * The first coordinate.
     */
    public static final LatLng getFirstCoordinate(final TransitRoute route) {
        Intrinsics.checkParameterIsNotNull(route, "$this$firstCoordinate");
        // The whole polyline is decoded on every call, only to take its first point.
        return CollectionsKt.firstOrNull(getCoordinates(route));
    }

    /**
     * A tag built from the route's origin and destination.
     */
    public static final String getTag(final TransitRoute route) {
        Intrinsics.checkParameterIsNotNull(route, "$this$tag");
        // The parts are joined with no separator, and a null part appears as the text "null".
        return route.getFrom() + route.getTo();
    }

    /**
     * Whether the transit route has data to draw or not.
     */
    public static final boolean hasDataToDraw(final TransitRoute route) {
        Intrinsics.checkParameterIsNotNull(route, "$this$hasDataToDraw");
        // Only a null polyline counts as nothing to draw. An empty string still returns true.
        return route.getPolyline() != null;
    }
}
