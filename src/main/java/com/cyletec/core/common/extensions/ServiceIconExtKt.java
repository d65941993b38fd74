/*
 * Strips leading and trailing whitespace from a service icon label, so " IR 15 " becomes "IR 15";
 * a null text throws.
 */
package com.cyletec.core.common.extensions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServiceIconExtKt {
    public static final String getServiceIconText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "$this$getServiceIconText");
        return StringsKt.trim((CharSequence) text).toString();
    }
}
