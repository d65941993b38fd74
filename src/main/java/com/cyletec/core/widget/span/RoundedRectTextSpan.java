/*
 * Draws a range of text centered inside a filled rounded box with an optional border, sized from
 * the values returned by getOptions. draw measures the text and builds the box from the shape
 * width plus horizontal padding on both sides, and from the fixed height or text height plus
 * vertical padding on both sides. It then fills the box, strokes the border and draws the text
 * centered on the box. getShapeWidth and measureTextSize both apply the configured text size to
 * the paint before measuring.
 */
package com.cyletec.core.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedRectTextSpan extends ShapeTextSpan {
    public RoundedRectTextSpan(SpanOptions spanOptions) {
        super(spanOptions);
        Intrinsics.checkParameterIsNotNull(spanOptions, "options");
    }

    private final void drawBorder(Canvas canvas, RectF rectF) {
        Number borderColor = getOptions().getBorderColor();
        // Without a border color no border is drawn; otherwise the radius defaults to 0 and the
        // stroke width to 1.
        if (borderColor != null) {
            int color = borderColor.intValue();
            Float radius = getOptions().getRadius();
            float cornerRadius = radius != null ? radius.floatValue() : 0.0f;
            Float borderWidth = getOptions().getBorderWidth();
            float strokeWidth = borderWidth != null ? borderWidth.floatValue() : 1.0f;
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Rect textRect = measureTextSize(paint, text, start, end);
        Integer paddingVertical = getOptions().getPaddingVertical();
        int verticalPadding = paddingVertical != null ? paddingVertical.intValue() : 0;
        Integer paddingHorizontal = getOptions().getPaddingHorizontal();
        int horizontalPadding = paddingHorizontal != null ? paddingHorizontal.intValue() : 0;
        int width = getShapeWidth(paint, text, start, end) + (horizontalPadding * 2);
        Integer height = getOptions().getHeight();
        int boxHeight = (height != null ? height.intValue() : textRect.height()) + (verticalPadding * 2);
        Float radius = getOptions().getRadius();
        float cornerRadius = radius != null ? radius.floatValue() : 0.0f;
        // Integer division happens before the cast, so an odd width of 51 gives 25.0: the rect
        // still spans x to x + 51, but the text center sits at x + 25.
        float halfWidth = (float) (width / 2);
        float cx = x + halfWidth;
        float cy = calCenterY(paint, (float) y, top, bottom);
        Integer backgroundColor = getOptions().getBackgroundColor();
        // The same paint is used for the fill and then recolored for the text, so the fill must be
        // drawn before the text color is set.
        paint.setColor(backgroundColor != null ? backgroundColor.intValue() : getDefaultBackgroundColor());
        RectF rect = new RectF();
        rect.left = cx - halfWidth;
        // This is also integer division: a height of 25 puts the top at cy - 12 and the bottom at
        // cy + 13.
        rect.top = cy - (float) (boxHeight / 2);
        rect.right = rect.left + ((float) width);
        rect.bottom = rect.top + ((float) boxHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        drawBorder(canvas, rect);
        Integer textColor = getOptions().getTextColor();
        paint.setColor(textColor != null ? textColor.intValue() : getDefaultTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        Number textSize = getOptions().getTextSize();
        if (textSize != null) {
            paint.setTextSize(textSize.floatValue());
        }
        Typeface font = getOptions().getFont();
        if (font != null) {
            paint.setTypeface(font);
        }
        // With CENTER alignment the x passed is the middle of the text, so cx centers it in the
        // box.
        canvas.drawText(text, start, end, cx, calNewBaseLine(paint, cy), paint);
    }

    public int getShapeWidth(Paint paint, CharSequence text, int start, int end) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Number textSize = getOptions().getTextSize();
        if (textSize != null) {
            paint.setTextSize(textSize.floatValue());
        }
        Integer width = getOptions().getWidth();
        // A fixed width option overrides the measured width of the text range.
        return width != null ? width.intValue() : measureTextSize(paint, text, start, end).width();
    }

    public Rect measureTextSize(Paint paint, CharSequence text, int start, int end) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Number textSize = getOptions().getTextSize();
        if (textSize != null) {
            paint.setTextSize(textSize.floatValue());
        }
        Rect bounds = new Rect();
        // getTextBounds returns the smallest rectangle around the glyphs of start to end, which
        // can be narrower than the advance width.
        paint.getTextBounds(text.toString(), start, end, bounds);
        return bounds;
    }
}
