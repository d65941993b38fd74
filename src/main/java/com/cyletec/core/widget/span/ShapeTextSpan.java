/*
 * Base for spans that replace a text range with a shape drawn behind the text. getSize reports the
 * shape width plus margins and horizontal padding. Each subclass's draw places the shape center
 * with calCenterY and the text baseline with calNewBaseLine. The options are fixed at
 * construction, and colors fall back to the two defaults when the options leave them null.
 */
package com.cyletec.core.widget.span;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Replacement span that draws its text on top of a shape.
 */
public abstract class ShapeTextSpan extends ReplacementSpan {
    /**
     * Sample letter whose bounds height stands in for the text height when converting between
     * baseline and center.
     */
    public static final String BASE_LINE_SAMPLE_TEXT = "A";
    public static final Companion Companion = new Companion(null);
    private final int defaultBackgroundColor = -256;
    private final int defaultTextColor = -1;
    private final SpanOptions options;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ShapeTextSpan(SpanOptions spanOptions) {
        Intrinsics.checkParameterIsNotNull(spanOptions, "options");
        this.options = spanOptions;
    }

    private final float calCenterYByBaseline(Paint paint, float baseLine) {
        // Example: if A measures 15 high, integer halving gives 7, so baseline 100 gives center
        // 93.
        return baseLine - ((float) (measureTextSize(paint, BASE_LINE_SAMPLE_TEXT, 0, 1).height() / 2));
    }

    public float calCenterY(Paint paint, float y, int top, int bottom) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        // Any align other than BASELINE, null included, centers on the midpoint of the line's top
        // and bottom.
        return this.options.getAlign() == Align.BASELINE ? calCenterYByBaseline(paint, y) : ((top + bottom) / 2.0f);
    }

    public float calNewBaseLine(Paint paint, float centerY) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        // Inverse of the baseline case: text drawn on this baseline has its A height centered on
        // centerY, with the same integer halving.
        return centerY + ((float) (measureTextSize(paint, BASE_LINE_SAMPLE_TEXT, 0, 1).height() / 2));
    }


    public final int getDefaultBackgroundColor() {
        return this.defaultBackgroundColor;
    }

    public final int getDefaultTextColor() {
        return this.defaultTextColor;
    }

    protected final SpanOptions getOptions() {
        return this.options;
    }

    public abstract int getShapeWidth(Paint paint, CharSequence text, int start, int end);

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // Copies the paint's font metrics into fm so the line keeps the paint's own height; fm is
        // null when only the width is wanted.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
            fm.leading = fontMetricsInt.leading;
        }
        // Example: shape 30, margin 4 and padding 2 give 30 + 8 + 4 = 42.
        int shapeWidth = getShapeWidth(paint, text, start, end);
        Number margin = this.options.getMargin();
        int marginWidth = margin != null ? margin.intValue() * 2 : 0;
        Number padding = this.options.getPaddingHorizontal();
        return shapeWidth + marginWidth + (padding != null ? padding.intValue() * 2 : 0);
    }

    public enum Align {
        CENTER,
        BASELINE
    }


    /**
     * Returns the bounds of start..end at the paint's current text size; subclasses may override
     * it to adjust the paint first.
     */
    public Rect measureTextSize(Paint paint, CharSequence text, int start, int end) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Rect bounds = new Rect();
        paint.getTextBounds(text.toString(), start, end, bounds);
        return bounds;
    }
}
