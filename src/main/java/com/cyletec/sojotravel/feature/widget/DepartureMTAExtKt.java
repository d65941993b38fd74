/*
 * Picks widget colors for a departure's service header, service text and service detail text. Each
 * getter prefers a color parsed from the departure's transit details and falls back to a color
 * resource. The header and detail getters first check whether the departure is in the past and
 * whether it uses the service color; the service text getter checks neither.
 */
package com.cyletec.sojotravel.feature.widget;

import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.model.domain.routing.Departure;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.extensions.vibesdk.DepartureKt;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;
import com.cyletec.utils.extensions.vibesdk.TransitDetailKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension methods for [Departure] class.
 */
public final class DepartureMTAExtKt {
    /**
     * Get the background color of the service header: the parsed route color of the
     * [VibeTransitDetails] when available, otherwise a fallback color.
     *
     * @return The color.
     */
    public static final int getColorBackgroundServiceHeaderMTA(Departure departure) {
        VibeTransitDetails transitDetails;
        Intrinsics.checkParameterIsNotNull(departure, "$this$colorBackgroundServiceHeaderMTA");
        boolean isInThePast = DepartureKt.isInThePast(departure);
        int colorResId = R.color.colorSilver;
        // Whenever the departure is in the past, this returns silver whatever the service-color
        // flag says, since the combined condition holds exactly when isInThePast is true.
        if ((isInThePast && DepartureKt.getShouldUseColorFromService(departure)) || DepartureKt.isInThePast(departure)) {
            return ResourcesKt.getColorResource(colorResId);
        }
        // Upcoming departures fall back to white when the service color is not used, when transit
        // details are absent, or when no route color can be parsed.
        colorResId = R.color.colorWhite;
        if (DepartureKt.getShouldUseColorFromService(departure)) {
            Integer num = null;
            if ((transitDetails = departure.getTransitDetails()) != null) {
                num = TransitDetailKt.getParsedRouteColor(transitDetails);
            }
            if (num != null) {
                return num.intValue();
            }
        }
        return ResourcesKt.getColorResource(colorResId);
    }

    /**
     * Get the parsed text service color for [VibeTransitDetails].
     *
     * @return The parsed color.
     */
    public static final int getTextServiceColorMTA(Departure departure) {
        // No past or service-color check is made here, so a past departure still gets its parsed
        // text color; white is used only when the details or text color are missing or fail to
        // parse.
        Intrinsics.checkParameterIsNotNull(departure, "$this$textServiceColorMTA");
        Integer num = null;
        VibeTransitDetails transitDetails = departure.getTransitDetails();
        if (transitDetails != null) {
            String textColor = transitDetails.getTextColor();
            if (textColor != null) {
                Integer parsed = StringKt.toColor(textColor);
                if (parsed != null) {
                    num = parsed;
                }
            }
        }
        if (num != null) {
            return num.intValue();
        }
        return ResourcesKt.getColorResource(R.color.colorWhite);
    }

    /**
     * Get the parsed text color of the [VibeTransitDetails] for an upcoming departure that uses
     * the service color, otherwise white.
     *
     * @return The color.
     */
    public static final int getTextServiceDetailColorMTA(Departure departure) {
        VibeTransitDetails transitDetails;
        Intrinsics.checkParameterIsNotNull(departure, "$this$textServiceDetailColorMTA");
        // Gives white for any past departure or any departure not using the service color, so only
        // upcoming service-colored departures reach the parsed text color below.
        if ((DepartureKt.isInThePast(departure) && DepartureKt.getShouldUseColorFromService(departure)) || DepartureKt.isInThePast(departure) || !DepartureKt.getShouldUseColorFromService(departure)) {
            return ResourcesKt.getColorResource(R.color.colorWhite);
        }
        Integer num = null;
        if ((transitDetails = departure.getTransitDetails()) != null) {
            num = TransitDetailKt.getParsedTextColor(transitDetails);
        }
        if (num != null) {
            return num.intValue();
        }
        return ResourcesKt.getColorResource(R.color.colorWhite);
    }
}
