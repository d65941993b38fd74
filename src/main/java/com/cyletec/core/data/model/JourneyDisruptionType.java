/*
 * Maps each journey disruption status to the resources used to show it: a text color, a title
 * string, an optional icon and a background color. Constructor arguments follow that order, and
 * all but the icon are plain ints, so reordering them would swap colors and strings without any
 * type error.
 */
package com.cyletec.core.data.model;

import com.cyletec.core.R;

public enum JourneyDisruptionType {

    CANCELLED(
            R.color.colorScarlet,
            R.string.journey_status_service_cancelled,
            R.drawable.icon_hereandnow_cancel,
            R.color.colorTransparentScarlet
    ),
    DELAY(
            R.color.colorFlushOrange,
            R.string.journey_status_service_delayed,
            R.drawable.icon_hereandnow_delay,
            R.color.colorTransparentFlushOrange
    ),
    /**
     * GOOD is the only status with no icon, so getIconRes returns null for it.
     */
    GOOD(
            R.color.colorLaPalma,
            R.string.journey_status_good_service,
            null,
            R.color.colorTransparentLaPalma
    ),
    /**
     * Shares color, icon and background with CANCELLED and differs only in its title.
     */
    POSSIBLE_CANCELLATION(
            R.color.colorScarlet,
            R.string.journey_status_possible_cancellation,
            R.drawable.icon_hereandnow_cancel,
            R.color.colorTransparentScarlet
    ),
    /**
     * Shares every resource but the title with DELAY.
     */
    DISRUPTED(
            R.color.colorFlushOrange,
            R.string.journey_status_service_disrupted,
            R.drawable.icon_hereandnow_delay,
            R.color.colorTransparentFlushOrange
    );

    private final int colorRes;
    private final int titleStringRes;
    /**
     * Boxed so it can hold null; unboxing the value for GOOD throws NullPointerException.
     */
    private final Integer iconRes;
    private final int colorBackgroundRes;

    JourneyDisruptionType(final int colorRes,
                          final int titleStringRes,
                          final Integer iconRes,
                          final int colorBackgroundRes) {
        this.colorRes = colorRes;
        this.titleStringRes = titleStringRes;
        this.iconRes = iconRes;
        this.colorBackgroundRes = colorBackgroundRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getColorBackgroundRes() {
        return colorBackgroundRes;
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }

    public Integer getIconRes() {
        return iconRes;
    }

}
