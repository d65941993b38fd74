/*
 * Maps a ModeOfTransport to an Android drawable resource id, with one method per icon size or
 * purpose, plus four parameterless getters that return fixed delay and disruption alert drawables.
 * Each mode-based method first rejects a null mode, then switches over the enum and returns a
 * constant from R.drawable. Nothing is cached and no state is shared, so the methods can be called
 * in any order. Modes without their own case fall through to a train drawable, and which modes
 * have cases differs from method to method.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.core.R;
import com.cyletec.model.domain.ModeOfTransport;

import kotlin.jvm.internal.Intrinsics;

public final class MOTIconKt {
    /**
     * Takes no mode and always returns the same drawable; the two getLargeSize getters further
     * down return 32-suffixed alert drawables for delay and disruption instead.
     */
    public static final int getDelayServiceIconByFlavour() {
        return R.drawable.icon_hereandnow_delay;
    }

    public static final int getDisruptionServiceIconByFlavour() {
        return R.drawable.icon_hereandnow_cancel;
    }

    /**
     * A null mode makes Intrinsics throw before the switch, with "$this$getImgResId" named as the
     * offending parameter, so Java callers must not pass null.
     */
    public static final int getGetImgResId(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$getImgResId");
        switch (mode) {
            case FERRY:
                return R.drawable.icon_mot_sbb_ferry;
            case CABLE_CAR:
                return R.drawable.icon_mot_sbb_cablecar;
            case FUNICULAR:
                return R.drawable.icon_mot_sbb_funicular;
            case LIGHT_RAIL:
                return R.drawable.icon_mot_sbb_tram;
            case METRO:
                return R.drawable.icon_mot_sbb_metro;
            case BUS:
                return R.drawable.icon_mot_sbb_bus;
            case GONDOLA:
                return R.drawable.icon_mot_sbb_gondola;
            // WALKING, DRIVING, CYCLING and SCOOTER have no case here, so they and any other
            // unlisted mode get the train drawable; a mode needing its own image needs a case
            // above this default.
            default:
                return R.drawable.icon_mot_sbb_train;
        }
    }

    /**
     * Covers ten modes explicitly, more than getGetImgResId: WALKING, DRIVING and CYCLING get
     * their own 20-suffixed drawables here, while SCOOTER still falls to the train default.
     * getTransitLegIconMarker20 returns exactly this result.
     */
    public static final int getIcon20(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$icon20");
        switch (mode) {
            case FERRY:
                return R.drawable.icon_mot_sbb_ferry_20;
            case CABLE_CAR:
                return R.drawable.icon_mot_sbb_zahnradbahn_20;
            case FUNICULAR:
                return R.drawable.icon_mot_sbb_standseilbahn_20;
            case LIGHT_RAIL:
                return R.drawable.icon_mot_sbb_tram_20;
            case METRO:
                return R.drawable.icon_mot_sbb_metro_20;
            case BUS:
                return R.drawable.icon_mot_sbb_bus_20;
            case GONDOLA:
                return R.drawable.icon_mot_sbb_gondola_20;
            case WALKING:
                return R.drawable.icon_mot_walk_20;
            case DRIVING:
                return R.drawable.icon_mot_car_20;
            case CYCLING:
                return R.drawable.icon_mot_sbb_bicyle_20;
            default:
                return R.drawable.icon_mot_sbb_train_20;
        }
    }

    /**
     * Only WALKING and DRIVING have cases; every other mode, BUS or FERRY included, returns the
     * same default drawable, so this method does not tell transit modes apart.
     */
    public static final int getIcon18(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$icon18");
        switch (mode) {
            case WALKING:
                return R.drawable.icon_mot_walk_18;
            case DRIVING:
                return R.drawable.icon_mot_taxi_18;
            default:
                return R.drawable.icon_mot_metro_16;
        }
    }

    /**
     * Has the same ten cases as getIcon20, mapped to 26-suffixed drawables; SCOOTER and other
     * unlisted modes return the 26-suffixed train drawable.
     */
    public static final int getIcon26(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$icon26");
        switch (mode) {
            case FERRY:
                return R.drawable.icon_mot_sbb_ferry_26;
            case CABLE_CAR:
                return R.drawable.icon_mot_sbb__zahnradbahn_26;
            case FUNICULAR:
                return R.drawable.icon_mot_sbb_standseilbahn_26;
            case LIGHT_RAIL:
                return R.drawable.icon_mot_sbb_tram_26;
            case METRO:
                return R.drawable.icon_mot_sbb_metro_26;
            case BUS:
                return R.drawable.icon_mot_sbb_bus_26;
            case GONDOLA:
                return R.drawable.icon_mot_sbb_gondola_26;
            case WALKING:
                return R.drawable.icon_mot_walk_26;
            case DRIVING:
                return R.drawable.icon_mot_sbb_car_26;
            case CYCLING:
                return R.drawable.icon_mot_bike_26;
            default:
                return R.drawable.icon_mot_sbb_train_26;
        }
    }

    /**
     * Adds a SCOOTER case to the getIcon26 set, giving eleven explicit modes; WALKING and SCOOTER
     * return 26-suffixed drawables from this method while the other cases use 40-suffixed ones.
     */
    public static final int getIcon40(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$icon40");
        switch (mode) {
            case FERRY:
                return R.drawable.icon_mot_ferry_40;
            case CABLE_CAR:
                return R.drawable.icon_mot_zahnradbahn_40;
            case FUNICULAR:
                return R.drawable.icon_mot_standsseilbahn_40;
            case LIGHT_RAIL:
                return R.drawable.icon_mot_tram_40;
            case METRO:
                return R.drawable.icon_mot_metro_40;
            case BUS:
                return R.drawable.icon_mot_bus_40;
            case GONDOLA:
                return R.drawable.icon_mot_gondola_40;
            case WALKING:
                return R.drawable.icon_mot_walk_26;
            case DRIVING:
                return R.drawable.icon_mot_car_40_white;
            case SCOOTER:
                return R.drawable.icon_mot_scooter_26;
            case CYCLING:
                return R.drawable.icon_mot_bike_40;
            default:
                return R.drawable.icon_mot_train_40;
        }
    }

    /**
     * Has cases for eight modes; WALKING, CYCLING, SCOOTER and other unlisted modes return the
     * train cancelled drawable. DRIVING, for example, gets its own car drawable here but not in
     * getIconCancelledLarge.
     */
    public static final int getIconCancelled(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$iconCancelled");
        switch (mode) {
            case LIGHT_RAIL:
                return R.drawable.icon_mot_tram_cancelled;
            case METRO:
                return R.drawable.icon_mot_metro_cancelled;
            case BUS:
                return R.drawable.icon_mot_bus_cancelled;
            case FERRY:
                return R.drawable.icon_mot_ferry_cancelled;
            case GONDOLA:
                return R.drawable.icon_mot_gondola_cancelled;
            case CABLE_CAR:
                return R.drawable.icon_mot_cablecar_cancelled;
            case DRIVING:
                return R.drawable.icon_mot_car_cancelled;
            case FUNICULAR:
                return R.drawable.icon_mot_funicular_cancelled;
            default:
                return R.drawable.icon_mot_train_cancelled;
        }
    }

    /**
     * Large counterpart of getIconCancelled with only six cases: DRIVING and FUNICULAR have none,
     * so both fall to the 48-suffixed train cancelled drawable, unlike in the smaller method.
     */
    public static final int getIconCancelledLarge(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$iconCancelledLarge");
        switch (mode) {
            case LIGHT_RAIL:
                return R.drawable.icon_mot_tram_cancelled_48;
            case METRO:
                return R.drawable.icon_mot_metro_cancelled_48;
            case BUS:
                return R.drawable.icon_mot_bus_cancelled_48;
            case FERRY:
                return R.drawable.icon_mot_ferry_cancelled_48;
            case GONDOLA:
                return R.drawable.icon_mot_gondola_cancelled_48;
            case CABLE_CAR:
                return R.drawable.icon_mot_cablecar_cancelled_48;
            default:
                return R.drawable.icon_mot_train_cancelled_48;
        }
    }

    /**
     * Large version of getDelayServiceIconByFlavour, returning a 32-suffixed minor alert drawable;
     * the next method does the same for disruptions with the major alert drawable.
     */
    public static final int getLargeSizeDelayServiceIconByFlavour() {
        return R.drawable.icon_alert_minor_32;
    }

    public static final int getLargeSizeDisruptionServiceIconByFlavour() {
        return R.drawable.icon_alert_major_32;
    }

    /**
     * Uses the same eleven explicit cases as getIcon40, each mapped to a 16-suffixed drawable;
     * unlisted modes get the 16-suffixed train drawable.
     */
    public static final int getProfileTimelineIcon(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$profileTimelineIcon");
        switch (mode) {
            case FERRY:
                return R.drawable.icon_mot_ferry_16;
            case CABLE_CAR:
                return R.drawable.icon_mot_cable_car_16;
            case FUNICULAR:
                return R.drawable.icon_mot_funicular_16;
            case LIGHT_RAIL:
                return R.drawable.icon_mot_tram_16;
            case METRO:
                return R.drawable.icon_mot_metro_16;
            case BUS:
                return R.drawable.icon_mot_bus_16;
            case GONDOLA:
                return R.drawable.icon_mot_gondola_16;
            case WALKING:
                return R.drawable.icon_mot_walk_16;
            case DRIVING:
                return R.drawable.icon_mot_car_16;
            case SCOOTER:
                return R.drawable.icon_mot_scooter_16;
            case CYCLING:
                return R.drawable.icon_mot_bike_16;
            default:
                return R.drawable.icon_mot_train_16;
        }
    }

    /**
     * Delegates to getIcon20, so both return the same id for every mode; the null check runs here
     * first, so a null mode is reported under this method's receiver name before getIcon20 is
     * reached.
     */
    public static final int getTransitLegIconMarker20(ModeOfTransport mode) {
        Intrinsics.checkParameterIsNotNull(mode, "$this$transitLegIconMarker20");
        return getIcon20(mode);
    }
}
