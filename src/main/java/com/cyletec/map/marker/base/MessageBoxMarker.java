/*
 * Builds a single-line text label inside a rectangle filled with a color resource, and feeds a 0.2
 * offset into NonBubbleMarker's anchor shifting. Subclasses provide the text through
 * getMessageContent, which is called on each inflate.
 */
package com.cyletec.map.marker.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cyletec.map.R;
import com.cyletec.map.widget.drawable.RectangleDrawable;

/**
 * A mean to build {@link com.google.android.gms.maps.model.MarkerOptions} for a marker with
 * single-line string message
 * <p>
 * Marker content sits in a box with a dynamic background color
 */
@SuppressWarnings("CanBeFinal")
public abstract class MessageBoxMarker extends NonBubbleMarker {

  /**
   * Returned by getAdditionalAnchorValue; NonBubbleMarker clamps it to 0.1..0.5, so 0.2 is used
   * unchanged.
   */
  private final float additionalAnchorValue = 0.2f;

  @ColorRes
  private final int bgColor;

  public MessageBoxMarker(int bgColor) {
    this.bgColor = bgColor;
  }

  @Override
  protected float getAdditionalAnchorValue() { return additionalAnchorValue; }

  @ColorRes
  public final int getBgColor() { return bgColor; }

  public abstract String getMessageContent(Context context);

  @NonNull
  @SuppressLint("InflateParams")
  @Override
  protected View inflateMarkerView(@NonNull Context context) {
    // Inflated without a parent, so no layout params come from a root.
    @SuppressLint("InflateParams")
    View view = LayoutInflater.from(context).inflate(R.layout.layout_simple_label, null);
    @ColorInt
    int textColor = ContextCompat.getColor(context, R.color.colorLabelText);

    ((TextView)view.findViewById(R.id.tv_content)).setText(getMessageContent(context));
    ((TextView)view.findViewById(R.id.tv_content)).setMaxLines(1);
    // bgColor is a resource id, so it is turned into a color value here.
    view.setBackground(new RectangleDrawable(ContextCompat.getColor(context, bgColor)));
    ((TextView)view.findViewById(R.id.tv_content)).setTextColor(textColor);

    // Measuring with UNSPECIFIED gives the label its natural size for the text before it is
    // returned.
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    return view;
  }
}
