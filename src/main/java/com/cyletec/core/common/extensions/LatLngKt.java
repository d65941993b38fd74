/*
 * Turns a map coordinate into a RequestPoi of one of four types: dropped-in, home, my location and
 * work. Each copies the latitude and longitude unchanged and fixes the same false flag and 0L
 * value. The home, my-location and work builders label the point with a localized string, while
 * the dropped-in one takes its name from the caller.
 */
package com.cyletec.core.common.extensions;

import com.cyletec.core.R;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.google.android.gms.maps.model.LatLng;

/**
 * Contains extension functions for [LatLng].
 */
public final class LatLngKt {

    /**
     * The caller's address name fills only the second argument; the later label argument stays
     * null, unlike the other three builders.
     */
    public static final RequestPoi toDroppedInLocationPoi(LatLng receiver, String addressName) {
        return new RequestPoi(null, addressName, receiver.latitude, receiver.longitude,
                false, 0L, null, null, null, null, RequestPoiType.DROPPED_IN, 1009, null);
    }

    /**
     * The same localized home title fills both label arguments.
     */
    public static final RequestPoi toHomeLocationPoi(LatLng receiver) {
        return new RequestPoi(null,
                ResourcesKt.getString(R.string.dynamic_home_title_item),
                receiver.latitude,
                receiver.longitude,
                false,
                0L,
                ResourcesKt.getString(R.string.dynamic_home_title_item),
                null,
                null,
                null,
                RequestPoiType.HOME, 945, null);
    }

    /**
     * The localized current-location text fills both label arguments.
     */
    public static final RequestPoi toMyLocationPoi(LatLng receiver) {
        return new RequestPoi(null,
                ResourcesKt.getString(R.string.touch_time_table_current_location),
                receiver.latitude,
                receiver.longitude,
                false,
                0L,
                ResourcesKt.getString(R.string.touch_time_table_current_location),
                null,
                null,
                null,
                RequestPoiType.MY_LOCATION, 945, null);
    }

    /**
     * The localized work title fills both label arguments.
     */
    public static final RequestPoi toWorkLocationPoi(LatLng receiver) {
        return new RequestPoi(null,
                ResourcesKt.getString(R.string.dynamic_work_title_item),
                receiver.latitude,
                receiver.longitude,
                false,
                0L,
                ResourcesKt.getString(R.string.dynamic_work_title_item),
                null,
                null,
                null,
                RequestPoiType.WORK, 945, null);
    }
}
