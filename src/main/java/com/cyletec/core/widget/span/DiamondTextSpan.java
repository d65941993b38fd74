/*
 * Draws its text upright over a square turned 45 degrees about the span's center. The shape width
 * from getShapeWidth is the diamond's diagonal. That width is either fixed by the options or grown
 * from the text's measured bounds. The text uses the options size or the paint's current size and
 * is never scaled to fit.
 */
package com.cyletec.core.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DiamondTextSpan extends ShapeTextSpan {
    public DiamondTextSpan() {
        // Passes mask 1 so the three-argument constructor substitutes a new default SpanOptions
        // for the null argument.
        this((SpanOptions) null, 1, (DefaultConstructorMarker) null);
    }

    public DiamondTextSpan(SpanOptions spanOptions) {
        super(spanOptions);
        Intrinsics.checkParameterIsNotNull(spanOptions, "options");
    }

    public /* synthetic */ DiamondTextSpan(SpanOptions spanOptions, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new SpanOptions() : spanOptions);
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        float strokeMax = (float) getShapeWidth(paint, text, start, end);
        float strokeHalf = strokeMax / ((float) 2);
        // Integer halving drops an odd pixel. A square whose side is this half times √2 has a
        // diagonal twice the half, so after rotation its points reach the shape's edges. Example:
        // width 30 gives a side of about 21.21 and a diagonal of 30; width 31 gives the same.
        float positionWidth = (float) (((int) strokeMax) / 2);
        float shapeWidth = positionWidth * (float) Math.sqrt(2.0d);
        float cx = x + strokeHalf;
        float cy = calCenterY(paint, (float) y, top, bottom);
        RectF rect = new RectF();
        rect.left = cx - (shapeWidth / 2.0f);
        rect.top = cy - (shapeWidth / 2.0f);
        rect.right = rect.left + shapeWidth;
        rect.bottom = rect.top + shapeWidth;
        canvas.save();
        // The rotation sits between save and restore, so only the background is turned and the
        // text drawn below stays level.
        canvas.rotate(45.0f, cx, cy);
        Integer backgroundColor = getOptions().getBackgroundColor();
        paint.setColor(backgroundColor != null ? backgroundColor.intValue() : getDefaultBackgroundColor());
        // Zero radii make the rounded rectangle a plain square.
        canvas.drawRoundRect(rect, 0.0f, 0.0f, paint);
        canvas.restore();
        Float textSize = getOptions().getTextSize();
        float resolvedTextSize = textSize != null ? textSize.floatValue() : paint.getTextSize();
        Integer textColor = getOptions().getTextColor();
        paint.setColor(textColor != null ? textColor.intValue() : getDefaultTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resolvedTextSize);
        Typeface font = getOptions().getFont();
        if (font != null) {
            paint.setTypeface(font);
        }
        canvas.drawText(text, start, end, cx, calNewBaseLine(paint, cy), paint);
    }

    public int getShapeWidth(Paint paint, CharSequence text, int start, int end) {
        int max;
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Number width = getOptions().getWidth();
        if (width != null) {
            int initialWidth = width.intValue();
            Integer height = getOptions().getHeight();
            // Takes the larger of the width and height options, with height defaulting to width.
            max = Math.max(initialWidth, height != null ? height.intValue() : initialWidth);
        } else {
            Rect measureTextRect = measureTextSize(paint, text, start, end);
            // Takes the larger side of the text bounds times √2, truncated; text 20 by 14 gives
            // 28.
            max = (int) (((float) Math.max(measureTextRect.width(), measureTextRect.height())) * ((float) Math.sqrt(2.0d)));
        }
        return max;
    }
}
