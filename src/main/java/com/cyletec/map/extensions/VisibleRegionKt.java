/*
 * Builds a closed polygon just inside a map's visible region. Each corner of the VisibleRegion is
 * moved toward the center of its latLngBounds through ClosePolygonPoint, then the corners are put
 * into a list in order around the region.
 */
package com.cyletec.map.extensions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class VisibleRegionKt {
    public static final List<LatLng> toClosePolygon(VisibleRegion $this$toClosePolygon) {
        Intrinsics.checkParameterIsNotNull($this$toClosePolygon, "$this$toClosePolygon");

        // The five points go far-left, far-right, near-right, near-left and far-left again.
        // Repeating the first corner at the end closes the ring. Every corner uses the same
        // center, so each lands 97% of the way from the center to that corner.
        return CollectionsKt.listOf(new LatLng[]{ClosePolygonPoint.INSTANCE
                        .invoke($this$toClosePolygon.latLngBounds.getCenter(), $this$toClosePolygon.farLeft),
                ClosePolygonPoint.INSTANCE
                        .invoke($this$toClosePolygon.latLngBounds.getCenter(), $this$toClosePolygon.farRight),
                ClosePolygonPoint.INSTANCE
                        .invoke($this$toClosePolygon.latLngBounds.getCenter(), $this$toClosePolygon.nearRight),
                ClosePolygonPoint.INSTANCE
                        .invoke($this$toClosePolygon.latLngBounds.getCenter(), $this$toClosePolygon.nearLeft),
                ClosePolygonPoint.INSTANCE
                        .invoke($this$toClosePolygon.latLngBounds.getCenter(), $this$toClosePolygon.farLeft)});
    }


}
