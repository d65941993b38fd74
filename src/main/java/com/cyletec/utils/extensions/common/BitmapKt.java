package com.cyletec.utils.extensions.common;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapKt {
  public static final Bitmap resize(Bitmap $this$resize, int maxWidth, int maxHeight) {
    Intrinsics.checkParameterIsNotNull($this$resize, "$this$resize");
    // Zero or negative bounds return the input bitmap itself, not a copy.
    if (maxHeight > 0 && maxWidth > 0) {
      float ratioBitmap = (float)$this$resize.getWidth() / (float)$this$resize.getHeight();
      float ratioMax = (float)maxWidth / (float)maxHeight;
      int finalWidth = maxWidth;
      int finalHeight = maxHeight;
      // Keeps the aspect ratio. When the box is relatively wider than the bitmap, the height is pinned. For
      // example, a 400x200 bitmap in a 300x100 box gets width 100*2=200, giving 200x100.
      if (ratioMax > ratioBitmap) {
        finalWidth = (int)((float)maxHeight * ratioBitmap);
      } else {
        finalHeight = (int)((float)maxWidth / ratioBitmap);
      }

      // Passing true requests filtered scaling, which gives smoother results than nearest-pixel
      // sampling.
      $this$resize = Bitmap.createScaledBitmap($this$resize, finalWidth, finalHeight, true);
      Intrinsics.checkExpressionValueIsNotNull($this$resize, "Bitmap.createScaledBitma\u2026Width, finalHeight, true)");
      return $this$resize;
    } else {
      return $this$resize;
    }
  }
}
