/*
 * Chooses the node drawable used in journey detail views.
 */
package com.cyletec.jp.extensions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cyletec.jp.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContextExtKt {
    @Nullable
    public static final Drawable getNodeDrawable(@NotNull Context receiver, boolean highlight, int backgroundColor) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getNodeDrawable");
        int resId = R.drawable.journey_detail_node_gray;
        // Highlighted nodes are always gray; otherwise a black node is used on near-white
        // backgrounds and a white node on any other colour.
        if (!highlight) {
            resId = com.cyletec.utils.extensions.common.ExtensionsKt.isNearWhiteColor(backgroundColor)
                    ? R.drawable.journey_detail_node_black
                    : R.drawable.journey_detail_node_white;
        }
        // May be null, as ContextCompat.getDrawable can return null.
        Drawable drawable = ContextCompat.getDrawable(receiver, resId);
        return drawable;
    }
}
