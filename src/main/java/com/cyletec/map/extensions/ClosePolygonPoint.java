/*
 * Kotlin function object that returns the point 97% of the way from a center point toward a target
 * point along the sphere, which pulls the target slightly inward. One shared INSTANCE is used by
 * its callers.
 */
package com.cyletec.map.extensions;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ClosePolygonPoint extends Lambda<LatLng> implements Function2<LatLng, LatLng, LatLng> {
  public static final ClosePolygonPoint INSTANCE = new ClosePolygonPoint();

  ClosePolygonPoint() {
    // The 2 passed to Lambda is the function's arity, matching the two LatLng parameters.
    super(2);
  }

  @Override
  public final LatLng invoke(LatLng centerPoint, LatLng targetPoint) {
    Intrinsics.checkParameterIsNotNull(centerPoint, "centerPoint");
    Intrinsics.checkParameterIsNotNull(targetPoint, "targetPoint");
    double ratio = 0.97;
    // With ratio 0.97 a target 1000 m from the center gives a point 970 m from the center on the
    // same path.
    LatLng interpolated = SphericalUtil.interpolate(centerPoint, targetPoint, ratio);
    Intrinsics.checkExpressionValueIsNotNull(interpolated, "SphericalUtil.interpolat…Point, targetPoint, 0.97)");
    return interpolated;
  }
}
