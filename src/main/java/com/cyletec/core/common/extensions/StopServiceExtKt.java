package com.cyletec.core.common.extensions;

import android.text.Spannable;
import android.text.SpannableString;

import com.cyletec.core.vibeclient.stop.model.StopService;
import com.cyletec.core.widget.span.SpanOptions;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Extensions of the {@link StopService} objects.
 */
public final class StopServiceExtKt {

    /**
     * Returns the given {@link StopService} unchanged.
     */
    @GeneratedJacocoIgnore
    public static final StopService mixWithColorMapping(final StopService service) {
        Intrinsics.checkParameterIsNotNull(service, "$this$mixWithColorMapping");
        // The same instance is returned, so any change made to the result is a change to the input
        // service.
        return service;
    }

    /**
     * to create a {@link Spannable} for a service.
     *
     * @param spanOptions span options for decoration.
     * @return Spannable containing the short name of the {@link StopService}.
     */
    @GeneratedJacocoIgnore
    public static final Spannable toServiceIconSpannable(final StopService service, final SpanOptions spanOptions) {
        Intrinsics.checkParameterIsNotNull(service, "$this$toServiceIconSpannable");
        Intrinsics.checkParameterIsNotNull(spanOptions, "spanOptions");
        // The text is the plain short name with no spans attached.
        return new SpannableString(service.getServiceShortName());
    }

    /**
     * to create a single {@link Spannable} for a list of services.
     *
     * @param spanOptions span options for decoration.
     * @return an empty Spannable string.
     */
    @GeneratedJacocoIgnore
    public static final Spannable toServiceIconSpannableString(final List<StopService> services, final SpanOptions spanOptions) {
        Intrinsics.checkParameterIsNotNull(services, "$this$toServiceIconSpannableString");
        Intrinsics.checkParameterIsNotNull(spanOptions, "spanOptions");
        // The result is empty for every list, including an empty one, and has no spans.
        return new SpannableString("");
    }
}
