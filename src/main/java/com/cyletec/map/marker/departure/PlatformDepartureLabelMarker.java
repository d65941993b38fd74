/*
 * Builds a map marker that shows a platform title on a rectangle filled with a given color,
 * anchored at its bottom center over a coordinate and stacked at the departure-platform layer. The
 * base class asks it for anchor, position, z-index, cache keys and the view, and the constructor
 * fixes every one of these in final fields, so a marker never changes after creation.
 */
package com.cyletec.map.marker.departure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.cyletec.map.R;
import com.cyletec.map.marker.MarkerAnchor;
import com.cyletec.map.marker.MarkerLayerZIndex;
import com.cyletec.map.marker.base.SupportAnchorMarker;
import com.cyletec.map.widget.drawable.RectangleDrawable;
import com.google.android.gms.maps.model.LatLng;

public final class PlatformDepartureLabelMarker extends SupportAnchorMarker {
  private final LatLng target;
  private final String platformTitle;

  private final LatLng position;
  private final float zIndex;
  private final float anchorU;
  private final float anchorV;

  @ColorInt
  private final int backgroundColor;

  public PlatformDepartureLabelMarker(LatLng target, String platformTitle, @ColorInt int backgroundColor) {
    this.target = target;
    this.platformTitle = platformTitle;
    this.backgroundColor = backgroundColor;
    // With a bottom-center anchor, the midpoint of the label's bottom edge rests on the
    // coordinate, so the label appears above the point.
    this.anchorU = MarkerAnchor.CENTER_BOTTOM.getAnchorU();
    this.anchorV = MarkerAnchor.CENTER_BOTTOM.getAnchorV();
    this.zIndex = MarkerLayerZIndex.DEPARTURE_PLATFORM.getValue();
    this.position = target;
  }

  @Override
  protected float getAnchorU() {
    return anchorU;
  }

  @Override
  protected float getAnchorV() {
    return anchorV;
  }

  @Override
  protected String getMarkerCacheKeyInternal() {
    // The marker key equals the icon key, so two markers share a cached entry exactly when they
    // share an icon.
    return getOriginIconCacheKey();
  }

  @Override
  protected String getOriginIconCacheKey() {
    // The target, title and color all go into the key, so labels at the same coordinate share it
    // only when their title and color match.
    return "platform-departure-label-" + target + "-" + platformTitle + "-" + backgroundColor;
  }

  @Override
  protected LatLng getPosition() {
    return position;
  }

  @Override
  public float getZIndex() {
    return zIndex;
  }

  @SuppressLint("InflateParams")
  @Override
  protected View inflateMarkerView(@NonNull Context context) {
    @SuppressLint("InflateParams")
    View view = LayoutInflater.from(context).inflate(R.layout.layout_platform_departure, null);

    // Replaces any background from the layout, so the color passed in is the one shown.
    view.setBackground(new RectangleDrawable(backgroundColor));
    TextView tvPlatform = view.findViewById(R.id.tv_platform);
    tvPlatform.setText(platformTitle);

    return view;
  }
}
