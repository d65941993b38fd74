/*
 * Provides an ImageView extension whose body only checks the receiver for null and leaves the view
 * untouched.
 */
package com.cyletec.jp.extensions;

import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ColorFilterMotExtKt {
    public static final void applyColorFilterByFlavor(@NotNull ImageView receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$applyColorFilterByFlavor");
    }
}
