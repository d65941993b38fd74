/*
 * Holds map display settings read from JSON through Gson, which matches the SerializedName keys to
 * these fields. Four lists give ZoomConfig entries for the default, familiar, intent and
 * accessibility states. Three booleans and one float carry the remaining switches. Every field is
 * final and is exposed only through a getter.
 */
package com.cyletec.map.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HereNowMapConfig {
    /**
     * This is the one state list the constructor does not null-check, so callers of
     * getAccessibilityState must handle null.
     */
    @SerializedName("accessibility_state")
    private final List<ZoomConfig> accessibilityState;
    @SerializedName("default_state")
    private final List<ZoomConfig> defaultState;
    @SerializedName("familiar_state")
    private final List<ZoomConfig> familiarState;
    @SerializedName("intent_state")
    private final List<ZoomConfig> intentState;
    @SerializedName("hide_coverage_route_when_highlight_station")
    private final boolean shouldHideCoverageRouteWhenHighlightStation;
    @SerializedName("should_show_intent_route")
    private final boolean shouldShowIntentRoute;
    /**
     * The JSON keys are worded differently from the fields; for example,
     * "show_icon_disruption_station_board" fills showDisruptionIconInStationBoard. Changing an
     * annotation string stops existing JSON from filling that field.
     */
    @SerializedName("show_icon_disruption_station_board")
    private final boolean showDisruptionIconInStationBoard;
    /**
     * Read as a float, so a JSON integer such as 14 becomes 14.0.
     */
    @SerializedName("zoom_level_to_calculate_mobility_overlap")
    private final float zoomLevelToCalculateMobilityOverlap;

    /**
     * The argument order differs from the field order: the three checked lists come first, then
     * accessibilityState, the two show flags, the hide flag and the zoom level. The null checks
     * run only when this constructor is called. Gson's reflective path can build instances without
     * calling it.
     */
    public HereNowMapConfig(List<ZoomConfig> defaultState, List<ZoomConfig> familiarState, List<ZoomConfig> intentState, List<ZoomConfig> accessibilityState, boolean showDisruptionIconInStationBoard, boolean shouldShowIntentRoute, boolean shouldHideCoverageRouteWhenHighlightStation, float zoomLevelToCalculateMobilityOverlap) {
        Intrinsics.checkParameterIsNotNull(defaultState, "defaultState");
        Intrinsics.checkParameterIsNotNull(familiarState, "familiarState");
        Intrinsics.checkParameterIsNotNull(intentState, "intentState");
        this.defaultState = defaultState;
        this.familiarState = familiarState;
        this.intentState = intentState;
        this.accessibilityState = accessibilityState;
        this.showDisruptionIconInStationBoard = showDisruptionIconInStationBoard;
        this.shouldShowIntentRoute = shouldShowIntentRoute;
        this.shouldHideCoverageRouteWhenHighlightStation = shouldHideCoverageRouteWhenHighlightStation;
        this.zoomLevelToCalculateMobilityOverlap = zoomLevelToCalculateMobilityOverlap;
    }

    public final List<ZoomConfig> getAccessibilityState() {
        return this.accessibilityState;
    }

    public final List<ZoomConfig> getDefaultState() {
        return this.defaultState;
    }

    public final List<ZoomConfig> getFamiliarState() {
        return this.familiarState;
    }

    public final List<ZoomConfig> getIntentState() {
        return this.intentState;
    }

    public final boolean getShouldHideCoverageRouteWhenHighlightStation() {
        return this.shouldHideCoverageRouteWhenHighlightStation;
    }

    public final boolean getShouldShowIntentRoute() {
        return this.shouldShowIntentRoute;
    }

    public final boolean getShowDisruptionIconInStationBoard() {
        return this.showDisruptionIconInStationBoard;
    }

    public final float getZoomLevelToCalculateMobilityOverlap() {
        return this.zoomLevelToCalculateMobilityOverlap;
    }
}
