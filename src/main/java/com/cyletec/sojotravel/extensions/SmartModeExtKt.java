package com.cyletec.sojotravel.extensions;

import android.widget.ImageView;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import i.a0.d.Intrinsics;

public final class SmartModeExtKt {
    @GeneratedJacocoIgnore
    public static final void setSmartModeCompleteScreenColor(ImageView imageView) {
        Intrinsics.b(imageView, "$this$setSmartModeCompleteScreenColor");
    }
}
