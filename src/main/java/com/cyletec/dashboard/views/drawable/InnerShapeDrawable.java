/*
 * Draws a scanner-style overlay: it fills the bounds outside a centered rounded square, clipSize
 * on a side, with the outer color, then strokes four rounded corner brackets along that square's
 * edge. The stroke color and width live in a lazily built Paint, which the stroke and alpha
 * setters update in place. The alpha factor scales the fill color at draw time and the stroke
 * color when the paint is recolored.
 */
package com.cyletec.dashboard.views.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class InnerShapeDrawable extends Drawable {

    private int outerColor = Color.BLACK;
    private float strokeWidth = 20F;
    private int strokeColor = Color.WHITE;
    /**
     * Fraction from 0 to 1 that scales the alpha channel of both colors.
     */
    private float alpha = 1;
    private int clipSize;
    private int cornerRadius;

    /**
     * The Paint is built on the first getInnerBorderPaint call from the stroke color, width and
     * alpha current at that moment.
     */
    private final Lazy innerBorderPaint = LazyKt.lazy(new InnerBorderPaintInitializer());

    // Scales the color's alpha channel; a factor outside [0, 1] leaves the color unchanged.
    private int getAlphaColor(int color, float alpha) {
        if (alpha < 0 || alpha > 1) {
            return color;
        }
        return Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color),
                Color.blue(color));
    }

    private Paint getInnerBorderPaint() {
        return (Paint) this.innerBorderPaint.getValue();
    }

    /**
     * Only the stroke paint is recolored here; the outer fill picks up the new factor in draw.
     */
    private void setAlpha(float alpha) {
        this.alpha = alpha;
        getInnerBorderPaint().setColor(getAlphaColor(this.strokeColor, this.alpha));
    }

    @Override public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // Top-left corner of the centered square; e.g. bounds 400 wide with clipSize 200 give x =
        // (400 - 200) / 2 = 100.
        float x = (getBounds().width() - this.clipSize) / 2;
        float y = (getBounds().height() - this.clipSize) / 2;
        float halfStrokeWidth = this.strokeWidth / 2;
        // The hole is inset by half the stroke so it starts at the inner edge of a bracket stroke
        // centered on the square's edge; its corner radius shrinks by the same amount to stay
        // concentric with the bracket arcs.
        RectF cutRect =
                new RectF(x + halfStrokeWidth, y + halfStrokeWidth, getBounds().width() - x - halfStrokeWidth,
                        getBounds().height() - y - halfStrokeWidth);
        float radius = this.cornerRadius;
        // Fill everything outside the rounded cut-out with the outer color.
        canvas.save();
        Path path = new Path();
        float holeRadius = radius - halfStrokeWidth;
        path.addRoundRect(cutRect, holeRadius, holeRadius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(getAlphaColor(this.outerColor, this.alpha));
        canvas.restore();
        // Draw the top-left corner bracket, then rotate it around the center for the other three corners.
        int lineSize = (this.clipSize - this.cornerRadius * 2) / 4;
        Path bracketPath = new Path();
        float arcStartY = y + radius;
        // The path runs up the left edge to the arc, sweeps 90 degrees from the left side to the
        // top, then runs right along the top edge.
        bracketPath.moveTo(x, arcStartY + lineSize);
        bracketPath.lineTo(x, arcStartY);
        bracketPath.arcTo(new RectF(x, y, x + 2 * radius, y + 2 * radius), 180.0f, 90.0f);
        bracketPath.lineTo(radius + x + lineSize, y);
        canvas.drawPath(bracketPath, getInnerBorderPaint());
        Matrix matrix = new Matrix();
        // Each transform adds another 90 degrees about the bounds center, so the three draws below
        // land on the other three corners of the centered square.
        matrix.setRotate(90, getBounds().width() / 2f, getBounds().height() / 2f);
        bracketPath.transform(matrix);
        canvas.drawPath(bracketPath, getInnerBorderPaint());
        bracketPath.transform(matrix);
        canvas.drawPath(bracketPath, getInnerBorderPaint());
        bracketPath.transform(matrix);
        canvas.drawPath(bracketPath, getInnerBorderPaint());
    }

    public final int getClipSize() {
        return this.clipSize;
    }

    public final int getCornerRadius() {
        return this.cornerRadius;
    }

    @Override public int getOpacity() {
        return 0;
    }

    public final int getOuterColor() {
        return this.outerColor;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override public void setAlpha(int alpha) {
        // Maps the 0 to 255 range to a factor, so 128 becomes about 0.5.
        setAlpha(alpha / 255f);
        invalidateSelf();
    }

    public final void setClipSize(int clipSize) {
        this.clipSize = clipSize;
    }

    @Override public void setColorFilter(ColorFilter colorFilter) {
    }

    public final void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setOuterColor(int outerColor) {
        this.outerColor = outerColor;
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // Reapplies the current alpha factor so a new stroke color keeps the existing fade.
        getInnerBorderPaint().setColor(getAlphaColor(this.strokeColor, this.alpha));
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        getInnerBorderPaint().setStrokeWidth(this.strokeWidth);
    }

    private final class InnerBorderPaintInitializer extends Lambda<Paint> implements Function0<Paint> {
        public InnerBorderPaintInitializer() {
            super(0);
        }

        @Override public final Paint invoke() {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getAlphaColor(InnerShapeDrawable.this.getStrokeColor(), alpha));
            paint.setStrokeWidth(InnerShapeDrawable.this.getStrokeWidth());
            // Round caps and joins soften the open ends of each bracket and the joins where its
            // legs meet the arc.
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAntiAlias(true);
            return paint;
        }
    }
}
