package com.cyletec.core.common.extensions;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.cyletec.core.vibeclient.stop.model.Stop;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension methods for {@link Stop}.
 */
public final class StopKt {

    /**
     * Returns a {@link Spannable} for the {@link Stop} services.
     *
     * @param context a parameter for {@link Context}.
     * @return an empty {@link Spannable}.
     */
    public static final Spannable buildServiceIconSpannable(final Stop stop, final Context context) {
        Intrinsics.checkParameterIsNotNull(stop, "$this$buildServiceIconSpannable");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Every stop gets a new, empty, non-null Spannable, whatever services it has.
        return new SpannableString("");
    }

    /**
     * Check should show disruption banner or not at departures.
     *
     * @return always false.
     */
    @GeneratedJacocoIgnore
    public static final boolean getShouldShowDisruptionBanner(final Stop stop) {
        Intrinsics.checkParameterIsNotNull(stop, "$this$shouldShowDisruptionBanner");
        // This is false for every stop, so no departures disruption banner is ever shown because
        // of this check.
        return false;
    }
}
