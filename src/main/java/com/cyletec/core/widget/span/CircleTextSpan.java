/*
 * Draws its text centered in a filled circle whose diameter is the span's shape width. When the
 * options fix a width, the text size is shrunk as needed so the text fits the square inscribed in
 * the circle. Without a fixed width, the diameter follows the measured text. draw changes the
 * color, alignment, size and typeface of the paint it is given.
 */
package com.cyletec.core.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class CircleTextSpan extends ShapeTextSpan {
    public CircleTextSpan(SpanOptions spanOptions) {
        super(spanOptions);
        Intrinsics.checkParameterIsNotNull(spanOptions, "options");
    }

    /**
     * For a circle of radius width, returns the gap between the circle's edge and a side of its
     * inscribed square, width(1 - √2/2), about 0.293 of the radius.
     */
    private final float calCirclePadding(float width) {
        return width - ((((float) Math.sqrt(2.0d)) * width) / ((float) 2));
    }

    private final float calTextSizeForWidth(Paint paint, CharSequence text, int start, int end) {
        float textSize = paint.getTextSize();
        Number width = getOptions().getWidth();
        if (width != null) {
            Rect textBounds = new Rect();
            int initialRectWidth = width.intValue();
            paint.getTextBounds(text.toString(), start, end, textBounds);
            // desiredWidth is the side of the inscribed square, √2 times the radius. Example:
            // width 40 gives radius 20, a gap of about 5.86 and desiredWidth about 28.28, so text
            // 35 px wide at size 20 is scaled to about 16.16.
            float desiredWidth = ((float) initialRectWidth) - (calCirclePadding(((float) initialRectWidth) / ((float) 2)) * ((float) 2));
            if (((float) textBounds.width()) > desiredWidth) {
                // Scales the size in proportion to the overflow; text that is already narrow
                // enough keeps its size.
                textSize = (desiredWidth * textSize) / ((float) textBounds.width());
            }
        }
        return textSize;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        float radius = ((float) getShapeWidth(paint, text, start, end)) / ((float) 2);
        float cx = x + radius;
        float cy = calCenterY(paint, (float) y, top, bottom);
        Integer backgroundColor = getOptions().getBackgroundColor();
        paint.setColor(backgroundColor != null ? backgroundColor.intValue() : getDefaultBackgroundColor());
        canvas.drawCircle(cx, cy, radius, paint);
        Integer textColor = getOptions().getTextColor();
        paint.setColor(textColor != null ? textColor.intValue() : getDefaultTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Number textSize = getOptions().getTextSize();
        if (textSize != null) {
            // The options size is applied first so the fit check below measures at that size.
            paint.setTextSize(textSize.floatValue());
        }
        paint.setTextSize(calTextSizeForWidth(paint, text, start, end));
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
            // Takes the larger of the width and height options, with height defaulting to width,
            // so the circle covers both.
            max = Math.max(initialWidth, height != null ? height.intValue() : initialWidth);
        } else {
            Rect textSize = measureTextSize(paint, text, start, end);
            // Without a fixed width, the diameter is the larger side of the text bounds, and
            // calTextSizeForWidth leaves the size unchanged.
            max = Math.max(textSize.width(), textSize.height());
        }
        return max;
    }
}
