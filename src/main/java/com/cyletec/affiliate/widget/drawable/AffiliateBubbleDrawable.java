/*
 * Draws a rounded speech bubble with a pointed tail at its bottom-right corner. The bubble has a
 * fill, an outline and a soft gray drop shadow. The constructor builds the three paints and turns
 * dimension resources into pixel sizes. On each draw, the path is rebuilt from the current bounds
 * and painted as shadow, stroke, then fill. Path coordinates use only the bounds' width and
 * height, so they start at the canvas origin rather than at the bounds' offset.
 */
package com.cyletec.affiliate.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import com.cyletec.affiliate.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AffiliateBubbleDrawable extends ShapeDrawable {
  private final int bgColor;

  private final Integer strokeColor;

  private final Paint fillPaint;

  private final Paint strokePaint;

  private final Paint shadowPaint;

  private Path labelPath;

  private float tickWidth;

  private float cornerWidth;

  private float strokeWidth;

  private float shadowLength;

  /**
   * The body is traced counterclockwise on screen, inset by strokeWidth on every side, with its
   * right and bottom edges pulled in by tickWidth to leave room for the tail. For example, with
   * tick 6, stroke 1 and width 100, the tail tip sits at x 99 and the body's right edge at x 93.
   * Each arc box is cornerWidth across, so the corner radius is cornerWidth / 2.
   */
  private final void createLabelPath() {
    RectF rect = new RectF(getBounds());
    float right = rect.width();
    float bottom = rect.height();
    labelPath.reset();
    labelPath.moveTo(right - strokeWidth, bottom - strokeWidth);
    labelPath.lineTo(right - 2 * tickWidth - strokeWidth, bottom - strokeWidth - tickWidth);
    labelPath.lineTo(cornerWidth / 2 + strokeWidth, bottom - strokeWidth - tickWidth);
    labelPath.arcTo(strokeWidth, bottom - strokeWidth - tickWidth - cornerWidth, strokeWidth + cornerWidth, bottom - tickWidth - strokeWidth, 90f, 90f, false);
    labelPath.lineTo(strokeWidth, cornerWidth / 2 + strokeWidth);
    labelPath.arcTo(strokeWidth, strokeWidth, strokeWidth + cornerWidth, strokeWidth + cornerWidth, 180f, 90f, false);
    labelPath.lineTo(right - tickWidth - strokeWidth - cornerWidth / 2, strokeWidth);
    labelPath.arcTo(right - tickWidth - strokeWidth - cornerWidth, strokeWidth, right - strokeWidth - tickWidth, strokeWidth + cornerWidth, 270f, 90f, false);
    labelPath.lineTo(right - tickWidth - strokeWidth, bottom - 2 * tickWidth - strokeWidth);
    // Closing joins the right edge back to the tail tip, forming the tail's second side.
    labelPath.close();
  }

  @Override
  public void setAlpha(int alpha) {
    // ignore.
  }

  @Override
  public int getOpacity() {
    // Translucent because the shadow is partly transparent and the area outside the bubble is
    // never painted.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void draw(Canvas canvas) {
    Intrinsics.checkParameterIsNotNull(canvas, "canvas");
    createLabelPath();
    // The shadow goes first so it sits behind the bubble, and the fill goes last so it covers the
    // inner half of the stroke.
    canvas.drawPath(labelPath, shadowPaint);
    createLabelPath();
    canvas.drawPath(labelPath, strokePaint);
    canvas.drawPath(labelPath, fillPaint);
  }

  /**
   * @param bgColor The fill color of bubble.
   * @param strokeColor The stroke color of bubble if not specified will set to the same with fill color.
   */
  public AffiliateBubbleDrawable(final int bgColor, final Integer strokeColor) {
    super();
    this.bgColor = bgColor;
    this.strokeColor = strokeColor;
    this.fillPaint = new Paint();
    this.strokePaint = new Paint();
    this.shadowPaint = new Paint();
    this.labelPath = new Path();
    // Sizes are read once here, so bubble geometry does not change after construction.
    this.tickWidth = ResourcesKt.dpToPx(R.dimen.dp_6);
    this.cornerWidth = ResourcesKt.dpToPx(R.dimen.dp_10);
    this.strokeWidth = ResourcesKt.dpToPx(R.dimen.dp_1);
    this.shadowLength = ResourcesKt.dpToPx(R.dimen.dp_4);
    this.fillPaint.setAntiAlias(true);
    this.fillPaint.setColor(bgColor);
    this.fillPaint.setStyle(Paint.Style.FILL);
    Paint paint = this.strokePaint;
    Integer color = strokeColor;
    // A null stroke color falls back to the fill color, so the outline blends into the body.
    paint.setColor(color != null ? color.intValue() : bgColor);
    this.strokePaint.setAntiAlias(true);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(strokeWidth);
    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    this.shadowPaint.setAntiAlias(true);
    this.shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    // Alpha 60 out of 255 keeps the shadow faint. The shadow layer below blurs by shadowLength and
    // offsets by the same amount right and down.
    this.shadowPaint.setAlpha(60);
    this.shadowPaint.setShadowLayer(shadowLength, shadowLength, shadowLength, ResourcesKt.getColorResource(R.color.colorDustyGray));
  }

  // Default-argument constructor: bit 2 of the mask means the stroke color was omitted
  public AffiliateBubbleDrawable(int bgColor, Integer strokeColor, int defaultsMask, DefaultConstructorMarker marker) {
    this(bgColor, (defaultsMask & 2) != 0 ? null : strokeColor);
  }
}
