/*
 * Paints a tall vertical rectangle whose top and bottom ends are rounded and whose border can be
 * set for each side. draw runs three steps in order: a clipped top cap, then the straight middle
 * in slices of at most 720 pixels, then a clipped bottom cap, all with the shared fill paint. The
 * border color, the four border widths and the two corner radii are plain fields read on every
 * draw, so setter changes show at the next draw. One border paint is shared, and its stroke width
 * is reset before each stroke.
 */
package com.cyletec.core.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Rectangle drawable with rounded top and bottom corners whose middle part is drawn in slices.
 */
public final class LongVerticalRectDrawable extends Drawable {
    private Integer borderColor;
    private final Paint borderPaint;
    /**
     * Widths in the order left, top, right, bottom, as setBorderSizes stores them; all four start
     * at zero, so no border is drawn until they are set.
     */
    private List<Float> borderSizes;
    private float bottomCorner;
    private int color;
    private final Paint fillPaint;
    private float topCorner;

    public LongVerticalRectDrawable() {
        List<Float> listOf = CollectionsKt.listOf(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(0.0f), Float.valueOf(0.0f)});
        this.borderSizes = listOf;
        this.color = Color.WHITE;
        Paint fill = new Paint();
        fill.setColor(this.color);
        fill.setAntiAlias(true);
        this.fillPaint = fill;
        Paint border = new Paint();
        border.setAntiAlias(true);
        Integer currentBorderColor = this.borderColor;
        // borderColor is still null here, so the border paint starts with color 0 until
        // setBorderColor sets it.
        border.setColor(currentBorderColor != null ? currentBorderColor.intValue() : 0);
        border.setStyle(Paint.Style.STROKE);
        this.borderPaint = border;
    }

    private final void drawBottom(Canvas canvas) {
        canvas.save();
        // The clip keeps only the last bottomCorner pixels, and the rect is three radii tall, so
        // its upper rounded corners fall outside the clip and only the bottom arcs show. With a
        // bottom of 500 and a bottomCorner of 20, the clip is 480..500 and the rect is 440..500.
        canvas.clipRect(0.0f, ((float) getBounds().bottom) - this.bottomCorner, (float) getBounds().right, (float) getBounds().bottom);
        RectF rect = new RectF(0.0f, ((float) getBounds().bottom) - (this.bottomCorner * 3), (float) getBounds().right, (float) getBounds().bottom);
        canvas.drawRoundRect(rect, this.bottomCorner, this.bottomCorner, this.fillPaint);
        // The bottom width (index 3) outlines the whole clipped cap, so this one stroke draws the
        // bottom edge and the lower ends of both sides.
        if (this.borderSizes.get(3).floatValue() > 0 && this.borderColor != null) {
            this.borderPaint.setStrokeWidth(this.borderSizes.get(3).floatValue());
            float halfBorderWidth = this.borderPaint.getStrokeWidth() / 2;
            // A stroke is centered on its path, so insetting by half the width keeps the whole
            // stroke inside the rect; a width of 4 shrinks each side by 2.
            RectF borderRect = new RectF(rect.left + halfBorderWidth, rect.top + halfBorderWidth, rect.right - halfBorderWidth, rect.bottom - halfBorderWidth);
            canvas.drawRoundRect(borderRect, this.bottomCorner, this.bottomCorner, this.borderPaint);
        }
        canvas.restore();
    }

    // Draws the part between the corners in slices of at most 720 pixels.
    private final void drawCenter(Canvas canvas) {
        // The middle spans from topCorner down to the bottom minus bottomCorner, the part the two
        // caps leave. With a topCorner of 20, a bottom of 2000 and a bottomCorner of 20, the
        // slices are 20..740, 740..1460 and 1460..1980; if the caps meet or overlap, the loop does
        // not run.
        float centerHeight = ((float) getBounds().bottom) - this.bottomCorner;
        float currentHeight = this.topCorner;
        while (currentHeight < centerHeight) {
            float nextHeight = Math.min(720.0f + currentHeight, centerHeight);
            canvas.drawRect(0.0f, currentHeight, (float) getBounds().right, nextHeight, this.fillPaint);
            // Each side border is a vertical line offset by half its width from the left edge
            // (index 0) or the right edge (index 2), so the stroke stays within the bounds.
            if (this.borderSizes.get(0).floatValue() > 0 && this.borderColor != null) {
                this.borderPaint.setStrokeWidth(this.borderSizes.get(0).floatValue());
                canvas.drawLine(this.borderSizes.get(0).floatValue() / 2.0f, currentHeight, this.borderSizes.get(0).floatValue() / 2.0f, nextHeight, this.borderPaint);
            }
            if (this.borderSizes.get(2).floatValue() > 0 && this.borderColor != null) {
                this.borderPaint.setStrokeWidth(this.borderSizes.get(2).floatValue());
                canvas.drawLine(((float) getBounds().right) - (this.borderSizes.get(2).floatValue() / 2.0f), currentHeight, ((float) getBounds().right) - (this.borderSizes.get(2).floatValue() / 2.0f), nextHeight, this.borderPaint);
            }
            currentHeight = nextHeight;
        }
    }

    private final void drawTop(Canvas canvas) {
        canvas.save();
        // Mirrors drawBottom: the clip keeps 0..topCorner, the three-radius rect puts its lower
        // corners beyond the clip, and the top width (index 1) is used for the outline.
        canvas.clipRect(0.0f, 0.0f, (float) getBounds().right, this.topCorner);
        RectF rect = new RectF(0.0f, 0.0f, (float) getBounds().right, this.topCorner * 3);
        canvas.drawRoundRect(rect, this.topCorner, this.topCorner, this.fillPaint);
        if (this.borderSizes.get(1).floatValue() > 0 && this.borderColor != null) {
            this.borderPaint.setStrokeWidth(this.borderSizes.get(1).floatValue());
            float halfBorderWidth = this.borderPaint.getStrokeWidth() / 2;
            RectF borderRect = new RectF(rect.left + halfBorderWidth, rect.top + halfBorderWidth, rect.right - halfBorderWidth, rect.bottom - halfBorderWidth);
            canvas.drawRoundRect(borderRect, this.topCorner, this.topCorner, this.borderPaint);
        }
        canvas.restore();
    }

    public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        drawTop(canvas);
        drawCenter(canvas);
        drawBottom(canvas);
    }


    public final Integer getBorderColor() {
        return this.borderColor;
    }

    public final float getBottomCorner() {
        return this.bottomCorner;
    }

    public final int getColor() {
        return this.color;
    }

    /**
     * PixelFormat.TRANSLUCENT is reported whatever the fill color is, since the corners are transparent.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final float getTopCorner() {
        return this.topCorner;
    }

    public void setAlpha(int alpha) {
    }

    public void setColorFilter(ColorFilter filter) {
    }

    public final void setBorderColor(Integer borderColor) {
        this.borderColor = borderColor;
        Paint paint = this.borderPaint;
        Integer currentBorderColor = this.borderColor;
        paint.setColor(currentBorderColor != null ? currentBorderColor.intValue() : 0);
    }

    public final void setBorderSizes(float left, float top, float right, float bottom) {
        this.borderSizes = CollectionsKt.listOf(new Float[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom)});
    }

    public final void setBottomCorner(float bottomCorner) {
        this.bottomCorner = bottomCorner;
    }

    public final void setColor(int color) {
        this.color = color;
        this.fillPaint.setColor(this.color);
    }

    public final void setTopCorner(float topCorner) {
        this.topCorner = topCorner;
    }
}
