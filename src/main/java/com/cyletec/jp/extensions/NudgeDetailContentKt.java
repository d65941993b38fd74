/*
 * Fills the placeholders in a nudge's header label with values from a journey leg. The departure
 * time, the train identifier and the destination name are replaced in that order.
 */
package com.cyletec.jp.extensions;

import com.cyletec.jp.data.model.occupancy.NudgeDetailContent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class NudgeDetailContentKt {
    @NotNull
    public static final String getHeaderLabelText(@NotNull NudgeDetailContent receiver, @NotNull VibeLeg vibeLeg) {
        Intrinsics.checkNotNullParameter(receiver, "$this$getHeaderLabelText");
        Intrinsics.checkNotNullParameter(vibeLeg, "vibeLeg");
        String headerLabelText = receiver.getHeaderLabelText();
        // Formatted by simpleTimeWithTimeZone from the leg's departure timestamp. Each occurrence
        // of the placeholder is replaced, and the match is case-sensitive.
        String simpleTimeWithTimeZone = com.cyletec.utils.extensions.common.ExtensionsKt.simpleTimeWithTimeZone(vibeLeg.getDepartureTimestamp());
        String withDepartureTime = StringsKt.replace(headerLabelText, "[departure time]", simpleTimeWithTimeZone, false);
        VibeTransitDetails transitDetails = vibeLeg.getTransitDetails();
        // When the leg has no transit details or no short name, String.valueOf turns the null into
        // the text "null", and that text then appears in the label.
        String withTrainId = StringsKt.replace(withDepartureTime, "[train ID]", String.valueOf(transitDetails != null ? transitDetails.getServiceShortName() : null), false);
        VibePoi arrivalPoi = vibeLeg.getArrivalPoi();
        // Throws a NullPointerException if the leg has no arrival POI or the POI has no name,
        // instead of leaving the placeholder in place.
        Intrinsics.checkNotNullExpressionValue(arrivalPoi, "vibeLeg.arrivalPoi");
        String name = arrivalPoi.getName();
        Intrinsics.checkNotNullExpressionValue(name, "vibeLeg.arrivalPoi.name");
        return StringsKt.replace(withTrainId, "[leg destination]", name, false);
    }
}
