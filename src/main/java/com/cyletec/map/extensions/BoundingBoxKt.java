/*
 * Converts between the app's BoundingBox and the Maps SDK types. toBoundingBox reads both corners
 * of a LatLngBounds, and toLatLngBound turns each BoundingBox corner into a LatLng through
 * toLatLng to build a LatLngBounds.
 */
package com.cyletec.map.extensions;

import com.cyletec.map.data.model.BoundingBox;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.jvm.internal.Intrinsics;

public final class BoundingBoxKt {

  public static final BoundingBox toBoundingBox(LatLngBounds $this$toBoundingBox) {
    Intrinsics.checkParameterIsNotNull($this$toBoundingBox, "$this$toBoundingBox");
    // The BoundingBox constructor gets the northeast corner first and the southwest corner second.
    return new BoundingBox(new BoundingBox.Point($this$toBoundingBox.northeast.latitude,
        $this$toBoundingBox.northeast.longitude),
        new BoundingBox.Point($this$toBoundingBox.southwest.latitude, $this$toBoundingBox.southwest.longitude));
  }

  public static final LatLng toLatLng(BoundingBox.Point $this$toLatLng) {
    Intrinsics.checkParameterIsNotNull($this$toLatLng, "$this$toLatLng");
    return new LatLng($this$toLatLng.getLat(), $this$toLatLng.getLng());
  }

  public static final LatLngBounds toLatLngBound(BoundingBox $this$toLatLngBound) {
    Intrinsics.checkParameterIsNotNull($this$toLatLngBound, "$this$toLatLngBound");
    // LatLngBounds takes the southwest corner first, so the bottom-left point goes first and the
    // top-right point second.
    return new LatLngBounds(toLatLng($this$toLatLngBound.getBottomLeft()),
        toLatLng($this$toLatLngBound.getTopRight()));
  }
}
