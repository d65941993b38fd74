/*
 * Draws a journey's legs on a Google map as route polylines, station icons and label markers, and
 * keeps them current as location, zoom and map focus change. Data comes in from the view model:
 * each leg list triggers a full redraw, each location update adjusts walking-leg content and the
 * camera, and each walking route replaces the static dotted walking leg with a dynamic one. Every
 * drawn element sits in a bag for its kind and carries a tag from the tag helper, so duplicates
 * are skipped and elements can be found again by leg id. ignoreVisibilityTags keeps elements
 * hidden on purpose hidden when zoom-based visibility is recomputed. Focus events are dropped
 * until elementsRendered is true, and location updates are dropped while a focus animation runs.
 */
package com.cyletec.map.layer.journey.bookmark

import android.location.Location
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.assistance.models.AssistanceSharedConst
import com.cyletec.assistance.models.JourneyMapFocus
import com.cyletec.assistance.models.JourneyMapFocusState
import com.cyletec.core.achitecture.resource.ResourceProviderImpl
import com.cyletec.core.common.extensions.getTransitLegIconMarker20
import com.cyletec.map.R
import com.cyletec.map.data.model.MapLegData
import com.cyletec.map.data.model.MapPoiData
import com.cyletec.map.data.model.StationType
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.extensions.isIntersectAny
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.marker.BUBBLE_ANCHORS
import com.cyletec.map.marker.MarkerAnchor
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.WalkingMarker
import com.cyletec.map.marker.assistance.EntryExitLabelMarker
import com.cyletec.map.marker.assistance.IntermediateStopLabelMarker
import com.cyletec.map.marker.assistance.MiddleStationLabelMarker
import com.cyletec.map.marker.assistance.PlatformStationLabelMarker
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.map.marker.base.SupportAnchorMarker
import com.cyletec.map.widget.drawable.IntermediateStationDrawable
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.extensions.common.assignValues
import com.cyletec.utils.extensions.common.exceptThis
import com.cyletec.utils.extensions.common.toBitmap
import com.cyletec.utils.extensions.common.toLocation
import com.cyletec.utils.extensions.common.delayRxAction
import com.cyletec.utils.extensions.vibesdk.latLng
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.googlemap.SimpleCancelableCallback
import com.cyletec.utils.impls.math.FloatRange
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The constructor needs fragment.mapWrapper to be non-null, because the !! throws otherwise.
 * journey is a var so that update can swap it.
 */
class BookmarkJourneyLayer(
    private var journey: VibeJourney,
    val fragment: BaseMapFragment
) : AbstractMapLayer(fragment.mapWrapper!!) {

    companion object {

        /**
         * Walking duration labels, static or dynamic, are drawn only for durations of at least
         * this many milliseconds (60000).
         */
        private val ONE_MINUTE_IN_MILLISECOND = TimeUnit.MINUTES.toMillis(1)
        /**
         * This dot-and-gap pattern is shared by static walking-leg routes and the dynamic walking
         * route.
         */
        private val PATTERN_DOT_GAP = listOf(Dot(), Gap(20f))
        /**
         * This zoom is used when a focus targets a single POI rather than the bounds of a leg.
         */
        private const val FOCUS_POI_ZOOM_LEVEL = 18.5f

        /**
         * Zoom range (15 to 21) for entry/exit labels, platform labels, guidance station icons and
         * intermediate stop names.
         */
        internal val INFORMATION_ELEMENT_ZOOM_RANGE =
                FloatRange(15f, 21f)
    }

    /**
     * Host hooks: currentLocation is the anchor point for the dynamic walking label, and no label
     * is drawn when it is null. onJourneyRendered fires after every full render.
     */
    interface Delegate {

        val currentLocation: LatLng?

        fun onJourneyRendered(journey: VibeJourney)
    }

    /**
     * Obtained from the layer's own viewModelStore with the fragment's factory. It is created
     * lazily on first use, which happens in init.
     */
    private val viewModel: BookmarkLayerViewModel by lazy {
        ViewModelProvider(viewModelStore, fragment.factory)[BookmarkLayerViewModel::class.java]
    }

    /**
     * requireContext throws if the fragment is not attached. The padding fields below read this
     * during construction, so the fragment must be attached when the layer is built.
     */
    private val resProvider: ResourceProviderImpl by lazy {
        ResourceProviderImpl(fragment.requireContext())
    }

    /**
     * This flag is false while renderJourneyOnMap redraws. Until it becomes true, location updates
     * are ignored and focus broadcasts are aborted.
     */
    private var elementsRendered = false
    /**
     * Set when a focus animation starts and cleared in its callback's onFinished. Location updates
     * are ignored in between.
     */
    private var isHandlingFocusEvent = false
    /**
     * The walking leg tied to the current focus. Both static and dynamic walking duration labels
     * are drawn only when their leg equals this value.
     */
    private var currentWalkingLegData: MapLegData? = null
    /**
     * Rebuilt on every render. It is read by focus handling and by location-based reframing, which
     * must not run before the first render assigns it.
     */
    private lateinit var focusEvaluation: MapFocusFrameEvaluation
    private val tagHelper = BookmarkJourneyLayerTagHelper()
    /**
     * Holds the pending delayed repositioning. It is disposed before any reschedule so that only
     * one run is queued.
     */
    private var repositioningMarkersTask: Disposable? = null
    /**
     * At most one dynamic walking route exists at a time. It is replaced on each new walking route
     * and removed when the static leg is restored.
     */
    private var dynamicWalkingRoute: Polyline? = null
    /**
     * The single dynamic walking duration label, placed at the user's current location.
     */
    private var dynamicWalkingDurationLabel: BaseMarker? = null

    /**
     * Each bag owns the drawn elements of one kind, so visibility can be set per kind and tags can
     * be checked before drawing to avoid duplicates.
     */
    private val routesBag = arrayListOf<Polyline>()
    private val intermediateStopIconBag = arrayListOf<Marker>()
    private val intermediateStopNameBag = arrayListOf<BaseMarker>()
    private val guidanceWalkingLegStationIconBag = arrayListOf<Marker>()
    private val guidanceWalkingLegStationNameBag = arrayListOf<BaseMarker>()
    private val transportStationIconBag = arrayListOf<Marker>()
    private val transportStationNameBag = arrayListOf<BaseMarker>()
    private val transportStationPlatformBag = arrayListOf<BaseMarker>()
    private val entryExitMarkerBag = arrayListOf<BaseMarker>()
    private val staticWalkingDurationLabelBag = arrayListOf<BaseMarker>()
    private var ignoreVisibilityTags = hashSetOf<Any>() // tags of elements hidden on purpose

    /**
     * Holds the legs of the latest render. It serves as the lock in renderJourneyOnMap and is
     * searched by leg id when a dynamic walking route arrives.
     */
    private val currentLegsData = arrayListOf<MapLegData>()

    /**
     * Set by the host. When it is null, no dynamic walking label is drawn and no render
     * notification is sent.
     */
    var delegate: Delegate? = null

    /**
     * When the POI focus animation ends, draws the labels for that POI and the walking leg related
     * to it.
     */
    private inner class FocusPoiCallback(
        private val poiData: MapPoiData,
        private val mapLegData: MapLegData,
        onFinished: () -> Unit
    ) : BaseFocusCallback(onFinished) {
        override fun onDrawMarkers() {
            drawFocusedPoiMapElements(poiData, mapLegData)
        }
    }

    /**
     * When the leg focus animation ends, draws the station labels for that leg.
     */
    private inner class FocusLegCallback(
        private val legData: MapLegData,
        onFinished: () -> Unit
    ) : BaseFocusCallback(onFinished) {
        override fun onDrawMarkers() {
            drawFocusedLegMapElements(legData)
        }
    }

    /**
     * Both cancel and finish route to onEnded. This way the focus labels are swapped and the
     * caller's onFinished runs whether the camera animation completes or is interrupted.
     */
    private open inner class BaseFocusCallback(
        private val onFinished: () -> Unit
    ) : SimpleCancelableCallback {

        /**
         * Removes only focus-specific labels (platforms, station names, and static and dynamic
         * walking durations) from the map and their bags. Icons, routes, entry/exit labels and
         * intermediate stops stay.
         */
        private fun clearMarkers() {
            transportStationPlatformBag.forEach(::clearMapElement)
            transportStationNameBag.forEach(::clearMapElement)
            staticWalkingDurationLabelBag.forEach(::clearMapElement)
            dynamicWalkingDurationLabel?.let(::clearMapElement)

            transportStationPlatformBag.clear()
            transportStationNameBag.clear()
            staticWalkingDurationLabelBag.clear()
            dynamicWalkingDurationLabel = null
        }

        open fun onDrawMarkers() {
            // no implementation by default
        }

        override fun onCancel() = onEnded()

        override fun onFinish() = onEnded()

        /**
         * Old labels are cleared first. New ones are drawn and repositioning is scheduled only
         * while the layer is still attached. onFinished always runs, so isHandlingFocusEvent is
         * reset even after removal.
         */
        override fun onEnded() {
            clearMarkers()
            if (!isRemoved) {
                onDrawMarkers()
                repositionMarkerDelay()
            }
            onFinished()
        }
    }

    /**
     * Side padding in pixels used when animating to a leg's bounds. paddingTop supplies the larger
     * top inset.
     */
    private val padding = resProvider.getDimensionInPixelSize(R.dimen.dp_35).toInt()
    private val paddingTop = resProvider.getDimensionInPixelSize(R.dimen.dp_75).toInt()
    /**
     * Line width shared by static routes and the dynamic walking route.
     */
    private val routeWidth = resProvider.getDimensionInPixelSize(R.dimen.dp_4).toFloat()

    init {
        viewModel.fetchMapLegData(journey)
        // The layer itself is the lifecycle owner for these observers. Each non-null leg list
        // triggers a full redraw.
        viewModel.mapLegData.observe(this, Observer { mapLegData ->
            mapLegData?.also(::renderJourneyOnMap)
        })
        // Only successful location results are passed on, and failures are dropped.
        viewModel.locationLiveData.observe(this, Observer {
            it.successOrNull()?.also(::onLocationChanged)
        })
        // The pair holds the leg id and the fetched walking route for that leg.
        viewModel.walkingRouteData.observe(this, Observer {
            drawDynamicWalkingRoute(it.first, it.second)
        })
        // This listener stays registered until removeLayer unregisters it.
        LocalBroadcastCenter.register<JourneyMapFocusState>(this, "AssistanceJourneyMapFocusUpdated") {
            handleMapFocusEventFromAssistance(it)
        }
    }

    /**
     * Finds the leg's route by its tag and removes it from both the map and the bag. Nothing
     * happens when no route matches.
     */
    private fun removeRoute(legData: MapLegData) {
        tagHelper.lookUpRoute(legData.legId, routesBag)?.also {
            clearMapElement(it)
            routesBag.remove(it)
        }
    }

    /**
     * Removes the leg's static duration label from the map and the bag if one exists.
     */
    private fun removeStaticWalkingDurationLabel(legData: MapLegData) {
        tagHelper.lookUpMarker(
                legData.legId,
                Identifier.STATIC_WALKING_DURATION,
                staticWalkingDurationLabelBag
        )?.also {
            clearMapElement(it)
            staticWalkingDurationLabelBag.remove(it)
        }
    }

    /**
     * Draws the planned duration at the route's midpoint. It does so only for the focused walking
     * leg, only when the duration is at least one minute and a midpoint exists, and only once per
     * tag. For example, 45000 ms draws nothing, while 90000 ms draws a label.
     */
    private fun drawStaticWalkingDurationLabel(mapLegData: MapLegData) {
        if (currentWalkingLegData != mapLegData) return

        val duration = mapLegData.durationPlanned
        val middlePoint = mapLegData.middlePointOnRoute
        if (duration >= ONE_MINUTE_IN_MILLISECOND && middlePoint != null) {

            val tag = tagHelper.generateMarkerTag(mapLegData, Identifier.STATIC_WALKING_DURATION)

            if (staticWalkingDurationLabelBag.none { it.tag == tag }) {
                val marker = WalkingMarker(middlePoint, duration)
                marker.tag = tag
                // Visibility is applied in the callback after the marker has been added to the
                // map, using INFORMATION_LABEL_ZOOM_RANGE.
                addMarkerToMap(marker) {
                    marker.isVisible = sojoMapConfig.INFORMATION_LABEL_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
                }
                staticWalkingDurationLabelBag.add(marker)
            }
        }
    }

    private fun removeDynamicWalkingDurationLabel() {
        dynamicWalkingDurationLabel?.also {
            clearMapElement(it)
            dynamicWalkingDurationLabel = null
        }
    }

    /**
     * Replaces the static label with the remaining walking time at the user's location. The static
     * label is hidden through adjustMapElementVisibilityCompletely, so its tag is recorded and
     * zoom updates keep it hidden until restoreStaticWalkingLeg shows it again.
     */
    private fun drawDynamicWalkingDurationLabel(
        mapLegData: MapLegData,
        walkingRouteData: WalkingRouteData
    ) {
        if (currentWalkingLegData != mapLegData) return

        // Turn off the static label
        val staticDurationLabel = tagHelper.lookUpMarker(
            mapLegData.legId,
            Identifier.STATIC_WALKING_DURATION,
            staticWalkingDurationLabelBag
        )
        if (staticDurationLabel != null) {
            adjustMapElementVisibilityCompletely(staticDurationLabel, false)
        }

        // remove the current dynamic label
        removeDynamicWalkingDurationLabel()

        // The duration comes from the fetched walking route, not from the planned leg duration.
        val walkingDuration = walkingRouteData.duration.valueMillisecond
        val startPoint = delegate?.currentLocation
        // Only draw a dynamic label if the remaining duration is over than 1m
        if (walkingDuration >= ONE_MINUTE_IN_MILLISECOND && startPoint != null) {
            // generate the tag and create the marker
            val tag = tagHelper.generateMarkerTag(mapLegData, Identifier.DYNAMIC_WALKING_DURATION)
            val marker = WalkingMarker(startPoint, walkingDuration).also { it.tag = tag }
            addMarkerToMap(marker) {
                marker.isVisible = sojoMapConfig.INFORMATION_LABEL_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
            }
            // Store the marker for future reference
            dynamicWalkingDurationLabel = marker
        }
    }

    /**
     * Shows these elements only inside INFORMATION_ELEMENT_ZOOM_RANGE. For example, they are
     * hidden at zoom 14 and shown at zoom 16.
     */
    private fun adjustJourneyInfoElementVisibility() {
        val isVisible = INFORMATION_ELEMENT_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())

        entryExitMarkerBag.forEach { it.setVisible(isVisible) }
        guidanceWalkingLegStationIconBag.forEach { it.isVisible = isVisible }
        transportStationPlatformBag.forEach { it.setVisible(isVisible) }
        intermediateStopNameBag.forEach { it.setVisible(isVisible) }
    }

    /**
     * Static walking labels whose tag is in ignoreVisibilityTags are always set hidden. Every
     * other element here takes the computed isVisible.
     */
    private fun adjustJourneyInfoLabelMarkersVisibility(isForceHide: Boolean = false) {
        val isVisible = isForceHide || sojoMapConfig.INFORMATION_LABEL_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
        staticWalkingDurationLabelBag.forEach {
            if (ignoreVisibilityTags.contains(it.tag)) {
                it.setVisible(false)
            } else {
                it.setVisible(isVisible)
            }
        }
        dynamicWalkingDurationLabel?.setVisible(isVisible)
        transportStationNameBag.forEach { it.setVisible(isVisible) }
        guidanceWalkingLegStationNameBag.forEach { it.setVisible(isVisible) }
    }

    /**
     * Station icons follow sojoMapConfig.shouldShowStations for the current zoom. Both bags get
     * the same value.
     */
    private fun adjustStationMarkersVisibility() {
        val isVisible = sojoMapConfig.shouldShowStations(mapWrapper.getZoomLevel())
        intermediateStopIconBag.forEach { it.isVisible = isVisible }
        transportStationIconBag.forEach { it.isVisible = isVisible }
    }

    /**
     * Routes whose tag is in ignoreVisibilityTags stay hidden, such as a static walking leg
     * replaced by a dynamic route. The dynamic route takes the computed flag.
     */
    private fun adjustRoutesVisibility(isForceHide: Boolean = false) {
        val isVisible = isForceHide || sojoMapConfig.ROUTE_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
        routesBag.forEach {
            if (ignoreVisibilityTags.contains(it.tag)) {
                it.isVisible = false
            } else {
                it.isVisible = isVisible
            }
        }
        dynamicWalkingRoute?.isVisible = isVisible
    }

    /**
     * isForceHide is true for any non-null reason other than a user gesture. All four visibility
     * passes run on every camera idle.
     */
    private fun adjustMapElementsVisibility(reason: Int?) {
        val isForceHide = (reason != null && reason != REASON_GESTURE)

        adjustRoutesVisibility(isForceHide)
        adjustStationMarkersVisibility()
        adjustJourneyInfoLabelMarkersVisibility(isForceHide)

        adjustJourneyInfoElementVisibility()
    }

    /**
     * Handles only Marker, Polyline and BaseMarker, and returns without change for anything else,
     * including null. Hiding adds the tag to ignoreVisibilityTags and showing removes it. A null
     * tag changes visibility only. RuntimeRemoteException from the map is logged and swallowed.
     */
    private fun adjustMapElementVisibilityCompletely(mapElement: Any?, isVisible: Boolean) {
        try {
            // hidden elements keep their tag in ignoreVisibilityTags so zoom updates leave them hidden
            val tag = when (mapElement) {
                is Marker -> {
                    mapElement.isVisible = isVisible
                    mapElement.tag
                }
                is Polyline -> {
                    mapElement.isVisible = isVisible
                    mapElement.tag
                }
                is BaseMarker -> {
                    mapElement.setVisible(isVisible)
                    mapElement.tag
                }
                else -> return
            }
            if (tag != null) {
                if (isVisible) ignoreVisibilityTags.remove(tag)
                else ignoreVisibilityTags.add(tag)
            }
        } catch (e: RuntimeRemoteException) {
            Timber.e(e, "Can't hide map element")
        }
    }

    /**
     * Greedy label placement. It cancels any pending delayed run and collects the anchor-capable
     * labels that are visible and inside the viewport. For each label without a permanent anchor,
     * it then tries BUBBLE_ANCHORS in order until the label's estimated bound overlaps none of the
     * others.
     */
    private fun repositionMarker() {
        repositioningMarkersTask?.dispose()
        repositioningMarkersTask = null

        // get all marker to do the calculation
        val alMarker = getSupportMarkerAnchorMarkers()

        val alVisibleMarker = arrayListOf<SupportAnchorMarker>()
        alMarker.forEach {
            if (it.isVisible()) {
                // The viewport bounds are queried per marker. If the bounds are null, the marker
                // is not counted as visible.
                val latLngBound = mapWrapper.getVisibleLatLngBounds()
                if (latLngBound != null && latLngBound.contains(it.dynamicPosition)) {
                    alVisibleMarker.add(it)
                }
            }
        }

        val alMarkerChanged = hashSetOf<SupportAnchorMarker>()
        alVisibleMarker.forEachIndexed { index, marker ->
            if (marker.permanentAnchor || alMarkerChanged.contains(marker)) {
                return@forEachIndexed // continue for each
            }
            val otherMarkers = alVisibleMarker.exceptThis(index)
            // The bounds of the other markers are estimated once, before any anchor is tried for
            // this marker. Markers handled earlier therefore contribute their updated anchors.
            val otherUntouchableBounds = otherMarkers
                    .map { it.estimateBound(mapWrapper) // Untouchable Bounds
                    }

            var anchorIndex = 0
            var markerUntouchableBound = marker.estimateBound(mapWrapper)
            // A clear current anchor skips the loop. Otherwise the loop tries at most
            // BUBBLE_ANCHORS.size anchors, and if none fits, the last one tried stays set.
            while (markerUntouchableBound.isIntersectAny(otherUntouchableBounds)) {
                if (anchorIndex == BUBBLE_ANCHORS.size) break // anchor not match
                val newAnchor = BUBBLE_ANCHORS[anchorIndex]// try next anchor
                marker.markerAnchor = newAnchor
                markerUntouchableBound = marker.estimateBound(mapWrapper)
                anchorIndex++
            }
            // Every non-permanent visible marker lands here, even when its anchor did not change,
            // so all of them get their icon refreshed below.
            alMarkerChanged.add(marker) // remember that marker already be handled
        }

        alMarkerChanged.forEach { it.updateMarkerIcon(mapWrapper.context) }
    }

    /**
     * Debounce: each call cancels the previous pending run, so repositioning happens once, 500 ms
     * after the last call.
     */
    private fun repositionMarkerDelay() {
        repositioningMarkersTask?.dispose()
        repositioningMarkersTask = null
        repositioningMarkersTask = delayRxAction(500L, TimeUnit.MILLISECONDS) {
            repositionMarker()
        }
    }

    /**
     * Falls back to the default route color when the leg has no color of its own.
     */
    private fun displayRouteColor(data: MapLegData): Int {
        return data.routeColor ?: resProvider.getColor(R.color.colorDefaultRoute)
    }

    /**
     * Walking legs get the dot-and-gap pattern, and transit legs get a solid line. Both use the
     * leg's color and the shared width. The route tag lets lookUpRoute find the polyline by leg id
     * later.
     */
    private fun drawRoute(data: MapLegData) {
        val lineOptions = if (data.isWalkingLeg()) {
            // dashed, points, width
            PolylineOptions().pattern(PATTERN_DOT_GAP)
        } else {
            // color, points, width
            PolylineOptions()
        }

        lineOptions.color(displayRouteColor(data))
        lineOptions.width(routeWidth)
        lineOptions.addAll(data.points)
        addPolyline(lineOptions).also {
            it.tag = tagHelper.generateRouteTag(data)
            it.isVisible = sojoMapConfig.ROUTE_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
            routesBag.add(it)
        }
    }

    /**
     * Builds one bitmap per leg in the leg's color and reuses it for every stop. The zoom is read
     * once. Nothing is drawn when the leg has no intermediate stops.
     */
    private fun drawLegIntermediateStopIcons(legData: MapLegData) {

        val intermediateStops = legData.intermediateStops
        if (intermediateStops.isNullOrEmpty()) return

        val zoomLevel = mapWrapper.getZoomLevel()

        val intermediateStopDrawable = IntermediateStationDrawable.Builder(displayRouteColor(legData))
                .ratio(0.5f)
                .size(resProvider.getDimensionInPixelSize(R.dimen.dp_8))
                .asBitmap()

        val isVisible = sojoMapConfig.shouldShowStations(zoomLevel)
        intermediateStops.forEach {
            val marker = addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(intermediateStopDrawable))
                    .anchor(MarkerAnchor.CENTER.anchorU, MarkerAnchor.CENTER.anchorV)
                    .zIndex(MarkerLayerZIndex.INTERMEDIATE_STATION.value)
                    .position(it.latLng)
            )
            marker.tag = tagHelper.generateIntermediateStationTag(legData, it)
            marker.isVisible = isVisible
            intermediateStopIconBag.add(marker)
        }
    }

    /**
     * Draws one name label per intermediate stop, tagged by leg and stop. Visibility is set after
     * adding, based on INFORMATION_ELEMENT_ZOOM_RANGE.
     */
    private fun drawLegIntermediateStopLabels(legData: MapLegData) {

        val intermediateStops = legData.intermediateStops
        if (intermediateStops.isNullOrEmpty()) return

        intermediateStops.forEach {

            val marker = IntermediateStopLabelMarker(it, 0)
            marker.tag = tagHelper.generateIntermediateStationNameTag(legData, it)

            addMarkerToMap(marker) {
                marker.isVisible = INFORMATION_ELEMENT_ZOOM_RANGE
                    .contains(mapWrapper.getZoomLevel())
            }
            intermediateStopNameBag.add(marker)
        }
    }

    /**
     * Only POIs that have a platform get this label, and at most one is drawn per station tag.
     */
    private fun drawTransportStationPlatform(params: MapPoiData) {
        params.platform?.also {
            val tag = tagHelper.generateStationMarkerTag(
                params,
                Identifier.TRANSPORT_LEG_STATION_PLATFORM
            )
            if (transportStationPlatformBag.none { it.tag == tag }) {
                val marker = PlatformStationLabelMarker(params)
                marker.tag = tag
                addMarkerToMap(marker) {
                    marker.isVisible = INFORMATION_ELEMENT_ZOOM_RANGE
                        .contains(mapWrapper.getZoomLevel())
                }

                transportStationPlatformBag.add(marker)
            }
        }
    }

    /**
     * At most one name label is drawn per station tag, and it is shown within
     * INFORMATION_LABEL_ZOOM_RANGE.
     */
    private fun drawTransportStationLabel(params: MapPoiData) {
        val tag = tagHelper.generateStationMarkerTag(
            params,
            Identifier.TRANSPORT_LEG_STATION_NAME
        )
        if (transportStationNameBag.none { it.tag == tag }) {
            val marker = MiddleStationLabelMarker(params, 1)
            marker.tag = tag
            addMarkerToMap(marker) {
                marker.isVisible = sojoMapConfig.INFORMATION_LABEL_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
            }
            transportStationNameBag.add(marker)
        }
    }

    /**
     * The label text is looked up at runtime, using entryExit.resourceName as the name of a string
     * resource in the app package. getIdentifier returns 0 when no such resource exists, and
     * nothing is drawn in that case.
     */
    private fun drawEntryExitLabelMarker(legData: MapLegData) {
        legData.entryExit?.also { entryExit ->
            val labelPoint = entryExit.point
            val legResource = mapWrapper.context.resources.getIdentifier(
                entryExit.resourceName,
                "string",
                mapWrapper.context.packageName
            )
            if (legResource > 0) {
                val tag = tagHelper.generateMarkerTag(legData, Identifier.ENTRY_EXIT)
                if (entryExitMarkerBag.none { it.tag == tag }) {
                    val marker = EntryExitLabelMarker(
                        resProvider.getString(legResource),
                        labelPoint
                    )
                    marker.tag = tag
                    addMarkerToMap(marker) {
                        marker.isVisible = INFORMATION_ELEMENT_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
                    }
                    entryExitMarkerBag.add(marker)
                }
            }
        }
    }

    /**
     * Walking POIs get the default station drawable, and other modes get their transit icon. One
     * icon is drawn per tag, with visibility from shouldShowStations.
     */
    private fun drawTransportStationIcon(params: MapPoiData) {
        fun createMarker(params: MapPoiData): Marker {
            val icon = when (params.mode) {
                ModeOfTransport.WALKING -> R.drawable.map_marker_default_station
                else -> getTransitLegIconMarker20(params.mode)
            }
            return addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(resProvider.getDrawable(icon).toBitmap()))
                    .anchor(MarkerAnchor.CENTER.anchorU, MarkerAnchor.CENTER.anchorV)
                    .zIndex(MarkerLayerZIndex.ASSISTANCE_MIDDLE_STATION_ICON.value)
                    .position(params.location)
            )
        }

        val tag =
            tagHelper.generateStationMarkerTag(params, Identifier.TRANSPORT_LEG_STATION_ICON)
        if (transportStationIconBag.none { it.tag == tag }) {
            val marker = createMarker(params)
            marker.tag = tag
            marker.isVisible = sojoMapConfig.shouldShowStations(mapWrapper.getZoomLevel())

            transportStationIconBag.add(marker)
        }
    }

    /**
     * Departure and arrival POIs get different icons. Unlike the transport icons, these follow
     * INFORMATION_ELEMENT_ZOOM_RANGE.
     */
    private fun drawGuidanceWalkingLegStationIcons(params: MapPoiData) {
        fun createMarker(params: MapPoiData): Marker {
            val icon = when (params.stationType) {
                StationType.ARRIVAL -> R.drawable.map_marker_default_arrival_station
                StationType.DEPARTURE -> R.drawable.map_marker_default_start_station
            }
            return addMarker(
                    MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(resProvider.getDrawable(icon).toBitmap()))
                            .anchor(MarkerAnchor.CENTER.anchorU, MarkerAnchor.CENTER.anchorV)
                            .zIndex(MarkerLayerZIndex.ASSISTANCE_START_STOP_STATION_ICON.value)
                            .position(params.location)
            )
        }

        val tag = tagHelper.generateStationMarkerTag(params, Identifier.GUIDANCE_WALKING_LEG_STATION_ICON)
        if (guidanceWalkingLegStationIconBag.none { it.tag == tag }) {
            createMarker(params).also {
                it.tag = tag
                it.isVisible = INFORMATION_ELEMENT_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
                guidanceWalkingLegStationIconBag.add(it)
            }
        }
    }

    /**
     * Reframes the camera without a focus callback, so focus labels are not redrawn. The reframe
     * is skipped when there is no stored focus, when insignificant auto updates are disabled, or
     * when evaluation yields no frame.
     */
    private fun updateMapBoundsWhenLocationChange(location: Location) {
        val focusState = viewModel.lastFocusState

        // do not handle if there is no last focus state, or automatic map focus updates are disabled
        if (focusState == null || focusState.disableInsignificantAutoMapFocusUpdates) return

        val frameResult = focusEvaluation.evaluate(focusState.mapFocus, location)
        frameResult ?: return
        focusWithoutCallback(frameResult)
    }

    private fun removeDynamicWalkingRoute() {
        dynamicWalkingRoute?.also {
            clearMapElement(it)
            dynamicWalkingRoute = null
        }
    }

    /**
     * Ignored for a disabled leg or an unknown leg id. Otherwise it hides the static route
     * (recording its tag), replaces any earlier dynamic route with one drawn in the default color,
     * and then updates the dynamic duration label.
     */
    private fun drawDynamicWalkingRoute(legId: String, walkingRouteData: WalkingRouteData) {
        if (viewModel.disableWalkingLeg == legId) return

        val currentLeg = currentLegsData.firstOrNull { it.legId == legId } ?: return

        tagHelper.lookUpRoute(legId, routesBag)?.also {
            adjustMapElementVisibilityCompletely(it, false)
        }

        removeDynamicWalkingRoute()

        val lineOptions = PolylineOptions().pattern(PATTERN_DOT_GAP).also {
            it.color(resProvider.getColor(R.color.colorDefaultRoute))
            it.width(routeWidth)
            it.addAll(walkingRouteData.points)
        }
        val polyline = addPolyline(lineOptions)
        polyline.tag = tagHelper.generateDynamicWalkingRouteTag(legId)
        polyline.isVisible = sojoMapConfig.ROUTE_ZOOM_RANGE.contains(mapWrapper.getZoomLevel())
        dynamicWalkingRoute = polyline

        drawDynamicWalkingDurationLabel(currentLeg, walkingRouteData)
    }

    /**
     * Reverses the dynamic state. It shows the static route and label again, removing their ignore
     * tags, or draws the label if none exists yet, and then removes the dynamic route and label.
     */
    private fun restoreStaticWalkingLeg(legData: MapLegData) {
        tagHelper.lookUpRoute(legData.legId, routesBag)?.also {
            adjustMapElementVisibilityCompletely(it, true)
        }
        val staticLabel = tagHelper.lookUpMarker(legData.legId, Identifier.STATIC_WALKING_DURATION, staticWalkingDurationLabelBag)
        if (staticLabel != null) {
            adjustMapElementVisibilityCompletely(staticLabel, true)
        } else {
            drawStaticWalkingDurationLabel(legData)
        }

        removeDynamicWalkingRoute()
        removeDynamicWalkingDurationLabel()
    }

    /**
     * Removes every walking element of the leg and stores its id in the view model. From then on,
     * drawDynamicWalkingRoute and updateWalkingLegContent skip this leg.
     */
    private fun disableWalkingLegForever(legData: MapLegData) {
        removeDynamicWalkingRoute()
        removeDynamicWalkingDurationLabel()
        removeStaticWalkingDurationLabel(legData)
        removeRoute(legData)
        viewModel.disableWalkingLeg = legData.legId
    }

    /**
     * The first matching branch wins. A disabled leg is skipped. A leg the assistance client may
     * update fetches a dynamic route while distance d is inside WALKING_DISTANCE_RANGE, and
     * otherwise restores the static leg. Otherwise, when d is at or below the range start, the
     * first walking leg is disabled for good and other walking legs lose their static label. Every
     * other case draws the static label.
     */
    private fun updateWalkingLegContent(legData: MapLegData, lastLocation: Location? = viewModel.lastLocation) {

        // Defaults to the view model's last location, and does nothing when no location is known.
        lastLocation ?: return

        val destination = legData.walkingLegDestination
        val distanceToDestination = lastLocation.distanceTo(destination.toLocation())
        Timber.d("Distance to walking leg destination is ${distanceToDestination}m")

        when {
            viewModel.disableWalkingLeg == legData.legId -> {
                Timber.d("Ignore due to this walking leg has been disabled.")
            }
            viewModel.assistanceClient.canUpdateWalkingLeg(legData.vibeLeg) -> when {
                AssistanceSharedConst.WALKING_DISTANCE_RANGE.contains(distanceToDestination) -> {
                    viewModel.fetchDynamicWalkingRoute(legData, lastLocation)
                }
                else -> {
                    restoreStaticWalkingLeg(legData)
                }
            }
            legData.isFirstWalkingLeg && distanceToDestination <= AssistanceSharedConst.WALKING_DISTANCE_RANGE.start -> {
                disableWalkingLegForever(legData)
            }
            distanceToDestination <= AssistanceSharedConst.WALKING_DISTANCE_RANGE.start -> {
                removeStaticWalkingDurationLabel(legData)
            }
            else -> {
                drawStaticWalkingDurationLabel(legData)
            }
        }
    }

    /**
     * Updates the first walking leg of the journey, and also the focused walking leg when it is a
     * different one. Each leg is therefore handled at most once per location.
     */
    private fun updateWalkingLegs(lastLocation: Location) {
        // update the first walking leg of the journey
        val currentWalkingLeg = currentLegsData.firstOrNull { it.isWalkingLeg() }
        if (currentWalkingLeg != null) {
            updateWalkingLegContent(currentWalkingLeg, lastLocation)
        }
        // also update the focused walking leg when it is a different one
        currentWalkingLegData?.also { inCompletedWalkLeg ->
            if (inCompletedWalkLeg != currentWalkingLeg) {
                updateWalkingLegContent(inCompletedWalkLeg, lastLocation)
            }
        }
    }

    private fun onLocationChanged(lastLocation: Location) {
        // ignore calls before all mandatory map elements are drawn or while a focus event is handled
        if (!elementsRendered || isHandlingFocusEvent) {
            Timber.d("Ignore the location changes event.")
            return
        }
        // update the walking legs for the new location
        updateWalkingLegs(lastLocation)
        // update the map focus for the new location
        updateMapBoundsWhenLocationChange(lastLocation)
    }

    // region map focus
    private fun getSupportMarkerAnchorMarkers(): List<SupportAnchorMarker> {
        // Gathers the label markers that can change their anchor. The dynamic label may be null
        // and is dropped by filterIsInstance. Plain Marker icons are not included.
        val alMarker = (transportStationNameBag + transportStationPlatformBag +
                (staticWalkingDurationLabelBag + entryExitMarkerBag + dynamicWalkingDurationLabel) +
                guidanceWalkingLegStationNameBag)
        return alMarker.filterIsInstance<SupportAnchorMarker>()
    }

    /**
     * Uses the same framing as focus but passes no callback. Labels are not swapped, and
     * isHandlingFocusEvent is left untouched.
     */
    private fun focusWithoutCallback(focusFrame: FocusFrameResult) {
        when (focusFrame) {
            is FocusFrameResult.LegResult -> mapWrapper.animateToBounds(
                    focusFrame.bounds, padding, paddingTop, null
            )

            is FocusFrameResult.PoiResult -> mapWrapper.animateToLatLngWithZoomLevel(
                    focusFrame.bounds.center, FOCUS_POI_ZOOM_LEVEL, null
            )
        }
    }

    /**
     * Leg results animate to the leg's bounds with padding. POI results center on the bounds'
     * center at FOCUS_POI_ZOOM_LEVEL. In both cases the callback redraws labels and then calls
     * onFinished.
     */
    private fun focus(focusFrame: FocusFrameResult, onFinished: () -> Unit = {}) {
        when (focusFrame) {
            is FocusFrameResult.LegResult -> {
                val focusCallback = FocusLegCallback(focusFrame.mapLegData, onFinished)
                mapWrapper.animateToBounds(
                        focusFrame.bounds, padding, paddingTop, focusCallback
                )
            }

            is FocusFrameResult.PoiResult -> {
                val focusCallback = FocusPoiCallback(
                        focusFrame.poiData,
                        focusFrame.mapLegData,
                        onFinished
                )
                mapWrapper.animateToLatLngWithZoomLevel(
                        focusFrame.bounds.center, FOCUS_POI_ZOOM_LEVEL, focusCallback
                )
            }
        }
    }

    /**
     * Removes everything this layer put on the map through the base class, then empties the bags.
     */
    private fun removeAllJourneyElements() {
        clearMapElements()

        routesBag.clear()

        guidanceWalkingLegStationIconBag.clear()
        guidanceWalkingLegStationNameBag.clear()

        intermediateStopIconBag.clear()
        intermediateStopNameBag.clear()

        transportStationIconBag.clear()
        transportStationPlatformBag.clear()
        transportStationNameBag.clear()

        staticWalkingDurationLabelBag.clear()

        entryExitMarkerBag.clear()
    }

    /**
     * A non-walking POI gets its name label, and a departure POI also gets its platform label. The
     * walking leg related to the POI becomes the focused one, and its content is updated with the
     * last known location.
     */
    private fun drawFocusedPoiMapElements(
        poiData: MapPoiData,
        mapLegData: MapLegData
    ) {
        if (poiData.mode != ModeOfTransport.WALKING) {
            drawTransportStationLabel(poiData)
            if (poiData.stationType == StationType.DEPARTURE) {
                drawTransportStationPlatform(poiData)
            }
        }
        // May be null, in which case no walking leg is focused and walking labels stop being
        // drawn.
        currentWalkingLegData = mapLegData.walkingLegData(poiData)
        currentWalkingLegData?.also { updateWalkingLegContent(it) }
    }

    /**
     * For walking legs, this labels the adjacent transit station. The last walking leg uses the
     * previous leg's arrival, other walking legs use the next leg's departure, and the last
     * walking leg gets no platform. Transit legs label both ends and the departure platform.
     */
    private fun drawFocusedLegMapElements(mapLegData: MapLegData) {
        when {
            mapLegData.isWalkingLeg() -> {
                mapLegData.let {
                    when {
                        // get the departure station of the next leg
                        // because the departurePoint of walking leg has different position with the destination of mid/last walk leg
                        it.isLastWalkingLeg -> it.prevLeg?.arrivalPoiData
                        else -> it.nextLeg?.departurePoiData
                    }
                }?.also {
                    drawTransportStationLabel(it)
                    if (!mapLegData.isLastWalkingLeg) {
                        drawTransportStationPlatform(it)
                    }
                }
            }
            else -> {
                drawTransportStationLabel(mapLegData.departurePoiData)
                drawTransportStationLabel(mapLegData.arrivalPoiData)

                // drawTransportStationPlatform
                drawTransportStationPlatform(mapLegData.departurePoiData)
            }
        }
        currentWalkingLegData = mapLegData.walkingLegData()
        currentWalkingLegData?.also { updateWalkingLegContent(it) }
    }

    private fun playLastMapFocusEvent() {
        // With no stored focus, this falls back to the first transit leg. When the journey has no
        // transit legs, no focus is played.
        val lastState = viewModel.getLastMapFocus() ?: JourneyMapFocusState(
            focus = JourneyMapFocus.Leg(journey.transitLegs.firstOrNull() ?: return),
            location = viewModel.lastLocation
        )
        // Passing false skips the rendered check, because this path runs from renderJourneyOnMap.
        handleMapFocusEventFromAssistance(lastState, false)
    }

    /**
     * Full redraw, done while holding the lock on currentLegsData. It clears the override card
     * focus, lowers the rendered flag, replaces the stored legs and wipes all elements. Permanent
     * elements are drawn for every leg, but routes and intermediate stops only for legs
     * shouldDrawFirstWalkingLeg accepts.
     */
    private fun renderJourneyOnMap(listLegData: List<MapLegData>) {
        synchronized(currentLegsData) {
            viewModel.assistanceClient.clearOverrideCardFocus()
            elementsRendered = false
            // populate legs map data

            currentLegsData.assignValues(listLegData)

            removeAllJourneyElements()
            listLegData.forEach {
                drawPermanentMapElements(it)

                // draw the route and intermediate stops only for legs the view model allows
                if (viewModel.shouldDrawFirstWalkingLeg(it)) {
                    // draw current leg route
                    drawRoute(it)

                    // draw label and icon of leg intermediate stops
                    drawLegIntermediateStopIcons(it)
                    drawLegIntermediateStopLabels(it)
                }
            }
            elementsRendered = true

            // when draw leg on map successfully, then we create new the map frame evaluation
            // object and play the last map focus event.
            focusEvaluation = MapFocusFrameEvaluation(listLegData)
            playLastMapFocusEvent()
            delegate?.onJourneyRendered(journey)
        }
    }

    /**
     * Walking legs get an entry/exit label. For icons, the branch order decides: a first walking
     * leg gets a departure guidance icon, a last walking leg gets an arrival guidance icon, mid
     * walking legs get none, and all other legs get transport icons at both ends.
     */
    private fun drawPermanentMapElements(mapLegData: MapLegData) {
        when {
            mapLegData.isWalkingLeg() -> {
                drawEntryExitLabelMarker(mapLegData)
            }
        }
        when {
            mapLegData.isFirstWalkingLeg -> drawGuidanceWalkingLegStationIcons(mapLegData.departurePoiData)
            mapLegData.isLastWalkingLeg -> drawGuidanceWalkingLegStationIcons(mapLegData.arrivalPoiData)
            !mapLegData.isMidWalkingLeg -> {
                drawTransportStationIcon(mapLegData.departurePoiData)
                drawTransportStationIcon(mapLegData.arrivalPoiData)
            }
        }
    }

    /**
     * Evaluates the focus state against the rendered legs, and a null frame does nothing. The
     * handling flag stays raised from the start of the animation until its callback ends.
     */
    private fun handleMapFocusEventFromAssistance(
        state: JourneyMapFocusState,
        validElementForDebug: Boolean = true
    ) {
        if (!elementsRendered && validElementForDebug) {
            Timber.d("Attempt to focus map when map elements haven't rendered, abort!!!")
            return
        }
        // update map focus events
        focusEvaluation.evaluate(state)?.also {
            isHandlingFocusEvent = true
            focus(it) {
                isHandlingFocusEvent = false
            }
        }
    }
    // endregion map focus

    // region map click
    override fun onDebounceCameraIdle(reason: Int?) {
        // Once the camera settles, element visibility is recomputed. After a user gesture, labels
        // are repositioned at once and the assistance client is told to stop insignificant
        // automatic focus updates.
        super.onDebounceCameraIdle(reason)
        adjustMapElementsVisibility(reason)
        if (reason == REASON_GESTURE) {
            repositionMarker()
            // disable automatic update force for focus map events
            viewModel.assistanceClient.setDisableInsignificantAutoMapFocusUpdates()
        }
    }

    override fun onMarkerClicked(marker: Marker): Boolean? {
        // Clicks on markers managed by this layer are consumed by returning true. Any other marker
        // goes to the base class.
        if (getAllManagedMarkers().contains(marker)) return true
        return super.onMarkerClicked(marker)
    }
    // endregion map click

    override fun removeLayer() {
        // After the base class removes the layer, this cancels the pending repositioning and
        // unregisters the focus broadcast. Focus callbacks that end later see isRemoved and skip
        // drawing.
        super.removeLayer()
        repositioningMarkersTask?.dispose()
        LocalBroadcastCenter.unregister(this)
    }

    /**
     * Only fetches the new data. The redraw happens when mapLegData emits the new leg list.
     */
    fun update(newJourney: VibeJourney) {
        journey = newJourney
        viewModel.fetchMapLegData(journey)
    }
}
