/*
 * Small conversions into journey-planner types: a string copy, two adapters that build the
 * package's Location from latitude and longitude, and a sanitiser for picture names.
 */
package com.cyletec.jp.extensions;

import com.cyletec.jp.data.model.Location;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ExtensionsKt {
    @NotNull
    public static final String clone(@NotNull String receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$clone");
        return "" + receiver;
    }

    @NotNull
    public static final Location toJourneyPlannerLocation(@NotNull android.location.Location receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toJourneyPlannerLocation");
        // Only latitude and longitude are carried over; other fields of the Android location are
        // not.
        return new Location(receiver.getLatitude(), receiver.getLongitude());
    }

    @NotNull
    public static final Location toJourneyPlannerLocation(@NotNull com.cyletec.model.domain.Location receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toJourneyPlannerLocation");
        return new Location(receiver.getLat(), receiver.getLon());
    }

    @NotNull
    public static final String toPictureName(@NotNull String receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toPictureName");
        String trimmed = StringsKt.trim((CharSequence) receiver).toString();
        return new Regex("[#\\s/]").replace(trimmed, "_");
    }
}
