/*
 * Carries the inputs for a journey search: the device location, the departure and target points, a
 * time filter, two display flags and the source that opened the results. Every field has a setter,
 * so one instance can be adjusted step by step. Only fromSource is checked for null, both in the
 * constructor and in its setter. The no-argument and mask constructors fill any omitted value with
 * its default.
 */
package com.cyletec.jp.data.model;

import android.location.Location;

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class JourneyPlannerParams {

    /**
     * Holds an android.location.Location, not the Location class of this package.
     */
    private Location userLocation;

    private RequestPoi departLocation;

    private RequestPoi targetLocation;

    private TimeFilter timeFilter;

    private boolean isFullBottomDrawer;

    private boolean isRecalculateRoute;

    @NotNull
    private JourneyResultNavigateSources fromSource;

    public JourneyPlannerParams() {
        // Mask 127 sets all seven bits, so every argument is replaced by its default. The three
        // locations and the time filter become null, isFullBottomDrawer becomes true despite the
        // false passed here, isRecalculateRoute stays false and fromSource becomes FROM_OTHERS.
        this(null, null, null, null, false, false, null, 127, null);
    }

    public JourneyPlannerParams(Location userLocation,
            RequestPoi departLocation,
            RequestPoi targetLocation,
            TimeFilter timeFilter,
            boolean isFullBottomDrawer,
            boolean isRecalculateRoute,
            @NotNull JourneyResultNavigateSources fromSource) {
        Intrinsics.checkParameterIsNotNull(fromSource, "fromSource");
        this.userLocation = userLocation;
        this.departLocation = departLocation;
        this.targetLocation = targetLocation;
        this.timeFilter = timeFilter;
        this.isFullBottomDrawer = isFullBottomDrawer;
        this.isRecalculateRoute = isRecalculateRoute;
        this.fromSource = fromSource;
    }

    /**
     * Bit values 1, 2, 4, 8, 16, 32 and 64 select the default for each parameter in declaration
     * order. Example: mask 64 keeps every given value but replaces fromSource with FROM_OTHERS, so
     * a null source is accepted only when that bit is set.
     */
    public JourneyPlannerParams(Location location, RequestPoi requestPoi, RequestPoi requestPoi2, TimeFilter timeFilter, boolean isFullBottomDrawer, boolean isRecalculateRoute, JourneyResultNavigateSources journeyResultNavigateSources, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : location, (mask & 2) != 0 ? null : requestPoi, (mask & 4) != 0 ? null : requestPoi2, (mask & 8) != 0 ? null : timeFilter, (mask & 16) != 0 ? true : isFullBottomDrawer, (mask & 32) == 0 ? isRecalculateRoute : false, (mask & 64) != 0 ? JourneyResultNavigateSources.FROM_OTHERS : journeyResultNavigateSources);
    }

    public final RequestPoi getDepartLocation() {
        return departLocation;
    }

    @NotNull
    public final JourneyResultNavigateSources getFromSource() {
        return fromSource;
    }

    public final RequestPoi getTargetLocation() {
        return this.targetLocation;
    }

    public final TimeFilter getTimeFilter() {
        return this.timeFilter;
    }

    public final Location getUserLocation() {
        return userLocation;
    }

    public final boolean isFullBottomDrawer() {
        return this.isFullBottomDrawer;
    }

    public final boolean isRecalculateRoute() {
        return this.isRecalculateRoute;
    }

    public final void setDepartLocation(RequestPoi requestPoi) {
        this.departLocation = requestPoi;
    }

    public final void setFromSource(@NotNull JourneyResultNavigateSources journeyResultNavigateSources) {
        // Rejects null so that getFromSource keeps its @NotNull guarantee.
        Intrinsics.checkParameterIsNotNull(journeyResultNavigateSources, "<set-?>");
        this.fromSource = journeyResultNavigateSources;
    }

    public final void setFullBottomDrawer(boolean isFullBottomDrawer) {
        this.isFullBottomDrawer = isFullBottomDrawer;
    }

    public final void setRecalculateRoute(boolean isRecalculateRoute) {
        this.isRecalculateRoute = isRecalculateRoute;
    }

    public final void setTargetLocation(RequestPoi requestPoi) {
        this.targetLocation = requestPoi;
    }

    public final void setTimeFilter(TimeFilter timeFilter) {
        this.timeFilter = timeFilter;
    }

    public final void setUserLocation(Location location) {
        this.userLocation = location;
    }

}
