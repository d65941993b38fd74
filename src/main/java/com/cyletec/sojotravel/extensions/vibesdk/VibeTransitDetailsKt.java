/*
 * Gives the header of a transit service its drawable, background color and text color, and gives
 * each mode of transport a localized label. The three color getters all branch on
 * getShouldUseColorFromService. When both the service color and text color are present, the header
 * uses those colors. Otherwise it falls back to the default drawable, a white background and black
 * text. Each method takes its receiver as the first argument, and the parameter check rejects a
 * null receiver.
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
    public static final int getBackgroundDrawableServiceHeader(VibeTransitDetails vibeTransitDetails) {
        int i;
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$backgroundDrawableServiceHeader");
        // Uses the same test as getColorBackgroundServiceHeader, so the holder drawable is chosen
        // exactly when a service background color will also be returned.
        if (getShouldUseColorFromService(vibeTransitDetails)) {
            i = R.drawable.bg_station_service_name_header_holder;
        } else {
            i = R.drawable.bg_default_station_service_name_header;
        }
        return i;
    }

    public static final int getColorBackgroundServiceHeader(VibeTransitDetails vibeTransitDetails) {
        int intValue;
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$colorBackgroundServiceHeader");
        if (getShouldUseColorFromService(vibeTransitDetails)) {
            // getColor is read a second time here, so the result is null-checked again even though
            // the test above already passed.
            String color = vibeTransitDetails.getColor();
            Integer num = null;
            if (color != null) {
                num = StringKt.toColor(color);
            }
            // If StringKt.toColor returns null for the stored string, this branch throws a
            // null-pointer exception instead of falling back to white. A color string it cannot
            // turn into an Integer therefore gets no default.
            if (num != null) {
                intValue = num.intValue();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // Default background whenever the service lacks either color, for example when color
            // is set but textColor is null.
            intValue = ResourcesKt.getColorResource(R.color.colorWhite);
        }
        return intValue;
    }

    public static final boolean getShouldUseColorFromService(VibeTransitDetails vibeTransitDetails) {
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$shouldUseColorFromService");
        // Both values must be non-null, so a service with only a background color still uses the
        // defaults for both. The background and text therefore never mix a service color with a
        // default color.
        return vibeTransitDetails.getColor() != null && vibeTransitDetails.getTextColor() != null;
    }

    public static final int getTextServiceColor(VibeTransitDetails vibeTransitDetails) {
        int intValue;
        Intrinsics.checkParameterIsNotNull(vibeTransitDetails, "$this$textServiceColor");
        if (getShouldUseColorFromService(vibeTransitDetails)) {
            String textColor = vibeTransitDetails.getTextColor();
            Integer num = null;
            if (textColor != null) {
                num = StringKt.toColor(textColor);
            }
            // As with the background, a null result from StringKt.toColor throws here rather than
            // using the black default.
            if (num != null) {
                intValue = num.intValue();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // The black text default pairs with the white background default that the other getter
            // returns.
            intValue = ResourcesKt.getColorResource(R.color.colorBlack);
        }
        return intValue;
    }

    public static final String text(ModeOfTransport modeOfTransport, Resources resources) {
        int i;
        String s;
        Intrinsics.checkParameterIsNotNull(modeOfTransport, "$this$text");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        // Each enum constant maps to one string resource plus the message passed to the not-null
        // check below. A constant without a case reaches default and throws
        // NoWhenBranchMatchedException, so a new ModeOfTransport value needs its own case here.
        switch (modeOfTransport) {
            case UNKNOWN:
                i = R.string.vehicle_category_unknown;
                s = "resources.getString(com.\u2026vehicle_category_unknown)";
                break;
            case BUS:
                i = R.string.general_transitModes_bus;
                s = "resources.getString(com.\u2026general_transitModes_bus)";
                break;
            case CABLE_CAR:
                i = R.string.general_transitModes_cablecar;
                s = "resources.getString(com.\u2026al_transitModes_cablecar)";
                break;
            case CYCLING:
                i = R.string.general_transitModes_cycling;
                s = "resources.getString(com.\u2026ral_transitModes_cycling)";
                break;
            case DRIVING:
                i = R.string.general_transitModes_driving;
                s = "resources.getString(com.\u2026ral_transitModes_driving)";
                break;
            case FERRY:
                i = R.string.general_transitModes_ferry;
                s = "resources.getString(com.\u2026neral_transitModes_ferry)";
                break;
            case FUNICULAR:
                i = R.string.general_transitModes_funicular;
                s = "resources.getString(com.\u2026l_transitModes_funicular)";
                break;
            case GONDOLA:
                i = R.string.general_transitModes_gondola;
                s = "resources.getString(com.\u2026ral_transitModes_gondola)";
                break;
            case LIGHT_RAIL:
                i = R.string.general_transitModes_lightrail;
                s = "resources.getString(com.\u2026l_transitModes_lightrail)";
                break;
            case METRO:
                i = R.string.general_transitModes_metro;
                s = "resources.getString(com.\u2026neral_transitModes_metro)";
                break;
            case SCOOTER:
                i = R.string.general_transitModes_scooter;
                s = "resources.getString(com.\u2026ral_transitModes_scooter)";
                break;
            case TRAIN:
                i = R.string.general_transitModes_train;
                s = "resources.getString(com.\u2026neral_transitModes_train)";
                break;
            case WALKING:
                i = R.string.general_transitModes_walking;
                s = "resources.getString(com.\u2026ral_transitModes_walking)";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        String string = resources.getString(i);
        // Throws with message s if getString returns null, so callers always receive a non-null
        // label.
        Intrinsics.checkExpressionValueIsNotNull((Object) string, s);
        return string;
    }
}
