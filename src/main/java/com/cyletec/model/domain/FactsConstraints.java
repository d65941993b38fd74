/*
 * Bundles a time range constraint and a location constraint, serialized by Gson under the names
 * withinTimeRange and withinRadius.
 */
package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Groups a time range constraint and a location constraint.
 */
@Deprecated
public class FactsConstraints {

    @SerializedName("withinTimeRange")
    private final TimeRangeConstraint withinTimeRange;

    @SerializedName("withinRadius")
    private final LocationConstraint withinRadius;

    /**
     * Either argument may be null; the getters return them unchanged, with no defaults
     * substituted.
     */
    public FactsConstraints(final TimeRangeConstraint withinTimeRange, final LocationConstraint withinRadius) {
        this.withinTimeRange = withinTimeRange;
        this.withinRadius = withinRadius;
    }

    @SuppressWarnings("unused") // part of API
    public LocationConstraint getWithinRadius() {
        return withinRadius;
    }

    @SuppressWarnings("unused") // part of API
    public TimeRangeConstraint getWithinTimeRange() {
        return withinTimeRange;
    }
}
