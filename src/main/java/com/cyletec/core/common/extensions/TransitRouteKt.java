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
    public static final List<LatLng> getCoordinates(final TransitRoute $this$coordinates) {
        Intrinsics.checkParameterIsNotNull($this$coordinates, "$this$coordinates");
        // When there is no polyline, the result stays this new empty list.
        List<LatLng> list = new ArrayList<LatLng>();
        final String polyline = $this$coordinates.getPolyline();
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
    public static final LatLng getFirstCoordinate(final TransitRoute $this$firstCoordinate) {
        Intrinsics.checkParameterIsNotNull($this$firstCoordinate, "$this$firstCoordinate");
        // The whole polyline is decoded on every call, only to take its first point.
        return CollectionsKt.firstOrNull(getCoordinates($this$firstCoordinate));
    }

    /**
     * A tag built from the route's origin and destination.
     */
    public static final String getTag(final TransitRoute $this$tag) {
        Intrinsics.checkParameterIsNotNull($this$tag, "$this$tag");
        // The parts are joined with no separator, and a null part appears as the text "null".
        return $this$tag.getFrom() + $this$tag.getTo();
    }

    /**
     * Whether the transit route has data to draw or not.
     */
    public static final boolean hasDataToDraw(final TransitRoute $this$hasDataToDraw) {
        Intrinsics.checkParameterIsNotNull($this$hasDataToDraw, "$this$hasDataToDraw");
        // Only a null polyline counts as nothing to draw. An empty string still returns true.
        return $this$hasDataToDraw.getPolyline() != null;
    }
}
