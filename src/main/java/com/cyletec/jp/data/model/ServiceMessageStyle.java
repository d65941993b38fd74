/*
 * Each of four message styles bundles a background drawable, an icon drawable and a title colour,
 * all stored as Android resource ids fixed per constant.
 */
package com.cyletec.jp.data.model;

import com.cyletec.jp.R;

public enum ServiceMessageStyle {
    INFORMATION (
        R.drawable.bg_service_message_information,
        R.drawable.icon_disruption_info,
        R.color.colorDoveGray
    ),
    DISRUPTION (
        R.drawable.bg_service_message_warning,
        R.drawable.icon_hereandnow_delay,
        R.color.jp_leg_delay
    ),
    CANCELLATION (
        R.drawable.bg_service_message_cancellation,
        R.drawable.icon_hereandnow_cancel,
        R.color.jp_leg_cancellation
    ),
    ESSENTIAL (
        R.drawable.bg_service_message_essential,
        R.drawable.icon_essential_information,
        R.color.colorBotticelli
    ),;

    private final int background;

    private final int serviceIcon;

    private final int titleColor;

    ServiceMessageStyle(int background, int serviceIcon, int titleColor) {
        this.background = background;
        this.serviceIcon = serviceIcon;
        this.titleColor = titleColor;
    }

    /**
     * These getters return resource ids, not resolved drawables or colours. Callers must resolve
     * them through a Context, for example ContextCompat.getColor for getTitleColor.
     */
    public final int getBackground() {
        return background;
    }

    public final int getServiceIcon() {
        return serviceIcon;
    }

    public final int getTitleColor() {
        return titleColor;
    }
}
