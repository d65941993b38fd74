/*
 * Only rejects a null image view and makes no other change to it.
 */
package com.cyletec.sojotravel.extensions;

import android.widget.ImageView;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.jvm.internal.Intrinsics;

public final class SmartModeExtKt {
    @GeneratedJacocoIgnore
    public static final void setSmartModeCompleteScreenColor(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "$this$setSmartModeCompleteScreenColor");
    }
}
