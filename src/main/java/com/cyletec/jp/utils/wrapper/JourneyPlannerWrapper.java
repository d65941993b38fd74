/*
 * Holds a region name and its latitude/longitude bounding box. Both are fixed at construction and
 * read through two getters, and neither is checked for null.
 */
package com.cyletec.jp.utils.wrapper;

import com.google.android.gms.maps.model.LatLngBounds;

public final class JourneyPlannerWrapper {

    private final String region;
    private final LatLngBounds regionLatLngBounds;

    public JourneyPlannerWrapper(String region, LatLngBounds regionLatLngBounds) {
        this.region = region;
        this.regionLatLngBounds = regionLatLngBounds;
    }

    /**
     * The bounding box of the current region
     */
    public final LatLngBounds getBoundingBox() {
        return regionLatLngBounds;
    }

    public final String getRegion() {
        return region;
    }
}
