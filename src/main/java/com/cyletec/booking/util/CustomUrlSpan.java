/*
 * Link span that draws its text in a fixed color with an underline.
 */
package com.cyletec.booking.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class CustomUrlSpan extends URLSpan {

  private final int textColor;

  public CustomUrlSpan(@ColorInt int textColor, @NonNull String url) {
    super(url);
    this.textColor = textColor;
  }

  /**
   * @return Text Color for URL.
   */
  @ColorInt
  public int getTextColor() {
    return textColor;
  }

  @Override
  public void updateDrawState(@NonNull TextPaint ds) {
    // Replaces URLSpan's default styling, which takes its color from the paint's link color.
    ds.setColor(textColor);
    ds.setUnderlineText(true);
  }
}
