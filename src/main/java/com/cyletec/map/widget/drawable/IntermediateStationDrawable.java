/*
 * Draws a map station marker as two concentric filled circles: an outer circle in one color with a
 * smaller inner disc on top. A single anti-aliased Paint is recolored before each circle is drawn.
 * Instances come only from the nested Builder. Its defaults are a white inner color, a 20 px size
 * and a 0.75 ratio, unless its setters override them, and it can also pass the built drawable to
 * DrawableKt.toBitmap. The alpha set on the drawable is folded into each color's own alpha at draw
 * time.
 */
package com.cyletec.map.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.utils.extensions.common.DrawableKt;

public final class IntermediateStationDrawable extends Drawable {

    private final int innerColor;
    private final int outerColor;
    private final float size;
    /**
     * Inner radius as a fraction of the outer radius; with 20 px bounds and 0.75, the outer circle
     * has radius 10 and the inner 7.5, leaving a 2.5 px ring.
     */
    private final float ratio;

    private final Paint paint;

    private int alpha = 255;

    private IntermediateStationDrawable(int innerColor, int outerColor, float size, float ratio) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.size = size;
        this.ratio = ratio;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.innerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        // Only the width sets the radius, so for bounds taller than they are wide the circles are
        // sized by width and stay centered vertically.
        float outerRad = bounds.width() / 2;

        paint.setColor(outerColor);
        // Scales the color's own alpha by the drawable's alpha: an outer color at 255 with alpha
        // 128 draws at 128, while an inner color at 128 would draw at 64.
        paint.setAlpha(Color.alpha(outerColor) * alpha / 255);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), outerRad, paint);

        // Drawn second so the inner disc covers the middle of the outer circle.
        paint.setColor(innerColor);
        paint.setAlpha(Color.alpha(innerColor) * alpha / 255);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), outerRad * ratio, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        // The cast truncates, so a size of 20.5 reports 20.
        return (int) size;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) size;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public static final class Builder {

        private int innerColor;
        private int outerColor;
        private float sizeInPx;
        private float ratio;

        public Builder(int outerColor) {
            this.outerColor = outerColor;

            innerColor = Color.WHITE;
            sizeInPx = 20;
            ratio = 0.75f;
        }

        public Builder innerColor(int color) {
            innerColor = color;
            return this;
        }

        public Builder ratio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder size(float sizeInPx) {
            this.sizeInPx = sizeInPx;
            return this;
        }

        public IntermediateStationDrawable build() {
            return new IntermediateStationDrawable(innerColor, outerColor, sizeInPx, ratio);
        }

        public Bitmap asBitmap() {
            return DrawableKt.toBitmap(build());
        }
    }
}
