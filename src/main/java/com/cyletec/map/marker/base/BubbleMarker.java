/*
 * Builds a marker whose background is a BubbleDrawable shaped by the marker's anchor and tinted
 * with a color resource. Subclasses supply the inner view through inflateBubbleContent, which is
 * placed inside a padded FrameLayout. The map anchor is the anchor's plain U and V, with no extra
 * offset.
 */
package com.cyletec.map.marker.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cyletec.map.widget.drawable.BubbleDrawable;

public abstract class BubbleMarker extends SupportAnchorMarker {
  /**
   * A color resource id, not a color value; it is resolved against the Context on each inflate.
   */
  @ColorRes
  private final int backgroundColorRes;

  public BubbleMarker(@ColorRes int backgroundColorRes) {
    this.backgroundColorRes = backgroundColorRes;
  }

  @Override
  protected float getAnchorU() {
    return getMarkerAnchor().getAnchorU();
  }

  @Override
  protected float getAnchorV() {
    return getMarkerAnchor().getAnchorV();
  }

  /**
   * Must return a view with no parent yet, because the caller adds it to the container itself.
   */
  public abstract View inflateBubbleContent(Context context, ViewGroup parent);

  @Override
  protected View inflateMarkerView(@NonNull Context context) {
    FrameLayout container = new FrameLayout(context);
    int backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
    BubbleDrawable bubbleDrawable = new BubbleDrawable(getMarkerAnchor(), backgroundColor);
    container.setBackground(bubbleDrawable);

    // The drawable's float padding is truncated to whole pixels, so 12.7 becomes 12. Padding goes
    // on the sides opposite the anchor's named edges: TOP_LEFT pads right and bottom, and
    // CENTER_TOP pads bottom only.
    int contentPadding = (int) bubbleDrawable.getContentPadding();
    switch (getMarkerAnchor()) {
      case TOP_LEFT:
        container.setPadding(0, 0, contentPadding, contentPadding);
        break;
      case TOP_RIGHT:
        container.setPadding(contentPadding, 0, 0, contentPadding);
        break;
      case BOTTOM_LEFT:
        container.setPadding(0, contentPadding, contentPadding, 0);
        break;
      case BOTTOM_RIGHT:
        container.setPadding(contentPadding, contentPadding, 0, 0);
        break;

      case CENTER_TOP:
        container.setPadding(0, 0, 0, contentPadding);
        break;
      case CENTER_BOTTOM:
        container.setPadding(0, contentPadding, 0, 0);
        break;
      case CENTER_LEFT:
        container.setPadding(0, 0, contentPadding, 0);
        break;
      case CENTER_RIGHT:
        container.setPadding(contentPadding, 0, 0, 0);
        break;

      // Any other anchor gets no padding.
      default:
        container.setPadding(0, 0, 0, 0);
        break;
    }

    container.addView(inflateBubbleContent(context, container));

    return container;
  }
}
