/*
 * Holds the app-wide map settings read once from a MapConfig and answers zoom-dependent visibility
 * questions for stations, stops, coverage routes, mobility stations and shared vehicles. The
 * constructor converts most values up front: locations become LatLng, the operator bound becomes a
 * LatLngBounds, the supported modes are filtered into two type lists, and the zoom ranges become
 * FloatRange values. The public-station, mobility and shared-vehicle zoom windows are instead read
 * from mapConfig on each call. One shared copy lives in the static instance field, which
 * Companion.init must set before getInstance or getSojoMapConfig is called.
 */
package com.cyletec.map.data;

import com.cyletec.map.data.model.MapConfig;
import com.cyletec.utils.impls.math.FloatRange;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import java.util.List;

public final class CommonMapConfig {
    public static CommonMapConfig instance;
    public static final Companion Companion = new Companion();

    /**
     * Kept after construction because the station, mobility and shared-vehicle checks read their
     * zoom windows from it on every call.
     */
    private final MapConfig mapConfig;
    private final boolean SHOULD_SHOW_STOP;
    private final boolean SHOULD_SHOW_COVERAGE_ROUTE;
    private final float SHOW_COVERAGE_MAP_ZOOM_LEVEL;
    public final Float FIRST_TIME_IN_BOUNDING_ZOOM_LEVEL;
    public final Float MIN_ZOOM_LEVEL;
    public final float START_ZOOM_LEVEL;
    public final float FIRST_TIME_ZOOM_LEVEL;
    private final LatLng CENTER_OF_DEFAULT_VIEW_LAT_LNG;
    private final Float ZOOM_LEVEL_OF_DEFAULT_VIEW;
    public final LatLngBounds REGION_LAT_LNG_BOUNDS;
    public final LatLng MAIN_STATION_LAT_LNG;
    private final int LIMIT_ROUTE_REQUEST;
    private final List<String> SUPPORTED_IDLE_MOTS;
    private final List<String> SUPPORTED_PARENT_STATIONS_MOTS;
    private final String DEFAULT_MOT;
    public final float MAX_DISTANCE_TO_REQUEST_WALKING_ROUTE;
    public final FloatRange ROUTE_ZOOM_RANGE;
    public final FloatRange STATION_ZOOM_RANGE;
    public final FloatRange INFORMATION_LABEL_ZOOM_RANGE;
    public final List<String> LIST_PRIORITY_MOT;
    private final List<String> LIST_COVERAGE_ROUTE_MOT;
    public final List<String> LIST_EXCLUDING_MOT_STATION_LABEL;
    private final MapConfig.PlatformLabelConfig PLATFORM_STATION_LABEL_CONFIG;
    private final float THRESHOLD_ZOOM_LEVEL_STATIONS;

    /**
     * A null home location, an empty operator bound or a null zoom range makes construction fail,
     * because each of them is dereferenced here.
     */
    public CommonMapConfig(MapConfig mapConfig) {
        this.mapConfig = mapConfig;
        SHOULD_SHOW_STOP = this.mapConfig.getShouldShowStop();
        SHOULD_SHOW_COVERAGE_ROUTE = this.mapConfig.getShouldShowCoverageRoute();
        SHOW_COVERAGE_MAP_ZOOM_LEVEL = this.mapConfig.getShowCoverageMinZoom();
        FIRST_TIME_IN_BOUNDING_ZOOM_LEVEL = this.mapConfig.getFirstTimeInBoundingZoomLevel();
        MIN_ZOOM_LEVEL = this.mapConfig.getMinZoomLevel();
        // Only the lower end of the animate zoom range is kept, as the start zoom.
        START_ZOOM_LEVEL = this.mapConfig.getMapAnimateZoomLevelRange().getStart();
        FIRST_TIME_ZOOM_LEVEL = this.mapConfig.getFirstTimeZoomLevel();
        MapConfig.Location centerDefaultViewLocation = this.mapConfig.getCenterDefaultViewLocation();
        // The default-view center is optional, so it stays null when unset and callers of its
        // getter must handle null.
        CENTER_OF_DEFAULT_VIEW_LAT_LNG = centerDefaultViewLocation != null ? toLatLng(centerDefaultViewLocation) : null;
        ZOOM_LEVEL_OF_DEFAULT_VIEW = this.mapConfig.getZoomLevelOfDefaultView();
        // The first bound point becomes the southwest corner and the last the northeast corner.
        // Any points in between are ignored, and an empty list throws NoSuchElementException.
        REGION_LAT_LNG_BOUNDS = new LatLngBounds(toLatLng(CollectionsKt.first(this.mapConfig.getOperatorBound())),
                toLatLng(CollectionsKt.last(this.mapConfig.getOperatorBound())));
        MAIN_STATION_LAT_LNG = toLatLng(this.mapConfig.getHomeLocation());
        LIMIT_ROUTE_REQUEST = this.mapConfig.getLimitRouteRequest();
        // Keeps the type of each supported mode whose idle flag is set, in the source order; modes
        // with the flag unset are dropped.
        SUPPORTED_IDLE_MOTS = SequencesKt.toList(SequencesKt.map(
                SequencesKt.filter(CollectionsKt.asSequence(this.mapConfig.getSupportedMoTs()),
                        moT -> moT.getIdleSupported()),
                moT -> moT.getType()));
        // Same filter as above, but on the parent-stations flag.
        SUPPORTED_PARENT_STATIONS_MOTS = SequencesKt.toList(SequencesKt.map(
                SequencesKt.filter(CollectionsKt.asSequence(this.mapConfig.getSupportedMoTs()),
                        moT -> moT.getParentStationsSupported()),
                moT -> moT.getType()));
        DEFAULT_MOT = this.mapConfig.getDefaultMOT();
        MAX_DISTANCE_TO_REQUEST_WALKING_ROUTE = this.mapConfig.getMaxDistanceToRequestWalkingRoute();
        // Copied into FloatRange so that shouldShowStations can call contains on it.
        ROUTE_ZOOM_RANGE = new FloatRange(this.mapConfig.getRouteZoomRange().getStart(),
                this.mapConfig.getRouteZoomRange().getEnd());
        STATION_ZOOM_RANGE = new FloatRange(this.mapConfig.getStationZoomRange().getStart(),
                this.mapConfig.getStationZoomRange().getEnd());
        INFORMATION_LABEL_ZOOM_RANGE = new FloatRange(
                this.mapConfig.getInformationLabelZoomRange().getStart(),
                this.mapConfig.getInformationLabelZoomRange().getEnd()
        );
        LIST_PRIORITY_MOT = this.mapConfig.getListPriorityMOT();
        LIST_COVERAGE_ROUTE_MOT = this.mapConfig.getListCoverageRouteMoT();
        LIST_EXCLUDING_MOT_STATION_LABEL = this.mapConfig.getListExcludingMotStation();
        PLATFORM_STATION_LABEL_CONFIG = this.mapConfig.getPlatformStationLabelConfig();
        THRESHOLD_ZOOM_LEVEL_STATIONS = this.mapConfig.getThresholdZoomLevelStations();
    }

    /**
     * Builds a Google Maps LatLng from the location's lat and lon; a null location fails with
     * NullPointerException.
     */
    private LatLng toLatLng(MapConfig.Location location) {
        return new LatLng(location.getLat(), location.getLon());
    }

    public final LatLng getCENTER_OF_DEFAULT_VIEW_LAT_LNG() {
        return CENTER_OF_DEFAULT_VIEW_LAT_LNG;
    }

    public final String getDEFAULT_MOT$map_switzerlandRelease() {
        return DEFAULT_MOT;
    }

    public final Float getFIRST_TIME_IN_BOUNDING_ZOOM_LEVEL() {
        return FIRST_TIME_IN_BOUNDING_ZOOM_LEVEL;
    }

    public final float getFIRST_TIME_ZOOM_LEVEL() {
        return FIRST_TIME_ZOOM_LEVEL;
    }

    public final FloatRange getINFORMATION_LABEL_ZOOM_RANGE$map_switzerlandRelease() {
        return INFORMATION_LABEL_ZOOM_RANGE;
    }

    public final int getLIMIT_ROUTE_REQUEST$map_switzerlandRelease() {
        return LIMIT_ROUTE_REQUEST;
    }

    public final List<String> getLIST_COVERAGE_ROUTE_MOT$map_switzerlandRelease() {
        return LIST_COVERAGE_ROUTE_MOT;
    }

    public final List<String> getLIST_EXCLUDING_MOT_STATION_LABEL$map_switzerlandRelease() {
        return LIST_EXCLUDING_MOT_STATION_LABEL;
    }

    public final List<String> getLIST_PRIORITY_MOT$map_switzerlandRelease() {
        return LIST_PRIORITY_MOT;
    }

    public final LatLng getMAIN_STATION_LAT_LNG() {
        return MAIN_STATION_LAT_LNG;
    }

    public final float getMAX_DISTANCE_TO_REQUEST_WALKING_ROUTE$map_switzerlandRelease() {
        return MAX_DISTANCE_TO_REQUEST_WALKING_ROUTE;
    }

    public final Float getMIN_ZOOM_LEVEL() {
        return MIN_ZOOM_LEVEL;
    }

    public final LatLngBounds getREGION_LAT_LNG_BOUNDS() {
        return REGION_LAT_LNG_BOUNDS;
    }

    public final FloatRange getROUTE_ZOOM_RANGE$map_switzerlandRelease() {
        return ROUTE_ZOOM_RANGE;
    }

    public final float getSTART_ZOOM_LEVEL() {
        return START_ZOOM_LEVEL;
    }

    public final FloatRange getSTATION_ZOOM_RANGE$map_switzerlandRelease() {
        return STATION_ZOOM_RANGE;
    }

    public final List<String> getSUPPORTED_IDLE_MOTS() {
        return SUPPORTED_IDLE_MOTS;
    }

    public final List<String> getSUPPORTED_PARENT_STATIONS_MOTS() {
        return SUPPORTED_PARENT_STATIONS_MOTS;
    }

    public final Float getZOOM_LEVEL_OF_DEFAULT_VIEW() {
        return ZOOM_LEVEL_OF_DEFAULT_VIEW;
    }

    public final boolean shouldDrawPlatformStationLabel(String modeOfTransit) {
        return PLATFORM_STATION_LABEL_CONFIG.shouldDrawPlatformStationLabel(modeOfTransit);
    }

    public final boolean shouldShowPlatformStationLabel(String modeOfTransit, float zoom) {
        return PLATFORM_STATION_LABEL_CONFIG.shouldShowPlatformStationLabel(modeOfTransit, zoom);
    }

    /**
     * Uses FloatRange.contains on the station range, unlike the explicit start-inclusive,
     * end-exclusive comparisons in the checks below.
     */
    public final boolean shouldShowStations(float latestZoomLevel) {
        return STATION_ZOOM_RANGE.contains(latestZoomLevel);
    }

    /**
     * A stop is shown only when stops are enabled and the zoom lies outside the no-station window.
     * With that window at 0 to 12, zoom 11 hides stops and zoom 12 shows them.
     */
    public final boolean shouldShowStop(float currentZoomLevel) {
        return SHOULD_SHOW_STOP && !shouldShowNoStation(currentZoomLevel);
    }

    /**
     * Start is inclusive and end is exclusive: with a child window of 15 to 18, zoom 15 passes and
     * zoom 18 does not. The four station windows are checked independently, so overlapping
     * settings can make several of them true at once.
     */
    public final boolean shouldShowChildStation(float currentZoomLevel) {
        return currentZoomLevel >= mapConfig.getShowPublicStationZoomConfig().getChildStation().getStart()
                && currentZoomLevel < mapConfig.getShowPublicStationZoomConfig().getChildStation().getEnd();
    }

    public final boolean shouldShowNoStation(float currentZoomLevel) {
        return currentZoomLevel >= mapConfig.getShowPublicStationZoomConfig().getNoStation().getStart()
                && currentZoomLevel < mapConfig.getShowPublicStationZoomConfig().getNoStation().getEnd();
    }

    public final boolean shouldShowParentStations(float currentZoomLevel) {
        return currentZoomLevel >= mapConfig.getShowPublicStationZoomConfig().getParentStation().getStart()
                && currentZoomLevel < mapConfig.getShowPublicStationZoomConfig().getParentStation().getEnd();
    }

    public final boolean shouldShowParentAndOrphanChildStations(float currentZoomLevel) {
        return currentZoomLevel >= mapConfig.getShowPublicStationZoomConfig().getParentAndOrphanChild().getStart()
                && currentZoomLevel < mapConfig.getShowPublicStationZoomConfig().getParentAndOrphanChild().getEnd();
    }

    /**
     * Both the feature flag and the minimum zoom must hold. With a minimum of 10, zoom 9.9 returns
     * false even when the flag is on.
     */
    public final boolean shouldShowCoverageRoutes(float currentZoomLevel) {
        return SHOULD_SHOW_COVERAGE_ROUTE && currentZoomLevel >= SHOW_COVERAGE_MAP_ZOOM_LEVEL;
    }

    /**
     * Picks the mode list used to request a walking route to a location of the given type code.
     * Station codes get the parent list, stop and orphan codes get the child list, entry/exit
     * codes get the entry list, and any other code gets an empty list. A null type throws
     * NullPointerException from the string switch.
     */
    public final List<String> getSupportiveMotListToRequestWalkingRoute(String type) {
        switch (type) {
            case LocationType.STATION: {
                return this.mapConfig.getListSupportMot().getParentType();
            }
            case LocationType.STATION_MTA: {
                return this.mapConfig.getListSupportMot().getParentType();
            }
            case LocationType.ACTUAL_STOP:
            case LocationType.ORPHAN_STOP: {
                return this.mapConfig.getListSupportMot().getChildType();
            }
            case LocationType.STOP_ENTRY_EXIT: {
                return this.mapConfig.getListSupportMot().getEntryType();
            }
            case LocationType.STOP_ENTRY_EXIT_MTA: {
                return this.mapConfig.getListSupportMot().getEntryType();
            }
            default: {
                return CollectionsKt.emptyList();
            }
        }
    }

    /**
     * We want to show mobility stations from a certain level.
     */
    public final boolean shouldShowMobilityStation(float currentZoomLevel) {
        return currentZoomLevel >= mapConfig.getShowMobilityZoomConfig().getStation().getStart()
                && currentZoomLevel < mapConfig.getShowMobilityZoomConfig().getStation().getEnd();
    }

    /**
     * The window runs from the small tier's start to the large tier's end, so it spans both tiers.
     * With small 14 to 16 and large 16 to 20, any zoom from 14 up to but excluding 20 passes.
     */
    public final boolean shouldShowSharedVehicleLocation(float currentZoomLevel) {
        return currentZoomLevel >= mapConfig.getShowSharedVehicleLocationZoomConfig().getSmall().getStart()
                && currentZoomLevel < mapConfig.getShowSharedVehicleLocationZoomConfig().getLarge().getEnd();
    }

    /**
     * True if either mobility stations or shared vehicles are visible at this zoom.
     */
    public final boolean shouldShowMobilityServicePoints(float currentZoomLevel) {
        return shouldShowMobilityStation(currentZoomLevel) || shouldShowSharedVehicleLocation(currentZoomLevel);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Throws Kotlin's UninitializedPropertyAccessException naming instance when init has not
         * run, so the return below is reached only with a non-null config.
         */
        public final CommonMapConfig getInstance() {
            CommonMapConfig config = CommonMapConfig.instance;
            if (config == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
            }
            return config;
        }

        /**
         * Identical to setInstance; a second call replaces the shared config for every later
         * getInstance call.
         */
        public final void init(CommonMapConfig commonMapConfig) {
            setInstance(commonMapConfig);
        }

        public final void setInstance(CommonMapConfig config) {
            CommonMapConfig.instance = config;
        }
    }
}
