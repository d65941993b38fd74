/*
 * Wraps VibeTransitDetails for callers that need service message flags, parsed colors, occupancy
 * and a live ticker link. Most category checks accept null details and a null message list, answer
 * false in both cases, and otherwise hand the list to the matching VibeServiceMessageKt check. The
 * color, occupancy and gift nudge methods instead require non-null details.
 */
package com.cyletec.utils.extensions.vibesdk;

import android.net.Uri;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.journey.VibeTransitOccupancy;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.extensions.common.StringKt;

import java.util.Iterator;
import java.util.List;

public final class TransitDetailKt {

    /**
     * Returns false when the details or their message list are null; otherwise it returns the
     * VibeServiceMessageKt answer for the list.
     */
    public static final boolean getHasAnyInformationCategory(VibeTransitDetails transitDetails) {
        List<VibeServiceMessage> serviceMessages;
        boolean hasInformation = false;
        if (transitDetails != null) {
            serviceMessages = transitDetails.getServiceMessages();
            if (!(serviceMessages == null)) {
                hasInformation = VibeServiceMessageKt.getHasAnyInformationCategory(serviceMessages);
            }
        }
        return hasInformation;
    }

    /**
     * Either null path returns false before the list reaches
     * VibeServiceMessageKt.getHasAnyDelayCategory.
     */
    public static final boolean getHasAnyDelayCategory(VibeTransitDetails transitDetails) {
        List<VibeServiceMessage> vibeServiceMessages;
        if (transitDetails != null) {
            vibeServiceMessages = transitDetails.getServiceMessages();
            if (vibeServiceMessages == null) {
                return false;
            }
        } else {
            return false;
        }
        return VibeServiceMessageKt.getHasAnyDelayCategory(vibeServiceMessages);
    }

    /**
     * Same null handling as getHasAnyDelayCategory, delegating to the disruption check.
     */
    public static final boolean getHasAnyDisruptionCategory(VibeTransitDetails transitDetails) {
        List<VibeServiceMessage> vibeServiceMessages;
        if (transitDetails != null) {
            vibeServiceMessages = transitDetails.getServiceMessages();
            if (vibeServiceMessages == null) {
                return false;
            }
        } else {
            return false;
        }
        return VibeServiceMessageKt.getHasAnyDisruptionCategory(vibeServiceMessages);
    }

    /**
     * Null details or a null list give false here, not true, even though an "all" check over no
     * messages might be expected to hold.
     */
    public static final boolean getHasAllInformationCategory(VibeTransitDetails transitDetails) {
        List<VibeServiceMessage> serviceMessages;
        boolean allInformation = false;
        if (transitDetails != null) {
            serviceMessages = transitDetails.getServiceMessages();
            if (!(serviceMessages == null)) {
                allInformation = VibeServiceMessageKt.getHasAllInformationCategory(serviceMessages);
            }
        }
        return allInformation;
    }

    /**
     * Same null handling as the other category checks, delegating to the live ticker check.
     */
    public static final boolean getHasAnyLiveTickerCategory(VibeTransitDetails transitDetails) {
        List<VibeServiceMessage> vibeServiceMessages;
        if (transitDetails != null) {
            vibeServiceMessages = transitDetails.getServiceMessages();
            if (vibeServiceMessages == null) {
                return false;
            }
        } else {
            return false;
        }
        return VibeServiceMessageKt.getHasAnyLiveTickerCategory(vibeServiceMessages);
    }

    /**
     * Same null handling, delegating to the planned work check.
     */
    public static final boolean getHasAnyPlannedWorkCategory(VibeTransitDetails transitDetails) {
        List<VibeServiceMessage> vibeServiceMessages;
        if (transitDetails != null) {
            vibeServiceMessages = transitDetails.getServiceMessages();
            if (vibeServiceMessages == null) {
                return false;
            }
        } else {
            return false;
        }
        return VibeServiceMessageKt.getHasAnyPlannedWorkCategory(vibeServiceMessages);
    }

    /**
     * A null color string gives null. Otherwise the result is whatever StringKt.toColor returns
     * for the string.
     */
    public static final Integer getParsedRouteColor(VibeTransitDetails transitDetails) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(transitDetails, "$this$parsedRouteColor");
        String colorString = transitDetails.getColor();
        return colorString != null ? StringKt.toColor(colorString) : null;
    }
    /**
     * Same as getParsedRouteColor, but reads the text color.
     */
    public static final Integer getParsedTextColor(VibeTransitDetails transitDetails) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(transitDetails, "$this$parsedTextColor");
        String colorString = transitDetails.getTextColor();
        return colorString != null ? StringKt.toColor(colorString) : null;
    }

    /**
     * Only second class occupancy is read, and only VERY_HIGH counts as high.
     */
    public static final boolean isHighOccupancy(VibeTransitDetails transitDetails) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(transitDetails, "$this$isHighOccupancy");
        return transitDetails.getSecondClassOccupancy() == VibeTransitOccupancy.VERY_HIGH;
    }

    /**
     * Returns the URL of the first LIVETICKER message as a string. If the message list is null the
     * method throws; it returns null when there is no such message or that message has no URL.
     */
    @GeneratedJacocoIgnore
    public static final String getGiftNudgeData(VibeTransitDetails transitDetails) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(transitDetails, "$this$giftNudgeData");
        Iterable<VibeServiceMessage> serviceMessages = transitDetails.getServiceMessages();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(serviceMessages, "serviceMessages");
        Iterator<VibeServiceMessage> iterator = serviceMessages.iterator();
        // first live ticker message, if any
        VibeServiceMessage liveTickerMessage = null;
        while (iterator.hasNext()) {
            VibeServiceMessage message = iterator.next();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(message, "it");
            // The loop stops at the first match, so later live ticker messages are never looked
            // at, even if the first one has no URL.
            if (message.getCategory() == VibeServiceMessageCategory.LIVETICKER) {
                liveTickerMessage = message;
                break;
            }
        }
        if (liveTickerMessage != null) {
            Uri url = liveTickerMessage.getUrl();
            if (url != null) {
                return url.toString();
            }
            return null;
        }
        return null;
    }
}
