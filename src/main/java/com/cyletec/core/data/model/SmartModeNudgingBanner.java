/*
 * Banner item that nudges toward smart mode, choosing a segment value and message text by the
 * screen it was built for. Only the HERE_NOW_FRAGMENT message uses destination, formatting it into
 * its string; the other screens never read it.
 */
package com.cyletec.core.data.model;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public final class SmartModeNudgingBanner extends BannerItem {
    private final String destination;
    private final FromScreen fromScreen;

    public SmartModeNudgingBanner(String destination, FromScreen fromScreen) {
        Intrinsics.checkNotNullParameter(fromScreen, "fromScreen");
        this.destination = destination;
        this.fromScreen = fromScreen;
    }

    // Uses a null destination when bit 1 of mask is set.
    public SmartModeNudgingBanner(String destination, FromScreen fromScreen, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only the destination depends on mask. fromScreen is passed on as given and is still
        // null-checked by the main constructor; for example, mask 1 gives
        // SmartModeNudgingBanner(null, fromScreen) and mask 0 keeps the destination.
        this((mask & 1) != 0 ? null : destination, fromScreen);
    }

    @Override
    public int getBannerType() {
        // Fixed banner type 1, distinct from the 2 of JourneyDisruptedBanner.
        return 1;
    }

    @Override
    public String getCountlySegmentValue() {
        // Unlike JourneyDisruptedBanner, every listed screen maps to a non-empty segment; an
        // unlisted FromScreen throws NoWhenBranchMatchedException.
        switch (fromScreen) {
            case DEPARTURE_LIST_FRAGMENT:
                return "station_board_suggestions";
            case HERE_NOW_FRAGMENT:
                return "intent_search_intent";
            case JOURNEY_RESULT_FRAGMENT:
                return "planning";
            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    @Override
    public String getMessageRes() {
        String stringMessage;

        switch (fromScreen) {
            case DEPARTURE_LIST_FRAGMENT:
                stringMessage = ResourcesKt.getString(R.string.departure_board_permission_nudge_normal_text);
                break;
            case HERE_NOW_FRAGMENT:
                // The resolved string serves as a format pattern with destination as its single
                // argument; the array copy keeps exactly that one element.
                String stringJourneyIntentNudge = ResourcesKt.getString(R.string.journey_intent_nudge_permission_banner_content);
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                Object[] formatArgs = new Object[1];
                formatArgs[0] = this.destination;
                stringMessage = String.format(stringJourneyIntentNudge, Arrays.copyOf(formatArgs, 1));
                // String.format never returns null, so this check always passes.
                Intrinsics.checkNotNullExpressionValue(stringMessage, "java.lang.String.format(format, *args)");
                break;
            case JOURNEY_RESULT_FRAGMENT:
                stringMessage = ResourcesKt.getString(R.string.journey_planning_nudge_permission_banner_content);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return stringMessage;
    }
}
