/*
 * Derives the styling of a transit service header from a VibeTransitDetails, and turns a
 * ModeOfTransport into a localized label. The service's own colors are used only when both its
 * color and text color strings are present, as decided by getShouldUseColorFromService. The
 * drawable, background color and text color getters all branch on that same check, so they switch
 * between service styling and default styling together. Without service colors the defaults are
 * the default header drawable, a white background and black text, all taken from resources. text
 * picks one string resource per transport mode and reads it from the supplied Resources.
 */
package com.cyletec.sojotravel.extensions.vibesdk;

import android.content.res.Resources;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class VibeTransitDetailsKt {
    /**
     * Because this uses the same check as the two color getters, a caller that combines the
     * drawable with those colors never pairs the holder drawable with default colors.
     */
    public static final int getBackgroundDrawableServiceHeader(VibeTransitDetails vibeTransitDetails) {
        int drawableResId;
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$backgroundDrawableServiceHeader");
        if (getShouldUseColorFromService(vibeTransitDetails)) {
            drawableResId = R.drawable.bg_station_service_name_header_holder;
        } else {
            drawableResId = R.drawable.bg_default_station_service_name_header;
        }
        return drawableResId;
    }

    /**
     * Returns a color int. For example, a service with both color strings set gets its parsed
     * color string here, while one missing either string gets white. If StringKt.toColor yields
     * null for a present string, a NullPointerException is thrown instead of falling back to
     * white.
     */
    public static final int getColorBackgroundServiceHeader(VibeTransitDetails vibeTransitDetails) {
        int intValue;
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$colorBackgroundServiceHeader");
        if (getShouldUseColorFromService(vibeTransitDetails)) {
            String color = vibeTransitDetails.getColor();
            Integer num = null;
            if (color != null) {
                num = StringKt.toColor(color);
            }
            if (num != null) {
                intValue = num.intValue();
            } else {
                // throwNpe always throws, and the following throw null is never reached; it only
                // ends the branch so intValue needs no value there.
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            intValue = ResourcesKt.getColorResource(R.color.colorWhite);
        }
        return intValue;
    }

    /**
     * Both strings must be non-null. A service that has a background color but no text color
     * therefore gets full default styling, not a mix.
     */
    public static final boolean getShouldUseColorFromService(VibeTransitDetails vibeTransitDetails) {
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$shouldUseColorFromService");
        return vibeTransitDetails.getColor() != null && vibeTransitDetails.getTextColor() != null;
    }

    /**
     * Follows the same steps as getColorBackgroundServiceHeader but uses the text color string,
     * and falls back to black instead of white. An unparseable text color also ends in a
     * NullPointerException.
     */
    public static final int getTextServiceColor(VibeTransitDetails vibeTransitDetails) {
        int intValue;
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$textServiceColor");
        if (getShouldUseColorFromService(vibeTransitDetails)) {
            String textColor = vibeTransitDetails.getTextColor();
            Integer num = null;
            if (textColor != null) {
                num = StringKt.toColor(textColor);
            }
            if (num != null) {
                intValue = num.intValue();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            intValue = ResourcesKt.getColorResource(R.color.colorBlack);
        }
        return intValue;
    }

    /**
     * The parameter checks run before the switch, so a null mode fails with the check's exception
     * instead of inside the switch. For example, BUS selects general_transitModes_bus and returns
     * that string in the locale of the given Resources.
     */
    public static final String text(ModeOfTransport modeOfTransport, Resources resources) {
        int labelResId;
        String nullMessage;
        Intrinsics.checkParameterIsNotNull(modeOfTransport, "$this$text");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        switch (modeOfTransport) {
            case UNKNOWN:
                labelResId = R.string.vehicle_category_unknown;
                nullMessage = "resources.getString(com.\u2026vehicle_category_unknown)";
                break;
            case BUS:
                labelResId = R.string.general_transitModes_bus;
                nullMessage = "resources.getString(com.\u2026general_transitModes_bus)";
                break;
            case CABLE_CAR:
                labelResId = R.string.general_transitModes_cablecar;
                nullMessage = "resources.getString(com.\u2026al_transitModes_cablecar)";
                break;
            case CYCLING:
                labelResId = R.string.general_transitModes_cycling;
                nullMessage = "resources.getString(com.\u2026ral_transitModes_cycling)";
                break;
            case DRIVING:
                labelResId = R.string.general_transitModes_driving;
                nullMessage = "resources.getString(com.\u2026ral_transitModes_driving)";
                break;
            case FERRY:
                labelResId = R.string.general_transitModes_ferry;
                nullMessage = "resources.getString(com.\u2026neral_transitModes_ferry)";
                break;
            case FUNICULAR:
                labelResId = R.string.general_transitModes_funicular;
                nullMessage = "resources.getString(com.\u2026l_transitModes_funicular)";
                break;
            case GONDOLA:
                labelResId = R.string.general_transitModes_gondola;
                nullMessage = "resources.getString(com.\u2026ral_transitModes_gondola)";
                break;
            case LIGHT_RAIL:
                labelResId = R.string.general_transitModes_lightrail;
                nullMessage = "resources.getString(com.\u2026l_transitModes_lightrail)";
                break;
            case METRO:
                labelResId = R.string.general_transitModes_metro;
                nullMessage = "resources.getString(com.\u2026neral_transitModes_metro)";
                break;
            case SCOOTER:
                labelResId = R.string.general_transitModes_scooter;
                nullMessage = "resources.getString(com.\u2026ral_transitModes_scooter)";
                break;
            case TRAIN:
                labelResId = R.string.general_transitModes_train;
                nullMessage = "resources.getString(com.\u2026neral_transitModes_train)";
                break;
            case WALKING:
                labelResId = R.string.general_transitModes_walking;
                nullMessage = "resources.getString(com.\u2026ral_transitModes_walking)";
                break;
            // Reached only if ModeOfTransport has a constant not listed above, which makes the
            // method throw instead of returning a label.
            default:
                throw new NoWhenBranchMatchedException();
        }
        String string = resources.getString(labelResId);
        // nullMessage is only the message for the exception thrown if getString returns null; it does not
        // affect the returned text.
        Intrinsics.checkExpressionValueIsNotNull(string, nullMessage);
        return string;
    }
}
