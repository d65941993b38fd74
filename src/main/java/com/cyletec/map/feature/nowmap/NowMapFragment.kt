/*
 * Hosts the Google map on the now screen: it builds the map layers, passes app state, camera
 * events and marker clicks between them, and reports back to a host MapCallback. onViewCreated
 * resolves the callback, wires the buttons and debug views, and registers two LocalBroadcastCenter
 * receivers that onDestroyView unregisters. onMapReady adds the fixed layers: the route layer, the
 * my-location layer and three chained station layers. Bookmark, preview, private-transit and
 * geofence layers are added on demand and found again by class with firstChild. The stored
 * nowState gates the automatic zoom and the saving of the user's screen, and layers call back
 * through internalLayerCallback.
 */
package com.cyletec.map.feature.nowmap

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.common.NowState
import com.cyletec.core.common.extensions.isHereAndNowState
import com.cyletec.core.common.extensions.isOnJourneyState
import com.cyletec.core.common.extensions.sendLocationPermissionStateAttributes
import com.cyletec.core.common.extensions.toLatLng
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.MobilityOrder
import com.cyletec.core.vibeclient.sojorouting.model.ModeOfPrivateTransport
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.R
import com.cyletec.map.dagger.mapComponent
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.map.data.model.WalkingTarget
import com.cyletec.map.data.model.WalkingTargetType
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.extensions.isInsideRegionBoundingBox
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.layer.ChainingMapLayer
import com.cyletec.map.layer.InternalLayerCallback
import com.cyletec.map.layer.droppin.DropPinLayer
import com.cyletec.map.layer.geofence.GeoFenceLayer
import com.cyletec.map.layer.journey.ConsumeAssistanceDelegate
import com.cyletec.map.layer.journey.bookmark.BookmarkJourneyLayer
import com.cyletec.map.layer.journey.preview.PreviewJourneyLayer
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyLayer
import com.cyletec.map.layer.route.TransitRouteLayer
import com.cyletec.map.layer.stops.MobilityStationLayer
import com.cyletec.map.layer.stops.NowPublicStationLayer
import com.cyletec.map.layer.stops.SharedVehicleLocationLayer
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.model.domain.mobility.MobilityServicePoint
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleCategory
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.model.domain.routing.Departure
import com.cyletec.utils.extensions.common.firstChild
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.googlemap.SimpleCancelableCallback
import com.cyletec.utils.impls.vibesdk.EVibeType
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber

class NowMapFragment :
    BaseMapFragment(),
    NowMapDelegate,
    DropPinLayer.DroppedPinLayerCallback,
    BookmarkJourneyLayer.Delegate {

    companion object {
        /**
         * Passed to requestPermissions and checked in onRequestPermissionsResult, where results
         * with any other code are ignored.
         */
        const val REQUEST_LOCATION_PERMISSION_CODE = 1234
        /**
         * Broadcast keys registered in onViewCreated and unregistered in onDestroyView. The show
         * key carries a StationDeparture and trip pair; the hide key carries no payload.
         */
        const val SHOW_DEPARTURE_ON_MAP = "ShowDeparture"
        const val HIDE_DEPARTURE_ON_MAP = "HideDeparture"
        /**
         * Milliseconds waited with postDelayed on the map view before zooming to the walking route
         * or the default location.
         */
        const val DELAY_ZOOM = 700L
        /**
         * Milliseconds passed as delayTime to animateToLatLng by animateToCurrentLocation.
         */
        const val DELAY_CURRENT_LOCATION_ZOOM = 200L
        fun newInstance(): NowMapFragment {
            return NowMapFragment()
        }
    }

    /**
     * Lazy, so the ViewModel is first built on use rather than at construction. Here that is after
     * onAttach has run the injection.
     */
    private val nowMapViewModel by lazy { ViewModelProvider(this, factory).get(NowMapViewModel::class.java) }
    /**
     * Set in onViewCreated. When it stays null, every callback?. call in this fragment does
     * nothing.
     */
    private var callback: MapCallback? = null
    /**
     * Set to true once mapZoomCallback ends, whether it finishes or is cancelled. Until then
     * saveLastUserScreen stores nothing.
     */
    private var isMapZoomToInitialLocation = false
    private var mapPaddingBottom: Int? = null
    /**
     * Armed by onResumeMap and consumed once by internalLayerCallback.onUserLocationChanged.
     */
    private var shouldZoomToMyLocation = false
    /**
     * Starts as IDLE. Only IDLE and INTENT let zoomToDefaultLocation run without isFromUserAction.
     */
    private var nowState = NowState.IDLE
    /**
     * Invoked on map clicks and on camera moves started by a gesture, but not on programmatic
     * camera moves.
     */
    var onMapInteraction: (() -> Unit)? = null

    /**
     * Looked up again on each access. It is null until a DropPinLayer has been added, and
     * handleLayerAfterNowStateChanged and updateMapCenterOnJourneyDetailBack branch on that.
     */
    private val dropPinLayer: DropPinLayer?
        get() = mapLayers.firstChild(DropPinLayer::class.java)

    /**
     * Builds the visible area as the bounds that include the map view's top-right and
     * bottom-left corners. The result is null when there is no map view or either
     * corner cannot be projected.
     */
    private val latLngBoundsBaseOnScreenPoint: LatLngBounds?
        get() {
            return callback?.getMapView()?.let {
                val northeast = mapWrapper?.fromScreenLocation(Point(it.right, it.top))
                val southwest = mapWrapper?.fromScreenLocation(Point(it.left, it.bottom))
                if (northeast != null && southwest != null) {
                    // The builder spans both included points, so the order of the include calls
                    // does not change the result.
                    LatLngBounds.builder().include(southwest).include(northeast).build()
                } else {
                    null
                }
            }
        }

    private val myLocationLatLng: LatLng?
        get() {
            // Null when no MyLocationLayer is present or the layer holds no location.
            val myLocationLayer = mapLayers.firstChild(MyLocationLayer::class.java)
            return myLocationLayer?.myLocation
        }

    private val privateTransitLayer: PrivateTransitJourneyLayer?
        get() = mapLayers.firstChild(PrivateTransitJourneyLayer::class.java)

    /**
     * One shared instance is passed by every start-up zoom path. Cancel and finish both lead to
     * onEnded, so the host's onMapLoaded fires and the flag is set even when the animation is
     * interrupted or zoomToDefaultLocation refuses to run.
     */
    private val mapZoomCallback by lazy {
        object : SimpleCancelableCallback {
            override fun onEnded() {
                callback?.onMapLoaded()
                isMapZoomToInitialLocation = true
            }

            override fun onCancel() = onEnded()

            override fun onFinish() = onEnded()
        }
    }

    /**
     * The platform is always shown for the departure. Only when the trip has a polyline is the
     * departure route drawn, the general transit route layer hidden and the platform walking route
     * fetched.
     */
    private val showDepartureDetailReceiver: (Pair<StationDeparture, VibeTransportTrip>) -> Unit = {
        val stationDeparture = it.first
        val trip = it.second
        val departure = stationDeparture.departure
        mapLayers.firstChild(NowPublicStationLayer::class.java)?.showPlatformForDeparture(departure)
        if (trip.polyline != null) {
            // Draw departure Polyline and hide other transit Polyline
            mapLayers.firstChild(NowPublicStationLayer::class.java)?.showDepartureTransitRoute(
                departure,
                trip
            )
            // Hidden so only the departure's own route stays visible. hideDepartureDetailReceiver
            // shows it again.
            mapLayers.firstChild(TransitRouteLayer::class.java)?.hideLayer()
            handlePlatformWalkingRoute(departure, trip)
        }
    }

    /**
     * Reverses showDepartureDetailReceiver. It shows TransitRouteLayer unconditionally, even when
     * the earlier show had no polyline and hid nothing.
     */
    private val hideDepartureDetailReceiver: () -> Unit = {
        mapLayers.firstChild(NowPublicStationLayer::class.java)?.removePlatformStationLabel()
        mapLayers.firstChild(NowPublicStationLayer::class.java)?.clearAllDepartureElement()
        mapLayers.firstChild(TransitRouteLayer::class.java)?.showLayer()
    }

    /**
     * Lazy, so the size measured at first access is kept for the fragment's lifetime. If it is
     * read before the map view is measured, both values are 0 and stay 0.
     */
    override val mapViewSize: Pair<Int, Int> by lazy {
        val mapWidth = requireView().findViewById<MapView>(R.id.map_view).measuredWidth
        val mapHeight = requireView().findViewById<MapView>(R.id.map_view).measuredHeight
        mapWidth to mapHeight
    }

    /**
     * Only grantResults[0] is checked. An empty array, such as from an interrupted request, counts
     * as denial: the map zooms to the default location and is not asked again. On a grant the host
     * is notified, and asking again stays enabled only on API 30 (R). Permission attributes are
     * sent in both cases.
     */
    private fun firstTimeRequestPermissionResult(grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback?.notifyLocationPermissionGranted()
            nowMapViewModel.shouldAskBasicLocationPermission = Build.VERSION.SDK_INT == Build.VERSION_CODES.R
        } else {
            zoomToDefaultLocation(mapZoomCallback)
            nowMapViewModel.shouldAskBasicLocationPermission = false
        }
        activity?.sendLocationPermissionStateAttributes()
    }

    private fun firstTimeZoomLocation(
        latLng: LatLng,
        isMyLocation: Boolean,
        callback: SimpleCancelableCallback?
    ) {
        // The bounding zoom level is used only for a real user location when it is configured. The
        // 17F fallback applies only if the second read of the property yields null. Example:
        // isMyLocation false gives FIRST_TIME_ZOOM_LEVEL even when the bounding level is set.
        val zoomLevel = if (isMyLocation && sojoMapConfig.FIRST_TIME_IN_BOUNDING_ZOOM_LEVEL != null) {
            sojoMapConfig.FIRST_TIME_IN_BOUNDING_ZOOM_LEVEL?.toFloat() ?: 17F
        } else {
            sojoMapConfig.FIRST_TIME_ZOOM_LEVEL
        }
        mapWrapper?.animateToLatLngWithZoomLevel(latLng, zoomLevel, callback)
    }

    /**
     * Here-and-now states check the drop pin first, so a present DropPinLayer wins over a bookmark
     * layer. Without either it is HnN, and with only a bookmark layer it is ON_JOURNEY. Unmatched
     * states give null and leave the map state unchanged.
     */
    private fun handleLayerAfterNowStateChanged(nowState: NowState) {
        val switchState: MapState? = when {
            nowState.isHereAndNowState() -> {
                when {
                    dropPinLayer != null -> {
                        MapState.DROP_PIN
                    }
                    mapLayers.firstChild(BookmarkJourneyLayer::class.java) == null -> {
                        MapState.HnN
                    }
                    else -> {
                        MapState.ON_JOURNEY
                    }
                }
            }
            nowState == NowState.PREVIEW_BOOKMARK -> MapState.PREVIEW_BOOKMARK
            nowState == NowState.PREVIEW_PRIVATE_JOURNEY -> MapState.PREVIEW_PRIVATE_JOURNEY
            nowState.isOnJourneyState() -> MapState.ON_JOURNEY
            else -> null
        }

        if (switchState != null) {
            switchMapState(switchState)
        }
    }

    private fun handlePlatformWalkingRoute(departure: Departure, trip: VibeTransportTrip) {
        // The platform stop, used for the walking route, is fetched only in the SWITZERLAND
        // flavor. Other flavors get no platform walking route.
        if (flavor == Flavor.SWITZERLAND) {
            mapLayers.firstChild(NowPublicStationLayer::class.java)?.fetchPlatformStop(departure, trip)
        }
    }

    fun animateToCurrentLocation(latLng: LatLng?) {
        val centerLatLng = latLng ?: currentLocation
        // When latLng is null, currentLocation is used. Nothing happens if both are null or the
        // point lies outside the region bounding box.
        if (centerLatLng != null && centerLatLng.isInsideRegionBoundingBox()) {
            mapWrapper?.animateToLatLng(centerLatLng, delayTime = DELAY_CURRENT_LOCATION_ZOOM)
        }
    }

    fun animateToJourneyPreviewChangeLeg(location: LatLng) {
        // Does nothing until requestPreviewRouteOnMap has added a PreviewJourneyLayer.
        val replacementJourneyLayer = mapLayers.firstChild(PreviewJourneyLayer::class.java)
        replacementJourneyLayer?.zoomToLocation(location)
    }

    fun animateToJourneyPreviewLeg(leg: VibeLeg) {
        val replacementJourneyLayer = mapLayers.firstChild(PreviewJourneyLayer::class.java)
        replacementJourneyLayer?.zoomToLeg(leg)
    }

    override fun assignIntentData(intentData: IntentData?) {
        // The intent data, null included, is passed on to NowPublicStationLayer when that layer
        // exists.
        val nowPublicLayer = mapLayers.firstChild(NowPublicStationLayer::class.java)
        nowPublicLayer?.setIntentStations(intentData)
    }

    fun clearAssistance() {
        // Only the BookmarkJourneyLayer is removed. Preview and private-transit layers stay.
        removeJourneyLayers()
    }

    fun firstTimeZoomToLocation(latLng: LatLng?) {
        // A null latLng falls back to the main station with isMyLocation false. A non-null point
        // outside the region is still the zoom target, but gets FIRST_TIME_ZOOM_LEVEL instead of
        // the bounding level.
        firstTimeZoomLocation(latLng ?: sojoMapConfig.MAIN_STATION_LAT_LNG, latLng.isInsideRegionBoundingBox(), mapZoomCallback)
    }

    override val canDropPin: Boolean
        get() = callback?.canDropPin ?: false

    override val currentLocation: LatLng?
        get() = myLocationLatLng

    @SuppressLint("SetTextI18n")
    override fun handleGoogleAPICount(isEnable: Boolean) {
        // The counter text is the label, a space and the ViewModel's request count. When disabled,
        // the view is hidden and its text is left untouched.
        if (isEnable) {
            requireView().findViewById<TextView>(R.id.tv_google_api_count).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_google_api_count).text =
                getString(R.string.now_map_google_api_request_counter) + " " +
                    nowMapViewModel.numberGoogleAPIRequest.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_google_api_count).visibility = View.GONE
        }
    }

    fun handlePendingPinDrop(latLng: LatLng) {
        // The state is switched before dropPinLayer is read, so any DropPinLayer present after the
        // switch gets the location. Calls are ignored when the host disallows dropping a pin.
        if (canDropPin) {
            switchMapState(MapState.DROP_PIN)
            dropPinLayer?.onMapLongClicked(latLng)
        }
    }

    fun handlePrivateTransitJourney(
        privateTransitJourney: PrivateTransitJourney,
        stoppableVibePoi: VibePoi? = null
    ) {
        // The layer is created and the mobility filter set only once. Later calls reuse the
        // existing layer and only show the new journey, so the filter keeps the first journey's
        // modes until onGoBack clears it.
        if (privateTransitLayer == null) {
            val journeyLayer = PrivateTransitJourneyLayer(this, privateTransitJourney)
            addLayer(journeyLayer)
            mapLayers.firstChild(NowPublicStationLayer::class.java)?.setFilterMobilityMOTs(privateTransitJourney)
        }
        mapLayers.firstChild(NowPublicStationLayer::class.java)?.onCameraMove()
        privateTransitLayer?.showPrivateJourney(privateTransitJourney)
        // The HERE logo is visible only while the main private mode is DRIVING.
        requireView().findViewById<ImageView>(R.id.iv_here_logo).visibility =
            (privateTransitJourney.mainPrivateTransitMode == ModeOfPrivateTransport.DRIVING).toVisibility()
        highlightMobilityServicePoint(stoppableVibePoi)
    }

    fun isBookmarkLayerAvailable(): Boolean {
        return mapLayers.firstChild(BookmarkJourneyLayer::class.java) != null
    }

    fun lazyZoomToDefaultLocation() {
        // Waits for the next layout pass of the map view. The listener removes itself first so the
        // zoom runs once, as a user action that skips the start-up state gate.
        requireView().findViewById<MapView>(R.id.map_view).addOnLayoutChangeListener(object :
            View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                zoomToDefaultLocation(isFromUserAction = true)
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach, before onViewCreated and the lazy ViewModel are
        // used.
        mapComponent.inject(this)
    }

    override fun onAutoFocus(addressId: String?, eVibeType: EVibeType?, showVibeType: Boolean) {
        // Following stops before every layer that implements ConsumeAssistanceDelegate gets the
        // focus request.
        stopFollowingAll()
        mapLayers.filterIsInstance<ConsumeAssistanceDelegate>()
            .forEach { it.onAutoFocus(addressId, eVibeType, showVibeType) }
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only gesture moves stop following and count as interaction. Animation or
        // developer-triggered moves leave following on.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            stopFollowingAll()
            onMapInteraction?.invoke()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCameraMoved() {
        super.onCameraMoved()
        // Debug readout, visible only when initDebugModes enables it.
        requireView().findViewById<TextView>(R.id.tv_camera_zoom_level).text =
            "Current zoom level : " + mapWrapper?.getZoomLevel()
    }

    override fun onDebounceCameraIdle(zoomLevel: Int?) {
        // After the base handling, the host fetches familiar stations and is told the camera is
        // idle. The screen is then saved, subject to the gates in saveLastUserScreen.
        super.onDebounceCameraIdle(zoomLevel)
        callback?.fetchFamiliarStation()
        callback?.onDebounceCameraIdle()
        saveLastUserScreen()
    }

    override fun onDestroyView() {
        // Receivers go first, so no broadcast reaches a layer after its onDestroy.
        unregisterStationDepartureReceiver()
        mapLayers.forEach { it.onDestroy() }
        super.onDestroyView()
    }

    override fun onDroppedPinLayerLocationChanged(latLng: LatLng) {
        callback?.onDropPinLocationChanged(latLng)
        // A dropped pin becomes the walking target without a stop id.
        mapLayers.firstChild(MyLocationLayer::class.java)?.walkingTarget = WalkingTarget(latLng, null)
    }

    override fun onGoBack(reason: BackReason) {
        when (reason) {
            BackReason.MOBILITY_STATION,
            BackReason.MOBILITY_RESERVATION_DETAIL -> unHighlightStopLayer(MobilityStationLayer::class.java)
            BackReason.SHARED_VEHICLE_LOCATION -> unHighlightStopLayer(SharedVehicleLocationLayer::class.java)
            BackReason.DEPARTURE_LIST -> unHighlightStopLayer(NowPublicStationLayer::class.java)
            BackReason.DEPARTURE_DETAIL -> switchHighlightAndWalkingPathToParentStop()
            BackReason.PRIVATE_JOURNEY_PLANNER -> {
                // Empty trace id with visible false hides the debug trace-id view. The mobility
                // filter and HERE logo set by handlePrivateTransitJourney are reset too.
                internalLayerCallback?.onTraceIdUpdated("", false)
                removeLayers(PrivateTransitJourneyLayer::class.java)
                mapLayers.firstChild(NowPublicStationLayer::class.java)?.setFilterMobilityMOTs(null)
                requireView().findViewById<ImageView>(R.id.iv_here_logo).visibility =
                    View.GONE
            }
            BackReason.DROPPED_IN_LOCATION -> {
                mapLayers.firstChild(MyLocationLayer::class.java)?.removeWalkingLeg()
                // Leaving a dropped location clears the walking leg and returns to the
                // here-and-now map state. Reasons not listed are ignored.
                switchMapState(MapState.HnN)
            }
            else -> {
                // Nothing
            }
        }
    }

    override fun onHighFrequencyReceived(idLegRequest: String, result: List<VibeJourney>) {
        // Forwarded to every layer that implements ConsumeAssistanceDelegate.
        mapLayers.filterIsInstance<ConsumeAssistanceDelegate>()
            .forEach { it.onHighFrequencyReceived(idLegRequest, result) }
    }

    override fun onJourneyRendered(journey: VibeJourney) {
        callback?.onJourneyElementsRendered(journey.id)
    }

    override fun onManualFocus(addressId: String?, eVibeType: EVibeType?, showVibeType: Boolean) {
        stopFollowingAll()
        mapLayers.filterIsInstance<ConsumeAssistanceDelegate>()
            .forEach { it.onManualFocus(addressId, eVibeType, showVibeType) }
    }

    override fun onMapClick() {
        onMapInteraction?.invoke()
    }

    override fun onMapLoaded() {
        callback?.checkShowProgressiveModal()
    }

    override fun onMapLongClick(location: LatLng) {
        if (canDropPin) {
            switchMapState(MapState.DROP_PIN)
            dropPinLayer?.onMapLongClicked(location)
        }
    }

    override fun onMapReady() {
        // The four base layers start disabled, so they draw nothing until something enables them.
        val nowPublicStationLayer = NowPublicStationLayer(this).also {
            it.isEnable = false
        }
        val mobilityStationLayer = MobilityStationLayer(this).also {
            it.isEnable = false
        }
        val sharedVehicleLocationLayer = SharedVehicleLocationLayer(this).also {
            it.isEnable = false
        }
        val routeLayer = TransitRouteLayer(this).also {
            it.isEnable = false
        }
        // The three station layers are linked in a chain: public stations above mobility stations
        // above shared vehicles. Each link is set in both directions.
        nowPublicStationLayer.lowerLayer = mobilityStationLayer
        mobilityStationLayer.upperLayer = nowPublicStationLayer
        mobilityStationLayer.lowerLayer = sharedVehicleLocationLayer
        sharedVehicleLocationLayer.upperLayer = mobilityStationLayer

        addLayer(routeLayer)
        addLayer(MyLocationLayer(this))
        addLayer(nowPublicStationLayer)
        addLayer(mobilityStationLayer)
        addLayer(sharedVehicleLocationLayer)

        // The host is notified only after all base layers are added, so layer lookups made from
        // onMapReady find them.
        callback?.onMapReady()
    }

    override fun onNowStateChanged(nowState: NowState) {
        // The explicit super target picks NowMapDelegate's implementation over BaseMapFragment's.
        // The state is stored before layers and wrapper are told, and the map state is derived
        // last from the layers as they are after the update.
        super<NowMapDelegate>.onNowStateChanged(nowState)
        this.nowState = nowState
        mapLayers.forEach { it.onNowStateChanged(nowState) }
        mapWrapper?.onNowStateChanged(nowState)
        handleLayerAfterNowStateChanged(nowState)
    }

    override fun onPause() {
        super.onPause()
        // Pausing ends follow mode, which also shows the recenter button.
        stopFollowingMyLocation()
    }

    override fun onPiPModeChanged(isInPipMode: Boolean) {

    }

    override fun onPolygonClicked(polygon: Polygon) {
        callback?.onZonePolygonClicked()
    }

    fun onRequestLocationPermission() {
        // The permission is requested only when it is missing and the ViewModel still allows
        // asking. Otherwise, including when it is already granted, the start-up zoom runs with
        // mapZoomCallback.
        if (!isRequiredLocationSatisfied() && nowMapViewModel.shouldAskBasicLocationPermission) {
            requestPermissions(PermissionManager.MINIMUM_REQUIRED_LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION_CODE)
        } else {
            zoomToDefaultLocation(mapZoomCallback)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE) {
            firstTimeRequestPermissionResult(grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // Debug view visibility is read again on each resume, so flag changes made while paused
        // show up.
        initDebugModes()
    }

    override fun onResumeMap() {
        // Arms a single zoom for the next user location update.
        shouldZoomToMyLocation = true
    }

    override fun onTurnOffIncognitoMode() {
        // Unlike saveLastUserScreen, this does not wait for the initial zoom. onCameraMoved then
        // refreshes the zoom-level readout.
        if (nowState.isHereAndNowState()) {
            latLngBoundsBaseOnScreenPoint?.let { nowMapViewModel.saveLastUserScreen(it) }
            onCameraMoved()
        }
    }

    override fun onVibeJourneyUpdated(vibeJourney: VibeJourney) {
        // An existing bookmark layer is re-enabled and updated. Otherwise a new one is added with
        // this fragment as its delegate.
        mapLayers.firstChild(BookmarkJourneyLayer::class.java)?.let {
            it.isEnable = true
            it.update(vibeJourney)
        } ?: addLayer(BookmarkJourneyLayer(vibeJourney, this).also { it.delegate = this })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent fragment is preferred. If one exists but is not a MapCallback, the context is
        // not tried and callback stays null.
        callback = (parentFragment ?: context) as? MapCallback
        initViewEvents()
        initDebugModes()
        registerStationDepartureReceiver()
    }

    fun requestPreviewRouteOnMap(journey: ReplacementVibeJourney) {
        val replacementJourneyLayer = mapLayers.firstChild(PreviewJourneyLayer::class.java)
        // Reuses and re-enables an existing preview layer, or adds a new one for the journey.
        replacementJourneyLayer?.let {
            it.isEnable = true
            it.update(journey)
        } ?: addLayer(PreviewJourneyLayer(journey, this))
    }

    fun resetHighlightState() {
        // Every layer drops its highlight, and the walking leg is removed as well.
        mapLayers.forEach { it.unHighLight() }
        mapLayers.firstChild(MyLocationLayer::class.java)?.removeWalkingLeg()
    }

    override fun setAccessibilityMode(enable: Boolean, needUpdate: Boolean) {
        mapLayers.firstChild(NowPublicStationLayer::class.java)?.onAccessibleModeChanged(enable)
    }

    fun setFamiliarStations(stations: List<Stop>) {
        mapLayers.firstChild(NowPublicStationLayer::class.java)
            ?.setFamiliarStations(stations)
    }

    override fun setMapPadding(mapPaddingBottom: Int, btsState: Int) {
        // Calls made before the view is laid out are dropped, not cached.
        if (view?.isLaidOut != true) return
        this.mapPaddingBottom = mapPaddingBottom
        mapWrapper?.setGoogleTitlePadding(mapPaddingBottom)
        mapWrapper?.btsState = btsState
        // Dragging and settling are transient bottom sheet states. Any other state is treated as
        // final and triggers the idle handling with a null zoom level.
        if (btsState == BottomSheetBehavior.STATE_DRAGGING || btsState == BottomSheetBehavior.STATE_SETTLING) {
            // Not handle anything on BTS drag and settling, only handle real final state of BTS only
        } else {
            onDebounceCameraIdle(null)
        }
        val dp5 = requireContext().getDimensionPixel(R.dimen.dp_5)
        // Example: padding 300 with dp_5 at 10 px gives bottom margins of 310 for the debug and
        // action views. The HERE logo gets 310 plus dp_30.
        val margin = mapPaddingBottom + dp5
        try {
            (requireView().findViewById<LinearLayout>(R.id.ll_debug_content).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                margin
            (requireView().findViewById<LinearLayout>(R.id.ll_map_actions).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                margin
            (requireView().findViewById<ImageView>(R.id.iv_here_logo).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                margin + requireContext().getDimensionPixel(R.dimen.dp_30)
        } catch (e: IllegalStateException) {
            // requireView and requireContext throw IllegalStateException when the fragment has no
            // view or context. That case is only logged.
            Timber.e(e, "Layout not rendered")
        }
    }

    fun setMobilityOrders(mobilityOrders: List<MobilityOrder>) {
        mapLayers.firstChild(MobilityStationLayer::class.java)?.setMobilityOrders(mobilityOrders)
    }

    fun showWalkingLeg(destination: VibePoi) {
        // Stops following and clears old highlights before the new target is set.
        stopFollowingAll()
        resetHighlightState()
        mapLayers.firstChild(MyLocationLayer::class.java)?.walkingTarget =
            WalkingTarget(destination.getLatLng(), null, WalkingTargetType.MOBILITY_STATION)
        // The highlight is posted to the view's queue, so it runs after the reset and target
        // change. It affects only MobilityStation and SharedVehicleLocation destinations.
        view?.post {
            highlightMobilityServicePoint(destination)
        }
    }

    fun showWalkingLegWithoutHighlight(destination: VibePoi) {
        stopFollowingAll()
        resetHighlightState()
        mapLayers.firstChild(MyLocationLayer::class.java)?.let { myLocationLayer ->
            if (myLocationLayer.shouldShowWalkingRoute(destination.getLatLng())) {
                myLocationLayer.walkingTarget =
                    WalkingTarget(destination.getLatLng(), null, WalkingTargetType.MOBILITY_STATION)
            } else {
                // Walking route not shown, zoom to the destination instead
                firstTimeZoomLocation(destination.getLatLng(), myLocationLatLng.isInsideRegionBoundingBox(), null)
            }
        }
    }

    fun switchMapState(mapState: MapState) {
        // All map state changes go through the shared MapStateUpdateController instance.
        MapStateUpdateController.INSTANCE.updateMapState(this, mapState)
    }

    fun updateMapCenterOnJourneyDetailBack() {
        val myLocationLayer = mapLayers.firstChild(MyLocationLayer::class.java)
        // A visible walking route is zoomed to after DELAY_ZOOM. Otherwise the default location is
        // used, unless a dropped pin is present, in which case the camera stays.
        if (myLocationLayer != null && myLocationLayer.isShowingWalkingRoute) {
            requireView().findViewById<MapView>(R.id.map_view).postDelayed({
                myLocationLayer.zoomToWalkingRoute()
            }, DELAY_ZOOM)
        } else if (dropPinLayer == null) {
            zoomToDefaultLocation()
        }
    }

    private fun highlightMobilityServicePoint(vibePoi: VibePoi?) {
        // Null and any other POI type are ignored.
        when (vibePoi) {
            is SharedVehicleLocation -> mapLayers.firstChild(SharedVehicleLocationLayer::class.java)
                ?.showHighlightVehicle(vibePoi)
            is MobilityStation -> mapLayers.firstChild(MobilityStationLayer::class.java)
                ?.showHighlightVehicle(vibePoi)
            else -> return
        }
    }

    private fun initDebugModes() {
        requireView().findViewById<TextView>(R.id.tv_camera_zoom_level).visibility =
            if (nowMapViewModel.isEnableZoomLevelDebug) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_fly_to).visibility =
            if (nowMapViewModel.isEnableFlyTo) View.VISIBLE else View.GONE
    }

    private fun initViewEvents() {
        requireView().findViewById<ImageView>(R.id.iv_recenter).setOnClickListener {
            onRecenterCamera()
        }
        requireView().findViewById<TextView>(R.id.tv_fly_to).setOnClickListener {
            // The debug dialog animates to the entered location and zoom level.
            FlyToAlertDialog.createInstance(context) { location, zoomLevel ->
                mapWrapper?.animateToLatLng(location, zoomLevel)
            }.show()
        }
    }

    private fun isRequiredLocationSatisfied(): Boolean {
        return requireActivity().isAllPermissionGranted(PermissionManager.MINIMUM_REQUIRED_LOCATION_PERMISSIONS)
    }

    private fun onRecenterCamera() {
        // Without permission the host is told and follow mode is not touched.
        if (isRequiredLocationSatisfied().not()) {
            callback?.onMissingLocationPermission()
            return
        }
        mapLayers.firstChild(MyLocationLayer::class.java)?.isFollowMyLocation = true
        // With no known location the method returns here. Follow mode is already on, but the
        // recenter button stays visible.
        mapWrapper?.animateToLatLng(target = myLocationLatLng ?: return)
        setRecenterButtonVisibility(false)
    }

    private fun registerStationDepartureReceiver() {
        // Registered with this fragment as owner; unregistered by key in onDestroyView.
        LocalBroadcastCenter.register(this, SHOW_DEPARTURE_ON_MAP, showDepartureDetailReceiver)
        LocalBroadcastCenter.register(this, HIDE_DEPARTURE_ON_MAP, hideDepartureDetailReceiver)
    }

    private fun removeJourneyLayers() {
        removeLayers(BookmarkJourneyLayer::class.java)
    }

    private fun saveLastUserScreen() {
        // Saves only in here-and-now states and only after the initial zoom has ended, so the
        // start-up camera is never stored as the user's screen.
        if (nowState.isHereAndNowState() && isMapZoomToInitialLocation) {
            nowMapViewModel.saveLastUserScreen(latLngBoundsBaseOnScreenPoint)
        }
    }

    private fun setRecenterButtonVisibility(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.iv_recenter).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun stopFollowingAll() {
        // Only my-location following is stopped here.
        stopFollowingMyLocation()
    }

    private fun stopFollowingMyLocation() {
        mapLayers.firstChild(MyLocationLayer::class.java)?.isFollowMyLocation = false
        setRecenterButtonVisibility(true)
    }

    private fun switchHighlightAndWalkingPathToParentStop() {
        // When the station layer moves the highlight to a parent stop, the walking target follows
        // it with that stop's id. Otherwise the target is unchanged.
        mapLayers.firstChild(NowPublicStationLayer::class.java)?.switchHighlightToParentStop()?.let { stop ->
            mapLayers.firstChild(MyLocationLayer::class.java)?.walkingTarget =
                WalkingTarget(stop.location.toLatLng(), stop.id, WalkingTargetType.PUBLIC_TRANSPORT_STATION)
        }
    }

    private fun unHighlightStopLayer(clazz: Class<out ChainingMapLayer>) {
        // Removes the layer highlight and walking leg, and lets a present private journey layer go
        // back.
        mapLayers.firstChild(clazz)?.unHighLight()
        mapLayers.firstChild(MyLocationLayer::class.java)?.removeWalkingLeg()
        privateTransitLayer?.goBack()
    }

    private fun unregisterStationDepartureReceiver() {
        LocalBroadcastCenter.unregister(SHOW_DEPARTURE_ON_MAP)
        LocalBroadcastCenter.unregister(HIDE_DEPARTURE_ON_MAP)
    }

    private fun zoomToDefaultLocation() {
        // Runs after DELAY_ZOOM as a user action, so the start-up state gate is skipped.
        requireView().findViewById<MapView>(R.id.map_view).postDelayed({
            zoomToDefaultLocation(isFromUserAction = true)
        }, DELAY_ZOOM)
    }

    private fun zoomToDefaultLocation(callback: SimpleCancelableCallback? = null, isFromUserAction: Boolean = false) {
        // Only accept start-up state
        if (isFromUserAction.not() && (nowState != NowState.IDLE && nowState != NowState.INTENT)) {
            callback?.onCancel()
            return
        }
        if (!isRequiredLocationSatisfied()) {
            // Without permission, the last saved user screen is restored with zero padding. If
            // none was saved, or there is no map wrapper, the camera goes to the main station.
            nowMapViewModel.getLastUserMapScreen()?.let {
                mapWrapper?.let { wrapper ->
                    wrapper.setGoogleTitlePadding(0)
                    wrapper.animateToBounds(it, 0, callback)
                    return
                }
            }
            firstTimeZoomLocation(
                sojoMapConfig.MAIN_STATION_LAT_LNG,
                false,
                callback
            )
        } else if (myLocationLatLng != null && myLocationLatLng.isInsideRegionBoundingBox()) {
            // With permission, the user's location is used only inside the region. Example:
            // permission granted with a location outside the region goes to the main station with
            // isMyLocation false.
            firstTimeZoomLocation(myLocationLatLng!!, true, callback)
        } else {
            firstTimeZoomLocation(
                sojoMapConfig.MAIN_STATION_LAT_LNG,
                false,
                callback
            )
        }
    }

    /**
     * Layers report clicks, highlights, location and debug data back to the fragment through this
     * object.
     */
    override var internalLayerCallback: InternalLayerCallback? = object : InternalLayerCallback {

        override fun alertVehicleUnavailable(sharedVehicleCategory: SharedVehicleCategory?) {
            activity?.let { activity ->
                activity.findViewById<View>(android.R.id.content)?.let { rootView ->
                    val snackBarMsgRes = when (sharedVehicleCategory) {
                        SharedVehicleCategory.CAR -> R.string.booking_error_car_unavailable
                        SharedVehicleCategory.BIKE,
                        SharedVehicleCategory.E_BIKE -> R.string.booking_error_bicycle_unavailable
                        SharedVehicleCategory.E_CAR -> R.string.booking_error_e_car_unavailable
                        SharedVehicleCategory.E_MOTORBIKE -> R.string.booking_error_e_moto_unavailable
                        else -> R.string.booking_error_scooter_unavailable
                    }
                    Snackbar.make(
                        rootView,
                        snackBarMsgRes,
                        Snackbar.LENGTH_LONG
                    ).apply {
                        setActionTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        setAction(R.string.general_ok) { dismiss() }
                        show()
                    }
                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onGoogleAPICalled(numberGoogleAPI: Int) {
            // Sets only the text. Visibility is decided by handleGoogleAPICount.
            requireView().findViewById<TextView>(R.id.tv_google_api_count).text =
                getString(R.string.now_map_google_api_request_counter) + numberGoogleAPI
        }

        override fun onLayerHighlighted(highlightedLayer: AbstractMapLayer) {
            // Keeps only one layer highlighted: every layer except the sender is unhighlighted.
            mapLayers.forEach {
                if (it != highlightedLayer) {
                    it.unHighLight()
                }
            }
        }

        override fun onLayerMarkerClicked(data: Any, extra: Any?) {
            // Stop camera moving
            stopFollowingAll()
            // Retrieve vibePoi and navigate
            when (data) {
                is MobilityStation,
                is SharedVehicleLocation -> callback?.onStationMarkerClicked(data, privateTransitLayer != null, extra)
                is Stop -> {
                    // A platform stop reaches the host only when extra is non-null. Other stops
                    // always do.
                    if (!data.isPlatformStop || extra != null) {
                        callback?.onStationMarkerClicked(data, privateTransitLayer != null, extra)
                    }
                }
            }
            // Walking targets are set only without a private journey layer. Platform stops get a
            // null stop id, and other data clears the walking leg.
            if (privateTransitLayer == null) {
                mapLayers.firstChild(MyLocationLayer::class.java)?.apply {
                    when (data) {
                        is MobilityStation -> {
                            walkingTarget = WalkingTarget(
                                (data as VibePoi).getLatLng(),
                                null,
                                targetType = WalkingTargetType.MOBILITY_STATION
                            )
                        }
                        is SharedVehicleLocation -> {
                            walkingTarget = WalkingTarget(
                                (data as VibePoi).getLatLng(),
                                null,
                                targetType = WalkingTargetType.SHARED_VEHICLE_LOCATION
                            )
                        }
                        is Stop -> {
                            walkingTarget = WalkingTarget(
                                data.location.toLatLng(),
                                if (data.isPlatformStop) null else data.id,
                                targetType = WalkingTargetType.PUBLIC_TRANSPORT_STATION
                            )
                        }
                        else -> {
                            removeWalkingLeg()
                        }
                    }
                }
            }

            // With a private journey layer, a MobilityServicePoint asks it for the journey instead
            // of setting a walking target.
            privateTransitLayer?.let { journeyLayer ->
                when (data) {
                    is MobilityServicePoint -> {
                        journeyLayer.getRequestedJourney(data)
                    }
                }
            }
        }

        override fun onReservationActiveMobilityClicked(orderId: String) {
            callback?.showMobilityReservationDetail(orderId)
        }
        override fun onTraceIdUpdated(traceId: String, visible: Boolean) {
            // Shows or hides the debug trace-id view and sets its text.
            requireView().findViewById<TextView>(R.id.tv_request_trace_id).visibility = visible.toVisibility()
            requireView().findViewById<TextView>(R.id.tv_request_trace_id).text = traceId
        }

        override fun onUpdateSharedVehiclePricing(privateTransitJourney: PrivateTransitJourney) {
            callback?.onUpdateSharedVehiclePricing(privateTransitJourney)
        }

        override fun onUserLocationChanged(latLng: LatLng?) {
            // The flag is cleared even when no location is known yet, so that update skips the
            // zoom and later ones do not retry. The layer's stored location is checked, not the
            // latLng argument.
            if (shouldZoomToMyLocation) {
                shouldZoomToMyLocation = false
                if (myLocationLatLng != null) {
                    zoomToDefaultLocation(isFromUserAction = true)
                }
            }
        }

        override fun onWalkingTimeUpdate(walkingTimeSeconds: Long?) {
            callback?.onWalkingTimeUpdated(walkingTimeSeconds)
        }

        override fun requestSharedVehicleGeoFence(vehicleRawType: String?) {
            // A non-null type reuses the geofence layer or adds one with the request. A null type
            // removes all geofence layers.
            if (vehicleRawType != null) {
                mapLayers.firstChild(GeoFenceLayer::class.java)?.requestGeoFence(vehicleRawType)
                    ?: addLayer(GeoFenceLayer(this@NowMapFragment).apply { requestGeoFence(vehicleRawType) })
            } else {
                removeLayers(GeoFenceLayer::class.java)
            }
        }

        override fun switchReplacementJourney(startPoint: MobilityServicePoint, journey: ReplacementVibeJourney) {
            // The state is switched before the ReplacementJourneyLayer is looked up. The start
            // point is then highlighted and treated like a marker click, with the journey as the
            // extra.
            switchMapState(MapState.PREVIEW_REPLACEMENT_LEG)
            mapLayers.firstChild(ReplacementJourneyLayer::class.java)?.updateJourney(journey)
            highlightMobilityServicePoint(startPoint)
            onLayerMarkerClicked(startPoint, journey)
        }
    }
}
