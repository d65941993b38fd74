package com.cyletec.core.common.extensions;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.utils.extensions.vibesdk.ModeOfTransportKt;
import com.cyletec.utils.extensions.vibesdk.TransitDetailKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension methods for [VibeLeg].
 */
public final class VibeLegExtKt {

    /**
     * Returns true if the current leg indicates the departure [VibeTransitDetails.getDeparturePlatform]
     * has changed.
     *
     * @return `true` if there is a change.
     */
    public static final boolean isDeparturePlatformChanged(final VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$isDeparturePlatformChanged");
        // getTransitDetails is read again after this check. The code relies on it returning the
        // same non-null value both times.
        if (leg.getTransitDetails() != null) {
            return com.cyletec.utils.extensions.vibesdk.VibeTransitDetailsKt.isDeparturePlatformChanged(leg.getTransitDetails());
        }
        return false;
    }

    /**
     * Returns TransitDetails platform code for Vibe SDK
     *
     * @return `String` departure platform code, or null if there are no transit details.
     */
    public static final String getPlatformCode(final VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$platformCode");
        // When there are no transit details, the result is null, the same as when there is no
        // departure platform.
        return (leg.getTransitDetails() != null) ? leg.getTransitDetails().getDeparturePlatform() : null;
    }

    /**
     * Returns the platform code prefixed with the short platform descriptor of the transit mode.
     *
     * @return `String` formatted content of Platform, or null if there is no platform code.
     */
    public static final String getPlatformContent(final VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$platformContent");
        final String platformCode = getPlatformCode(leg);
        String string = null;
        if (platformCode != null) {
            // The platform descriptor depends on the leg's transit mode. Without a platform code,
            // the mode is never read.
            final ModeOfTransport transitMode = leg.getTransitMode();
            Intrinsics.checkExpressionValueIsNotNull(transitMode, "transitMode");
            // The descriptor and the code are joined by one space, e.g. a descriptor "Pl." and
            // code "3" give "Pl. 3".
            string = ModeOfTransportKt.getShortPlatformDescriptor(transitMode) + ' ' + platformCode;
        }
        return string;
    }

    /**
     * Parses routeColor information from transitDetails.
     *
     * @return [Int] if information is parsable [null] otherwise.
     */
    public static final Integer getRouteColor(final VibeLeg leg) {
        Intrinsics.checkParameterIsNotNull(leg, "$this$routeColor");
        // The result is null both when there are no transit details and when getParsedRouteColor
        // returns null.
        return (leg.getTransitDetails() != null) ? TransitDetailKt.getParsedRouteColor(leg.getTransitDetails()) : null;
    }
}
