/*
 * Derives display facts from a transit leg's details: an icon URL that is returned only when well
 * formed, whether the departure or arrival platform differs from the planned one, and whether two
 * details would show the same service badge.
 */
package com.cyletec.utils.extensions.vibesdk;

import android.webkit.URLUtil;

import com.cyletec.model.domain.journey.VibeTransitDetails;

import kotlin.jvm.internal.Intrinsics;

public final class VibeTransitDetailsKt {
    public static final String getServiceIconUrl(VibeTransitDetails vibeTransitDetails) {
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$serviceIconUrl");
        String icon = vibeTransitDetails.getIcon();
        // Any icon value that URLUtil does not accept as a valid URL yields null, so callers get
        // either a usable URL or nothing.
        if (URLUtil.isValidUrl(icon)) {
            return icon;
        }
        return null;
    }

    public static final boolean isArrivalPlatformChanged(VibeTransitDetails vibeTransitDetails) {
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$isArrivalPlatformChanged");
        // A change needs both the planned and the actual platform. If either is unknown the result
        // is false, so planned 3 and actual 4 give true but an actual of null gives false.
        return vibeTransitDetails.getArrivalPlatformActual() != null && vibeTransitDetails.getArrivalPlatformPlanned() != null && !Intrinsics.areEqual(vibeTransitDetails.getArrivalPlatformActual(), vibeTransitDetails.getArrivalPlatformPlanned());
    }

    public static final boolean isDeparturePlatformChanged(VibeTransitDetails vibeTransitDetails) {
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$isDeparturePlatformChanged");
        // Same rule as the arrival check, applied to departure platforms.
        return vibeTransitDetails.getDeparturePlatformActual() != null && vibeTransitDetails.getDeparturePlatformPlanned() != null && !Intrinsics.areEqual(vibeTransitDetails.getDeparturePlatformActual(), vibeTransitDetails.getDeparturePlatformPlanned());
    }

    public static final boolean isEqualsServiceIcon(VibeTransitDetails vibeTransitDetails, VibeTransitDetails details) {
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$isEqualsServiceIcon");
        // A null argument never matches. Otherwise all five styling fields must be equal, and two
        // nulls count as equal.
        if (details == null) {
            return false;
        }
        return Intrinsics.areEqual(vibeTransitDetails.getIcon(), details.getIcon()) && Intrinsics.areEqual(vibeTransitDetails.getServiceShortName(), details.getServiceShortName()) && Intrinsics.areEqual(vibeTransitDetails.getTextColor(), details.getTextColor()) && Intrinsics.areEqual(vibeTransitDetails.getIconShape(), details.getIconShape()) && Intrinsics.areEqual(vibeTransitDetails.getColor(), details.getColor());
    }
}
