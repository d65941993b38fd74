/*
 * Static helpers that read a VibeLeg's transit details and service messages for display in the UI.
 * They pick the header of the most relevant service message, choose a theme for the mobility nudge
 * modal, and map raw messages to ServiceMessage subtypes. They also test whether departure is
 * within the threshold of now and whether a warning should be shown. No state is shared: each
 * method works only on the leg it receives, and most yes/no checks are handed to VibeLegKt helpers
 * in other packages.
 */
package com.cyletec.jp.extensions;

import com.cyletec.core.common.extensions.LongKt;
import com.cyletec.jp.data.model.ServiceMessage;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalTheme;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.model.domain.journey.VibeTransitDetails;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * A utility object of extensions for the [VibeLeg].
 */
public final class VibeLegKt {

    /**
     * The threshold in minutes from departure time which is handled as earlier than one hour.
     */
    public static final int EARLIER_ONE_HOUR_THRESHOLD = 59;

    /**
     * Returns the header of the most important Service Message.<p>
     * The most important message is the disruption. Otherwise, the first planned work, information
     * or delay message is used.
     * In case of cancellation the disruption message will always be shown as it is the most
     * important.</p>
     */
    public static final String getMainSrvMessageHeader(VibeLeg $this$mainSrvMessageHeader) {
        List<VibeServiceMessage> serviceMessages;
        VibeTransitDetails transitDetails = $this$mainSrvMessageHeader.getTransitDetails();
        // The assignment inside the condition captures the list, so a missing transit details
        // object and a null message list both end in a null header.
        if (transitDetails == null || (serviceMessages = transitDetails.getServiceMessages()) == null) {
            return null;
        }
        VibeServiceMessage serviceMessage;
        // A cancelled or disrupted leg looks only for a DISRUPTION message. If a cancelled leg
        // carries only delay or information messages, this branch finds nothing and the header is
        // null.
        if (com.cyletec.utils.extensions.vibesdk.VibeLegKt.isCancelled($this$mainSrvMessageHeader)
            || com.cyletec.utils.extensions.vibesdk.VibeLegKt.getHasAnyDisruptionCategory($this$mainSrvMessageHeader)) {
            // The scan keeps the first match in list order, so with two DISRUPTION messages the
            // earlier header wins.
            Iterator<VibeServiceMessage> iterator = serviceMessages.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    serviceMessage = iterator.next();
                    if (serviceMessage.getCategory() == VibeServiceMessageCategory.DISRUPTION)
                        break;
                    continue;
                }
                // Reached when the iterator runs out without a match, which also covers an empty
                // list.
                serviceMessage = null;
                break;
            }
        } else {
            // Legs that are neither cancelled nor disrupted take the first message whose category
            // is PLANNED_WORK, INFORMATION or DELAY, whichever comes first in the list. These
            // three categories share one rank.
            Iterator<VibeServiceMessage> iterator = serviceMessages.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    serviceMessage = iterator.next();
                    if (serviceMessage.getCategory() == VibeServiceMessageCategory.PLANNED_WORK
                        || serviceMessage.getCategory() == VibeServiceMessageCategory.INFORMATION
                        || serviceMessage.getCategory() == VibeServiceMessageCategory.DELAY)
                        break;
                    continue;
                }
                serviceMessage = null;
                break;
            }
        }

        // Null means either no service messages or none in the categories searched above.
        return serviceMessage != null ? serviceMessage.getHeader() : null;
    }

    /**
     * Returns the theme to apply on the Nudge Mobility Modal according to the service message
     * category.
     */
    public static final MobilityModalTheme getMobilityModalTheme(VibeLeg $this$mobilityModalTheme) {
        // The checks run in priority order: cancellation, then disruption, then delay. A leg that
        // is both cancelled and delayed therefore gets CANCELLATION, and a leg that matches none
        // of the first three gets INFORMATION.
        return com.cyletec.utils.extensions.vibesdk.VibeLegKt.isCancelled($this$mobilityModalTheme)
            ? MobilityModalTheme.CANCELLATION
            : com.cyletec.utils.extensions.vibesdk.VibeLegKt.getHasAnyDisruptionCategory($this$mobilityModalTheme)
                ? MobilityModalTheme.DISRUPTION
                : com.cyletec.utils.extensions.vibesdk.VibeLegKt.getHasAnyDelayCategory($this$mobilityModalTheme)
                    ? MobilityModalTheme.DELAY
                    : com.cyletec.utils.extensions.vibesdk.VibeLegKt.getHasOnlyInformationalCategory($this$mobilityModalTheme)
                        ? MobilityModalTheme.INFORMATION
                        : MobilityModalTheme.INFORMATION;
    }

    /**
     * Returns the parsed [List] of [ServiceMessage]s from the [VibeLeg] service messages.
     */
    public static final List<ServiceMessage> getServiceMessages(VibeLeg $this$serviceMessages) {
        VibeTransitDetails transitDetails = $this$serviceMessages.getTransitDetails();
        if (transitDetails != null) {
            List<VibeServiceMessage> serviceMessages = transitDetails.getServiceMessages();
            if (serviceMessages != null) {
                // The list is sized to the source list's size, because collectionSizeOrDefault
                // returns the size of a Collection and uses 10 only for other iterables.
                List<ServiceMessage> mapCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serviceMessages, 10));
                for (VibeServiceMessage vibeServiceMessage : serviceMessages) {
                    ServiceMessage serviceMessage;
                    // Only DISRUPTION and DELAY get their own subtypes. Every other category,
                    // including PLANNED_WORK and INFORMATION, becomes Informational.
                    switch (vibeServiceMessage.getCategory()) {
                        case DISRUPTION:
                            serviceMessage = new ServiceMessage.Disruption();
                            break;
                        case DELAY:
                            serviceMessage = new ServiceMessage.Delay();
                            break;
                        default:
                            serviceMessage = new ServiceMessage.Informational();
                            break;
                    }
                    // The original category is passed along too, so an Informational item still
                    // records whether it came from planned work or information. Output order
                    // matches input order.
                    mapCollection.add(serviceMessage.with(vibeServiceMessage.getHeader(), vibeServiceMessage.getText(), vibeServiceMessage.getCategory()));
                }
                return mapCollection;
            }
        }
        // Callers get an empty list, never null, when transit details or their message list are
        // absent.
        return CollectionsKt.emptyList();
    }

    /**
     * Checks if the departure time of the [VibeLeg] is earlier of one hour from the current time,
     * based on the [EARLIER_ONE_HOUR_THRESHOLD].
     */
    public static final boolean isEarlierOneHour(VibeLeg $this$isEarlierOneHour) {
        Calendar currentTime = Calendar.getInstance();
        // Both times go through the same helper, so the difference below is taken in that helper's
        // units.
        int currentTimeMinutes = LongKt.millsRoundDownAndToMinute(currentTime.getTimeInMillis());
        int departureTimeMinutes = LongKt.millsRoundDownAndToMinute($this$isEarlierOneHour.getDepartureTimestamp());
        // With minute values, departure at 10:59 and now 10:00 gives 59, which is true; departure
        // at 11:00 gives 60, which is false. A departure already in the past gives a negative
        // difference and so also returns true.
        return departureTimeMinutes - currentTimeMinutes <= EARLIER_ONE_HOUR_THRESHOLD;
    }

    /**
     * Checks if we want to show warning.
     */
    public static final boolean isShowWarning(VibeLeg $this$isShowWarning) {
        // Walking legs never warn. Any other leg warns on a time delay, a delay category,
        // cancellation or disruption, a live ticker, or the flavor-dependent information-category
        // check.
        return !com.cyletec.utils.extensions.vibesdk.VibeLegKt.isWalkingLeg($this$isShowWarning)
            && (com.cyletec.core.common.extensions.sdk.VibeLegKt.isAnyTimeDelay($this$isShowWarning)
                || com.cyletec.utils.extensions.vibesdk.VibeLegKt.getHasAnyDelayCategory($this$isShowWarning)
                || com.cyletec.utils.extensions.vibesdk.VibeLegKt.isCancelledOrDisruption($this$isShowWarning)
                || com.cyletec.core.common.extensions.sdk.VibeLegKt.getShouldShowLiveTicker($this$isShowWarning)
                || VibeLegExtKt.getShouldShowWarningForInformationCategoryByFlavor($this$isShowWarning));
    }

    /**
     * Checks if we want to show warning for the journey detail.
     */
    public static final boolean isShowWarningForJourneyDetail(VibeLeg $this$isShowWarningForJourneyDetail) {
        // This uses the same walking-leg exclusion as isShowWarning but a narrower set of
        // conditions. It leaves out the delay category and the flavor-based information check, so
        // those alone do not flag the journey detail.
        return !com.cyletec.utils.extensions.vibesdk.VibeLegKt.isWalkingLeg($this$isShowWarningForJourneyDetail)
            && (com.cyletec.core.common.extensions.sdk.VibeLegKt.isAnyTimeDelay($this$isShowWarningForJourneyDetail)
                || com.cyletec.utils.extensions.vibesdk.VibeLegKt.isCancelledOrDisruption($this$isShowWarningForJourneyDetail)
                || com.cyletec.core.common.extensions.sdk.VibeLegKt.getShouldShowLiveTicker($this$isShowWarningForJourneyDetail));
    }
}
