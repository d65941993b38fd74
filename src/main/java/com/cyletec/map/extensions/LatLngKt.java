/*
 * Geometry helpers for LatLng. getBoundingBox builds a box from two points shifted the same
 * distance north-east and south-west through getPointMetersAway. isInsideRegionBoundingBox tests a
 * point against the region bounds from the shared map config.
 */
package com.cyletec.map.extensions;

import com.cyletec.map.data.CommonMapConfigKt;
import com.cyletec.map.data.model.BoundingBox;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.jvm.internal.Intrinsics;

public final class LatLngKt {
  public static final BoundingBox getBoundingBox(LatLng $this$getBoundingBox, final int meters) {
    Intrinsics.checkParameterIsNotNull($this$getBoundingBox, "$this$getBoundingBox");
    // The first corner is shifted by plus meters (north and east) and the second by minus meters
    // (south and west).
    return new BoundingBox(getPointMetersAway($this$getBoundingBox, meters),
        getPointMetersAway($this$getBoundingBox, -meters));
  }

  private static final BoundingBox.Point getPointMetersAway(LatLng $this$getPointMetersAway, int meters) {
    // approximate conversion of meters to degrees, longitude scaled by the latitude
    double deltaLatitude = meters * 8.9e-06;
    double latitude = $this$getPointMetersAway.latitude;
    // At latitude 0 the cosine is 1, so the longitude shift equals the latitude shift; farther
    // from the equator the cosine shrinks and the longitude shift grows.
    double newLongitude = $this$getPointMetersAway.longitude + deltaLatitude / Math.cos(latitude * 0.018);
    double newLatitude = latitude + deltaLatitude ;
       BoundingBox.Point result =  new BoundingBox.Point(newLatitude, newLongitude);
    return result;

  }

  public static final boolean isInsideRegionBoundingBox(LatLng $this$isInsideRegionBoundingBox) {

    // A null point is reported as outside the region and never reaches the config.
    if(null == $this$isInsideRegionBoundingBox) {
      return false;
    }else {
      LatLngBounds regionBounds = CommonMapConfigKt.getSojoMapConfig().getREGION_LAT_LNG_BOUNDS();
      return regionBounds.contains($this$isInsideRegionBoundingBox);
    }

  }
}
