/*
 * Converts Places autocomplete predictions into display names and routing request points.
 */
package com.cyletec.jp.extensions;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AutocompletePredictionKt {
    @NotNull
    public static final String getPlaceName(@NotNull AutocompletePrediction receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$placeName");
        CharSequence fullText = receiver.getFullText(null);
        Intrinsics.checkNotNullExpressionValue(fullText, "this.getFullText(null)");
        // Keeps the full text up to its last comma, so "Central Station, Springfield, State" gives
        // "Central Station, Springfield"; text without a comma is kept whole.
        return fullText.subSequence(0, CharSequenceKt.lastIndexOrLength(fullText, ",")).toString();
    }


    @NotNull
    public static final RequestPoi getToRequestPoi(@NotNull AutocompletePrediction receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$toRequestPoi");
        // The place name goes into two positions, with the place id passed alongside it; every
        // other argument is fixed.
        return new RequestPoi(null, getPlaceName(receiver), null, null, false, 0L, getPlaceName(receiver), receiver.getPlaceId(), null, null, null, 1853, null);
    }
}
