/*
 * Shows one receipt row as a label and its content in two text views inflated from a layout. The
 * constructor fills both views from XML attributes, while the setters update a view and its
 * matching field together. The getters return only those fields, so they stay null until a setter
 * runs, whatever the XML supplied.
 */
package com.cyletec.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletec.core.R;

/**
 * Custom component for a booking receipt item showing a label and its content.
 */
public final class BookingReceiptItemView extends ConstraintLayout {

  private String content;
  private String label;

  public BookingReceiptItemView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attaching to this view (true) makes the inflated children its descendants, so the
    // findViewById calls below can find them.
    LayoutInflater.from(context).inflate(R.layout.layout_booking_receipt_item_view, this, true);

    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
        R.styleable.BookingReceiptItemView, 0, 0);

    try {
      // label text
      String labelText = attributes.getString(R.styleable.BookingReceiptItemView_receipt_item_view_label);
      TextView label = this.findViewById(R.id.tv_item_label);
      label.setText(labelText);
      // content text
      String contentText = attributes.getString(R.styleable.BookingReceiptItemView_receipt_item_view_content);
      TextView constent = this.findViewById(R.id.tv_content);
      constent.setText(contentText);
    } finally {
      // Recycling in finally frees the typed array even when a lookup throws.
      attributes.recycle();
    }
  }

  @Nullable public final String getContent() {
    return content;
  }

  @Nullable public final String getLabel() {
    return label;
  }

  public final void setContent(@Nullable String content) {
    this.content = content;
    TextView constent = this.findViewById(R.id.tv_content);
    constent.setText(content);
  }

  public final void setLabel(@Nullable String label) {
    this.label = label;
    TextView labelView = this.findViewById(R.id.tv_item_label);
    labelView.setText(label);
  }
}
