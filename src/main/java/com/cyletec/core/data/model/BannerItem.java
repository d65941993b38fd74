/*
 * Abstract list item for banners: subclasses supply the banner type, message and analytics segment
 * value, while all of them share item type 5 and one bold promotional string.
 */
package com.cyletec.core.data.model;

import com.cyletec.core.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BannerItem extends ListItem {
    public static final BannerItem.Companion Companion = new BannerItem.Companion((DefaultConstructorMarker) null);
    public static final int SMART_MODE_NUDGING_BANNER = 1;
    public static final int JOURNEY_DISRUPTED_BANNER = 2;

    public int getItemType() {
        return 5;
    }

    public abstract String getCountlySegmentValue();

    public abstract String getMessageRes();

    public abstract int getBannerType();

    /**
     * Builds the text again on each call by formatting the smart_mode_advertising_enable string
     * with the smart_mode_app_name string as its one argument.
     */
    public final String getBoldString() {
        int formatRes = R.string.smart_mode_advertising_enable;
        Object[] formatArgs = new Object[]{ResourcesKt.getString(R.string.smart_mode_app_name)};
        return ResourcesKt.getString(formatRes, formatArgs);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
