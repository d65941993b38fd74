/*
 * Builds a single-line text label with a text style resource and no background. It feeds a 0.1
 * offset into NonBubbleMarker's anchor shifting.
 */
package com.cyletec.map.marker.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.cyletec.core.common.extensions.TextViewKt;
import com.cyletec.map.R;

/**
 * Build {@link com.google.android.gms.maps.model.MarkerOptions} for a marker with single-line string
 * message
 */
@SuppressWarnings("CanBeFinal")
public abstract class PlainTextMarker extends NonBubbleMarker {

  /**
   * 0.1 is the clamp's lower bound; for TOP_LEFT it yields a (0.05, 0.05) shift.
   */
  private final float additionalAnchorValue = 0.1f;
  /**
   * A style resource, applied through the shared TextView extension on each inflate.
   */
  @StyleRes
  private final int textStyle;

  public PlainTextMarker(int textStyle) {
    this.textStyle = textStyle;
  }

  @Override
  protected float getAdditionalAnchorValue() { return additionalAnchorValue; }

  public abstract String getMessageContent(Context context);

  @NonNull
  @SuppressLint("InflateParams")
  @Override
  protected View inflateMarkerView(@NonNull Context context) {
    @SuppressLint("InflateParams")
    View view = LayoutInflater.from(context).inflate(R.layout.layout_simple_text_label, null);

    TextView contentView = view.findViewById(R.id.tv_content);
    contentView.setText(getMessageContent(context));
    contentView.setMaxLines(1);
    TextViewKt.setTextStyle(contentView, textStyle);

    // Measured with UNSPECIFIED so the view carries its natural size for the text.
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    return view;
  }
}
