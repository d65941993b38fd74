package com.cyletec.core.common.extensions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.cyletec.core.R;
import com.cyletec.core.data.model.ServiceNameDataHolder;
import com.cyletec.core.widget.drawable.DrawableUtils;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.utils.extensions.common.ExtensionsKt;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extensions method related to services.
 */
public final class ServiceNameKt {

    /**
     * Returns a {@link Drawable} with background color related to the
     * {@link ServiceNameDataHolder} service color.
     *
     * @param context convenient {@link Context} parameter.
     * @return {@link Drawable} with background color.
     */
    public static final Drawable getLegBackgroundDrawable(final ServiceNameDataHolder dataHolder, final Context context) {
        Intrinsics.checkParameterIsNotNull(dataHolder, "$this$getLegBackgroundDrawable");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Both colors come from getServiceColors, so the drawable gets the same background and
        // text color pair that every other caller of that method sees.
        final Pair<Integer, Integer> serviceColors = getServiceColors(dataHolder);
        return DrawableUtils.INSTANCE.generateServiceDrawable(context, serviceColors.getFirst(), serviceColors.getSecond());
    }

    /**
     * Get the suitable color value of the {@link ServiceNameDataHolder}.
     *
     * @return the walking leg color for walking legs, otherwise the parsed service color, or -1 if none.
     */
    public static final int getServiceBackgroundColor(final ServiceNameDataHolder dataHolder) {
        Intrinsics.checkParameterIsNotNull(dataHolder, "$this$getServiceBackgroundColor");
        // Walking legs always use the walking-leg color resource, even when the stop service
        // carries a color of its own.
        if (dataHolder.getTransitMode() == ModeOfTransport.WALKING) {
            return ResourcesKt.getColorResource(R.color.jp_walking_leg_background);
        }
        if (dataHolder.getStopService().getColor() != null) {
            final String color = dataHolder.getStopService().getColor();
            Integer convertedColor = null;
            if (color != null) {
                convertedColor = com.cyletec.utils.extensions.common.StringKt.toColor(color);
            }
            // A color string that does not convert falls back to -1, the same value as when no
            // color is set. As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
            return convertedColor != null ? convertedColor : -1;
        }
        return -1;
    }

    /**
     * Get suitable colors for a {@link ServiceNameDataHolder}.
     *
     * @return {@link Pair} of {@link Integer} with the background color as its first element and the
     * text color as its second element: black for near-white backgrounds, otherwise null.
     */
    public static final Pair<Integer, Integer> getServiceColors(final ServiceNameDataHolder dataHolder) {
        Intrinsics.checkParameterIsNotNull(dataHolder, "$this$getServiceColors");
        final int serviceBackgroundColor = getServiceBackgroundColor(dataHolder);
        // A null text color leaves the text color choice to the caller.
        return ExtensionsKt.isNearWhiteColor(serviceBackgroundColor) ? new Pair<Integer, Integer>(Integer.valueOf(serviceBackgroundColor), Integer.valueOf(Color.BLACK))
                : new Pair<Integer, Integer>(Integer.valueOf(serviceBackgroundColor), null);
    }
}
