/*
 * Holds the map's display settings, with each property mapped by Gson's SerializedName annotations
 * to a JSON key. Most settings are zoom thresholds or zoom ranges that decide when labels,
 * stations, routes, vehicles and coverage appear or how large markers are drawn. Nested classes
 * group related ranges and scale values. PlatformLabelConfig is itself a map from a
 * mode-of-transit key to a zoom range, and an all_mot entry overrides every per-mode entry.
 */
package com.cyletec.map.data.model

import com.cyletec.utils.impls.math.FloatRange
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Every property is read-only. The nullable properties with null defaults are the optional
 * settings; the others have no fallback in this constructor.
 */
class MapConfig(
    @SerializedName("home_name") val homeName: String,
    @SerializedName("first_time_zoom_level") val firstTimeZoomLevel: Float,
    @SerializedName("home_location") val homeLocation: Location,
    @SerializedName("min_zoom_level") val minZoomLevel: Float? = null,
    @SerializedName("first_time_in_bounding_zoom_level") val firstTimeInBoundingZoomLevel: Float? = null,
    @SerializedName("map_animate_zoom_range") val mapAnimateZoomLevelRange: ZoomLevelRange,
    @SerializedName("information_label_zoom_range") val informationLabelZoomRange: ZoomLevelRange,
    @SerializedName("station_label_zoom_range") val stationZoomRange: ZoomLevelRange,
    @SerializedName("route_zoom_range") val routeZoomRange: ZoomLevelRange,
    @SerializedName("platform_station_label_config") val platformStationLabelConfig: PlatformLabelConfig,
    @SerializedName("center_default_view_location") val centerDefaultViewLocation: Location? = null,
    @SerializedName("zoom_level_of_default_view") val zoomLevelOfDefaultView: Float? = null,
    @SerializedName("operator_bound") val operatorBound: List<Location>,
    @SerializedName("vehicle_isometric_config") val vehicleIsometricConfig: VehicleIsometricConfig,
    @SerializedName("should_show_stop") val shouldShowStop: Boolean,
    @SerializedName("remove_overlap_station_zoom_level") val removeOverlapStationZoomLevel: Float,
    @SerializedName("supported_mots") val supportedMoTs: List<MoT>,
    @SerializedName("limit_num_vehicle") val numberOfLimitVehicle: Int,
    @SerializedName("should_show_coverage_route") val shouldShowCoverageRoute: Boolean,
    @SerializedName("show_coverage_min_zoom") val showCoverageMinZoom: Float,
    @SerializedName("limit_route_request") val limitRouteRequest: Int,
    @SerializedName("use_client_vehicle_position") val shouldUseClientVehiclePosition: Boolean,
    @SerializedName("limit_num_predicted_station") val limitOfNumberPredictedStation: Int,
    @SerializedName("default_mot") val defaultMOT: String,
    @SerializedName("should_show_depart_vehicle_label") val shouldShowDepartVehicleLabel: Boolean,
    @SerializedName("max_distance_to_request_walking_leg") val maxDistanceToRequestWalkingRoute: Float,
    @SerializedName("dynamic_route_color_enabled") val isDynamicRouteColorEnabled: Boolean,
    @SerializedName("show_public_station_zoom_config") val showPublicStationZoomConfig: ShowPublicStationZoomConfig,
    @SerializedName("show_mobility_zoom_config") val showMobilityZoomConfig: ShowMobilityZoomConfig,
    @SerializedName("show_shared_vehicle_location_zoom_config") val showSharedVehicleLocationZoomConfig: ShowSharedVehicleLicationZoomConfig,
    @SerializedName("marker_scaled_size_zoom_config") val markerScaledSizeConfig: List<ZoomLevelScaleFactor>,
    @SerializedName("show_station_name_zoom_config") val showStationNameZoomConfig: ShowStationNameZoomConfig,
    @SerializedName("list_priority_mot") val listPriorityMOT: List<String>,
    @SerializedName("coverage_routes_mots") val listCoverageRouteMoT: List<String>,
    @SerializedName("walking_route_support_mot_list") val listSupportMot: LocationType,
    @SerializedName("exclude_mot_station_label") val listExcludingMotStation: List<String>,
    @SerializedName("familiar_state_marker_scale_config") val familiarStateMarkerScaleConfig: FamiliarStateIsometricConfig,
    @SerializedName("threshold_zoom_level_stations") val thresholdZoomLevelStations: Float
) {
    companion object {
        /**
         * Reserved key looked up before the requested mode in PlatformLabelConfig, so when present
         * it decides the result for every mode.
         */
        const val ALL_MOT = "all_mot"
    }

    // Describes one supported mode of transit by its type string; each capability flag defaults to
    // false when built in Kotlin without it.
    class MoT(
        @SerializedName("type") val type: String,
        @SerializedName("active_supported") val activeSupported: Boolean = false,
        @SerializedName("idle_supported") val idleSupported: Boolean = false,
        @SerializedName("parent_stations_supported") val parentStationsSupported: Boolean = false
    )

    // The JSON key is lng, but the Kotlin property is named lon.
    class Location(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lng") val lon: Double
    )

    // Groups type-name lists under the child, parent and entry JSON keys.
    class LocationType(
        @SerializedName("child") val childType: List<String>,
        @SerializedName("parent") val parentType: List<String>,
        @SerializedName("entry") val entryType: List<String>
    )

    // Inclusive zoom window; end defaults to 30f when the Kotlin constructor is called without it.
    class ZoomLevelRange(
        @SerializedName("start") val start: Float,
        @SerializedName("end") val end: Float = 30f
    ) {
        /**
         * Both bounds count: with start 12 and end 30, zoom 12 and 30 are visible but 11.9 is not.
         * If start is greater than end, the range is empty and nothing is visible.
         */
        fun isVisible(zoomLevel: Float) = zoomLevel in start..end
    }

    // Four size tiers, each pairing a zoom level with a scale factor.
    class VehicleIsometricConfig(
        @SerializedName("dot") val dot: IsometricConfig,
        @SerializedName("small") val small: IsometricConfig,
        @SerializedName("medium") val medium: IsometricConfig,
        @SerializedName("large") val large: IsometricConfig
    )

    // One size tier: the zoom level it is tied to and the scale applied to the marker.
    class IsometricConfig(
        @SerializedName("zoom_level") val zoomLevel: Float,
        @SerializedName("scale") val scale: Float
    )

    // Holds a single medium tier under the familiar_state_marker_scale_config key.
    class FamiliarStateIsometricConfig(
        @SerializedName("medium") val medium: IsometricConfig
    )

    // Separate ranges for four station display modes. Nothing here checks that they are disjoint
    // or cover every zoom level.
    class ShowPublicStationZoomConfig(
        @SerializedName("no_station") val noStation: ZoomLevelRange,
        @SerializedName("parent_station") val parentStation: ZoomLevelRange,
        @SerializedName("parent_and_orphan_child") val parentAndOrphanChild: ZoomLevelRange,
        @SerializedName("child_station") val childStation: ZoomLevelRange
    )

    // A single zoom range for mobility stations.
    class ShowMobilityZoomConfig(
        @SerializedName("station") val station: ZoomLevelRange
    )

    // Small and large zoom ranges for shared-vehicle locations.
    class ShowSharedVehicleLicationZoomConfig(
        @SerializedName("small") val small: ZoomLevelRange,
        @SerializedName("large") val large: ZoomLevelRange
    )

    // Pairs a zoom range with the marker scale used inside it. MapConfig holds a list of these.
    class ZoomLevelScaleFactor(
        @SerializedName("zoom_level") val level: ZoomLevelRange,
        @SerializedName("scale_size") val scaleFactor: Float
    )

    // Three ranges for how many station names to show.
    class ShowStationNameZoomConfig(
        @SerializedName("no_station_name") val noStationName: ZoomLevelRange,
        @SerializedName("predicted_station_name_only") val predictedStation: ZoomLevelRange,
        @SerializedName("all_station_name") val allStationName: ZoomLevelRange
    )

    // Extends HashMap so the JSON object becomes a map of mode key to zoom range.
    class PlatformLabelConfig : HashMap<String, ZoomLevelRange>() {
        // An "all_mot" entry applies to every mode of transit
        private fun getPlatformStationLabelConfigByMoT(modeOfTransit: String): ZoomLevelRange? {
            // The mode is lowercased with the device's default locale before the lookup, so "BUS"
            // finds a "bus" key. Keys stored in uppercase never match.
            return get(ALL_MOT) ?: get(modeOfTransit.lowercase(Locale.getDefault()))
        }

        fun shouldShowPlatformStationLabel(modeOfTransit: String, zoomLevel: Float): Boolean {
            // A mode with no entry and no all_mot entry yields false at any zoom. Otherwise the
            // zoom test is delegated to a FloatRange built from the entry's start and end.
            return getPlatformStationLabelConfigByMoT(modeOfTransit)?.let {
                FloatRange(it.start, it.end).contains(zoomLevel)
            } ?: false
        }

        fun shouldDrawPlatformStationLabel(modeOfTransit: String): Boolean {
            // Checks only that an entry exists, whatever the zoom. When all_mot is present, this
            // returns true for every mode.
            return getPlatformStationLabelConfigByMoT(modeOfTransit) != null
        }
    }
}
