/*
 * Picks the category icon for a request point from its supported transit modes. Modes are tested
 * in a fixed priority order: train, metro, light rail, bus, ferry, cable car, gondola, then
 * funicular. The first mode present wins, and a null list or a list with none of these modes falls
 * back to the train icon.
 */
package com.cyletec.jp.extensions;

import androidx.annotation.DrawableRes;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.jp.R;
import com.cyletec.model.domain.ModeOfTransport;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class RequestPoiExtKt {
    @DrawableRes
    public static final int getSupportedTransitIcon(@NotNull RequestPoi receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$supportedTransitIcon");
        List<ModeOfTransport> supportedTransitModes = receiver.getSupportedTransitModes();
        // Train outranks every other mode, so [BUS, TRAIN] gives the train icon.
        if (supportedTransitModes != null) {
            boolean contains = supportedTransitModes.contains(ModeOfTransport.TRAIN);
            if (contains) {
                return R.drawable.icon_planjourney_category_train;
            }
        }
        // The list is fetched again for each test, and a null list simply fails every test.
        List<ModeOfTransport> supportedTransitModes2 = receiver.getSupportedTransitModes();
        // Metro is checked before light rail and bus, so [BUS, METRO] yields the metro icon.
        if (supportedTransitModes2 != null && supportedTransitModes2.contains(ModeOfTransport.METRO)) {
            return R.drawable.icon_planjourney_category_metro;
        }
        List<ModeOfTransport> supportedTransitModes3 = receiver.getSupportedTransitModes();
        if (supportedTransitModes3 != null && supportedTransitModes3.contains(ModeOfTransport.LIGHT_RAIL)) {
            return R.drawable.icon_planjourney_category_lightrail;
        }
        // From here the checks are nested negations: each level goes on only if the previous mode
        // is absent, so [FERRY, GONDOLA] stops at ferry.
        List<ModeOfTransport> supportedTransitModes4 = receiver.getSupportedTransitModes();
        if (supportedTransitModes4 == null || !supportedTransitModes4.contains(ModeOfTransport.BUS)) {
            List<ModeOfTransport> supportedTransitModes5 = receiver.getSupportedTransitModes();
            if (supportedTransitModes5 == null || !supportedTransitModes5.contains(ModeOfTransport.FERRY)) {
                List<ModeOfTransport> supportedTransitModes6 = receiver.getSupportedTransitModes();
                if (supportedTransitModes6 == null || !supportedTransitModes6.contains(ModeOfTransport.CABLE_CAR)) {
                    List<ModeOfTransport> supportedTransitModes7 = receiver.getSupportedTransitModes();
                    if (supportedTransitModes7 == null || !supportedTransitModes7.contains(ModeOfTransport.GONDOLA)) {
                        List<ModeOfTransport> supportedTransitModes8 = receiver.getSupportedTransitModes();
                        // Funicular is tested last; a list with none of the listed modes ends here
                        // and gets the train icon, the same as a null list.
                        return (supportedTransitModes8 == null || !supportedTransitModes8.contains(ModeOfTransport.FUNICULAR)) ? R.drawable.icon_planjourney_category_train : R.drawable.icon_planjourney_category_funicular;
                    }
                    return R.drawable.icon_planjourney_category_gondola;
                }
                return R.drawable.icon_planjourney_category_cablecar;
            }
            return R.drawable.icon_planjourney_category_ferry;
        }
        return R.drawable.icon_planjourney_category_bus;
    }
}
