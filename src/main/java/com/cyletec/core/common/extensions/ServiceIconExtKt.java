/*
 * Normalises a service icon label by trimming leading and trailing whitespace, so "  IC 5 "
 * becomes "IC 5"; a null receiver throws first.
 */
package com.cyletec.core.common.extensions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ServiceIconExtKt {
    public static final String getServiceIconText(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$this$getServiceIconText");
        return StringsKt.trim((CharSequence) $receiver).toString();
    }
}
