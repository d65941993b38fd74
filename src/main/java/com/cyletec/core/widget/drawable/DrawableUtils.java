/*
 * Builds LongVerticalRectDrawable backgrounds for service items from a fill color and an optional
 * border color. The corner radius and border width come from two dimension resources, resolved
 * through ContextKt.getDimensionPixel. Each factory chooses which ends are rounded and which of
 * the four border sides get a width, so a whole item, a header, a middle piece and a footer can
 * each be built on its own.
 */
package com.cyletec.core.widget.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyletec.core.R;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.extensions.common.ContextKt;

import kotlin.jvm.internal.Intrinsics;

@GeneratedJacocoIgnore
public final class DrawableUtils {
    /**
     * Single shared instance, created once in the static initializer; the private constructor
     * keeps other code from making more.
     */
    public static final DrawableUtils INSTANCE;
    private static final int borderDimenId = R.dimen.dp_1;
    private static final int cornerDimenId = R.dimen.dp_5;

    static {
        DrawableUtils drawableUtils = new DrawableUtils();
        INSTANCE = drawableUtils;
    }

    private DrawableUtils() {
    }

    @GeneratedJacocoIgnore
    public final Drawable generateServiceDrawable(Context context, int color, Integer borderColor) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LongVerticalRectDrawable drawable = new LongVerticalRectDrawable();
        drawable.setColor(color);
        drawable.setBorderColor(borderColor);
        drawable.setTopCorner((float) ContextKt.getDimensionPixel(context, cornerDimenId));
        drawable.setBottomCorner(drawable.getTopCorner());
        float borderSize = (float) ContextKt.getDimensionPixel(context, borderDimenId);
        drawable.setBorderSizes(borderSize, borderSize, borderSize, borderSize);
        return (Drawable) drawable;
    }

    @GeneratedJacocoIgnore
    public final Drawable generateServiceFooterDrawable(Context context, int color, Integer borderColor) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LongVerticalRectDrawable drawable = new LongVerticalRectDrawable();
        drawable.setColor(color);
        drawable.setBottomCorner((float) ContextKt.getDimensionPixel(context, cornerDimenId));
        if (borderColor != null) {
            int colorValue = borderColor.intValue();
            drawable.setBorderColor(borderColor);
            float borderSize = (float) ContextKt.getDimensionPixel(context, borderDimenId);
            drawable.setBorderSizes(borderSize, 0.0f, borderSize, borderSize);
        }
        return (Drawable) drawable;
    }

    @GeneratedJacocoIgnore
    public final Drawable generateServiceHeaderDrawable(Context context, int color, Integer borderColor) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LongVerticalRectDrawable drawable = new LongVerticalRectDrawable();
        drawable.setColor(color);
        drawable.setBorderColor(borderColor);
        drawable.setTopCorner((float) ContextKt.getDimensionPixel(context, cornerDimenId));
        float borderSize = (float) ContextKt.getDimensionPixel(context, borderDimenId);
        drawable.setBorderSizes(borderSize, borderSize, borderSize, 0.0f);
        return (Drawable) drawable;
    }

    @GeneratedJacocoIgnore
    public final Drawable generateServiceRectDrawable(Context context, int color, Integer borderColor) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LongVerticalRectDrawable drawable = new LongVerticalRectDrawable();
        drawable.setColor(color);
        drawable.setBorderColor(borderColor);
        float borderSize = (float) ContextKt.getDimensionPixel(context, borderDimenId);
        drawable.setBorderSizes(borderSize, 0.0f, borderSize, 0.0f);
        return (Drawable) drawable;
    }
}
