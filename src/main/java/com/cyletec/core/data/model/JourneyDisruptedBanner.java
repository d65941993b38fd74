/*
 * Banner item for a journey disruption whose segment value and message text both depend on the
 * screen it was built for. The constructor rejects a null fromScreen, so both switches can rely on
 * it.
 */
package com.cyletec.core.data.model;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class JourneyDisruptedBanner extends BannerItem {
    private final String destination;
    private final FromScreen fromScreen;

    public JourneyDisruptedBanner(String destination, FromScreen fromScreen) {
        Intrinsics.checkNotNullParameter(fromScreen, "fromScreen");
        this.destination = destination;
        this.fromScreen = fromScreen;
    }

    @Override
    public int getBannerType() {
        // Fixed banner type 2, distinct from the 1 returned by SmartModeNudgingBanner.
        return 2;
    }

    @Override
    public String getCountlySegmentValue() {
        // Maps each screen to a fixed segment string. DEPARTURE_LIST_FRAGMENT yields an empty
        // string, and any other FromScreen value throws NoWhenBranchMatchedException.
        switch (fromScreen) {
            case DEPARTURE_LIST_FRAGMENT:
                return "";
            case HERE_NOW_FRAGMENT:
                return "intent_search_intent_disruption";
            case JOURNEY_RESULT_FRAGMENT:
                return "planning_results_disruption";
            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    @Override
    public String getMessageRes() {
        String stringMessage;

        // Splits on the same screens as the segment value. The departure list gets an empty
        // message, the other two screens get disruption strings resolved through
        // ResourcesKt.getString, and an unlisted screen throws.
        switch (fromScreen) {
            case DEPARTURE_LIST_FRAGMENT:
                stringMessage = "";
                break;
            case HERE_NOW_FRAGMENT:
                stringMessage = ResourcesKt.getString(R.string.journey_intent_nudge_permission_banner_disruption_content);
                break;
            case JOURNEY_RESULT_FRAGMENT:
                stringMessage = ResourcesKt.getString(R.string.journey_planning_nudge_permission_banner_disruption_content);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return stringMessage;
    }
}
