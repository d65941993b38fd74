/*
 * Reads optional values from a TypedArray and returns null, not a default, when no value is set.
 */
package com.cyletec.utils.extensions.common;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public final class TypeArrayKt {
    public static final Drawable getDrawableOrNull(TypedArray typedArray, int index) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(typedArray, "$this$getDrawableOrNull");
        return typedArray.getDrawable(index);
    }

    /**
     * 0 is used as the default, so an attribute that resolves to color 0 (fully transparent black)
     * also comes back as null.
     */
    public static final Integer getColorOrNull(TypedArray typedArray, int index) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(typedArray, "$this$getColorOrNull");
        Integer color = null;
        Integer n = typedArray.getColor(index, 0);
        if (n != 0) {
            color = n;
        }
        return color;
    }

    /**
     * A resource id of 0 never names a real resource, so 0 is read as "not set" and mapped to
     * null.
     */
    public static final Integer getResourceIdOrNull(TypedArray typedArray, int index) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(typedArray, "$this$getResourceIdOrNull");
        Integer resourceId = null;
        Integer n = typedArray.getResourceId(index, 0);
        if (n != 0) {
            resourceId = n;
        }
        return resourceId;
    }

}
