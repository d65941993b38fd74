/*
 * Builds journey-level text and flags for the journey planner screens from a VibeJourney, reading
 * its legs and service messages through shared SDK extension helpers. The elevator check matches
 * message headers against a localized prefix. The nudge title filters out walking legs, finds the
 * first private transit leg in that filtered list, and picks a first, middle or last mile template
 * from its position. Neighbouring legs supply the place name and mode text, and localized format
 * strings come from resources.
 */
package com.cyletec.jp.extensions;

import static com.cyletec.utils.extensions.vibesdk.ModeOfTransportKt.getMotName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.Util;
import com.cyletec.core.data.model.measurement.DistanceFormatKt;
import com.cyletec.jp.R;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public final class VibeJourneyKt {

    /**
     * The warning message that is assumed as an elevator notice.
     */
    private static String getPrefixElevatorError() {
        // The prefix is read from string resources on every call, so it follows the current
        // locale.
        return ResourcesKt.getString(R.string.prefix_elevator_ch);
    }

    /**
     * Checks whether the [VibeJourney] has elevator error among of [VibeServiceMessage]s.
     */
    public static boolean getHasElevatorError(@NonNull VibeJourney receiver) {
        // Only a header that starts with the prefix counts. An empty message list yields false.
        return com.cyletec.core.common.extensions.sdk.VibeJourneyKt.getServiceMessageList(receiver)
                .stream()
                .anyMatch(serviceMessage -> serviceMessage.getHeader().startsWith(
                        getPrefixElevatorError()));
    }

    /**
     * Returns the leg at [index] or `null` if the index is out of bounds.
     */
    @Nullable
    private static VibeLeg legAtOrNull(@NonNull List<VibeLeg> legs, int index) {
        // Example: with three legs, index 3 and index -1 both give null instead of throwing, so
        // callers can probe a neighbour at index ± 1 freely.
        return index >= 0 && index < legs.size() ? legs.get(index) : null;
    }

    /**
     * Returns the universal inter-modal nudge title based on current journey leg distance and it's type.
     */
    @NonNull
    public static String getInterModalNudgeTitle(@NonNull VibeJourney receiver) {
        // Non-intermodal journeys get an empty title, and no leg lookup is done.
        if (!com.cyletec.core.common.extensions.sdk.VibeJourneyKt.isInterModalJourney(receiver)) {
            return "";
        }

        // Walking legs are dropped, so every index below and every neighbour found by legAtOrNull
        // refers to this filtered list, not to the journey's own leg list.
        var recommendedLegs = receiver.getLegs()
                .stream()
                .filter(leg -> !VibeLegKt.isWalkingLeg(leg))
                .collect(Collectors.toList());

        var privateLeg = com.cyletec.core.common.extensions.sdk.VibeJourneyKt.getFirstPrivateTransitLeg(receiver);
        // indexOf gives -1 when the private leg is null or is not in the filtered list.
        int privateIndex = recommendedLegs.indexOf(privateLeg);
        // A missing leg or distance is formatted as 0 meters.
        var meters = privateLeg != null && privateLeg.getDistance() != null ? privateLeg.getDistance() : 0;
        var distance = DistanceFormatKt.formatDistance(meters, Util.INSTANCE.getContext());

        // The format arguments are distance, start point name and mode name.
        BiFunction<Integer, String, String> firstMileTitle = (index, distanceText) -> {
            // The leg after the private one supplies both the mode name and the departure point
            // name.
            var nextLeg = legAtOrNull(recommendedLegs, index + 1);

            var modeName = nextLeg != null && nextLeg.getTransitMode() != null
                    ? getMotName(nextLeg.getTransitMode())
                    : "";
            var startPoiName = nextLeg != null && nextLeg.getDeparturePoi() != null
                    ? nextLeg.getDeparturePoi().getName()
                    : "";
            // The point name itself may be null, so it is turned into an empty string before
            // formatting.
            if (startPoiName == null) {
                startPoiName = "";
            }

            var format = ResourcesKt.getString(R.string.inter_modal_jp_nudge_title_first_mile);
            return String.format(format, distanceText, startPoiName, modeName);
        };

        BiFunction<Integer, String, String> middleMileTitle = (index, distanceText) -> {
            var nextLeg = legAtOrNull(recommendedLegs, index + 1);
            // The start name comes from where the previous leg arrives, and the mode comes from
            // the next leg.
            var prevLeg = legAtOrNull(recommendedLegs, index - 1);

            var modeName = nextLeg != null && nextLeg.getTransitMode() != null
                    ? getMotName(nextLeg.getTransitMode())
                    : "";
            var startPoiName = prevLeg != null && prevLeg.getArrivalPoi() != null
                    ? prevLeg.getArrivalPoi().getName()
                    : "";
            if (startPoiName == null) {
                startPoiName = "";
            }

            var format = ResourcesKt.getString(R.string.inter_modal_jp_nudge_title_last_mile);
            return String.format(format, distanceText, startPoiName, modeName);
        };

        BiFunction<Integer, String, String> lastMileTitle = (index, distanceText) -> {
            var prevLeg = legAtOrNull(recommendedLegs, index - 1);

            // With no previous leg, as when the private leg is the only one, the place name is
            // empty.
            var arrivalPoiName = prevLeg != null && prevLeg.getArrivalPoi() != null
                    ? prevLeg.getArrivalPoi().getName()
                    : "";
            if (arrivalPoiName == null) {
                arrivalPoiName = "";
            }
            // The localized arrive label fills the slot that the other templates use for a mode
            // name.
            var arrive = ResourcesKt.getString(R.string.general_arrive);

            var format = ResourcesKt.getString(R.string.inter_modal_jp_nudge_title_last_mile);
            return String.format(format, distanceText, arrivalPoiName, arrive);
        };

        // Position 0 is tested first, so a single-leg list uses the first mile template. With four
        // legs, index 3 is last mile and 1 or 2 is middle mile. Index -1 also falls to middle
        // mile, with neighbours at 0 and -2.
        return privateIndex == 0
                ? firstMileTitle.apply(privateIndex, distance)
                : privateIndex == recommendedLegs.size() - 1
                        ? lastMileTitle.apply(privateIndex, distance)
                        : middleMileTitle.apply(privateIndex, distance);
    }
}
