/*
 * Draws the user's position marker and a walking route (dotted polyline, duration marker,
 * entry/exit label) on a Google map, driven by LiveData from a MyLocationViewModel. The init block
 * subscribes to the view model, so each route or location emission rebuilds or removes the
 * matching map objects and forwards values to internalLayerCallback. Assigning walkingTarget asks
 * the view model for a new route, and the result comes back through the route observer.
 * Camera-idle and zoom-level hooks from the base layer then fade the location marker and toggle
 * the duration marker. Each show method removes or reuses its previous map object, so at most one
 * of each exists.
 */
package com.cyletec.map.layer.mylocation

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.core.common.extensions.isHereAndNowState
import com.cyletec.map.R
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.model.WalkingTarget
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.AbstractMapLayer
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.marker.WalkingMarker
import com.cyletec.map.marker.assistance.EntryExitLabelMarker
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.rokas.api.data.EntryExit
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.playHidingMarkerAnimation
import com.cyletec.utils.extensions.common.playShowingMarkerAnimation
import com.cyletec.utils.extensions.common.safelyRemove
import com.cyletec.utils.extensions.common.toBitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class MyLocationLayer(fragment: BaseMapFragment) : AbstractMapLayer(fragment.mapWrapper!!) {

    /**
     * Lazy, but init reads it first, so the view model is created during construction from this
     * layer's viewModelStore and the fragment's factory.
     */
    private val layerViewModel: MyLocationViewModel by lazy {
        ViewModelProvider(viewModelStore, fragment.factory).get(MyLocationViewModel::class.java)
    }
    internal var myLocationMarker: Marker? = null
    private var walkingPolyline: Polyline? = null
    private var walkingDurationMarker: WalkingMarker? = null
    private var walkingEntryExit: BaseMarker? = null
    /**
     * Checked by onFollowMyLocation on every location update; the map recentres only while this is
     * true.
     */
    internal var isFollowMyLocation = false
    /**
     * Last accuracy from the view model; this class only stores it.
     */
    internal var gpsAccuracy: Float? = null
    /**
     * Kept so that zoom-based visibility in adjustMapElementVisibilityByZoomLevel cannot reshow a
     * duration marker that updateWalkingLegVisible hid.
     */
    private var walkingLegVisible: Boolean = true

    init {
        layerViewModel.walkingRouteWithZoomAction
            .observe(
                this,
                Observer { (walkingRouteData, isZoom) ->
                    showWalkingRoute(walkingRouteData?.points)
                    // With null route data the middle point is null and duration falls back to 0,
                    // so the duration marker is removed rather than drawn.
                    showWalkingDurationMarker(walkingRouteData?.middlePoint, walkingRouteData?.duration?.valueMillisecond ?: 0L)
                    // Zooms only when the emission asks for it; null or empty points make
                    // animateMapToBounds return without moving the camera.
                    if (isZoom) animateMapToBounds(points = walkingRouteData?.points)
                    showEntryExit(walkingRouteData?.entryExit)
                    // Passes null when the route data or its duration is null, so the callback
                    // also hears about a cleared route.
                    internalLayerCallback?.onWalkingTimeUpdate(walkingRouteData?.duration?.valueMillisecond)
                }
            )
        // A null location removes the marker, and the callback still receives the null.
        layerViewModel.myLocation.observe(this, Observer {
            updateMyLocationLatLng(it)
            internalLayerCallback?.onUserLocationChanged(it)
        })
        layerViewModel.gpsAccuracy.observe(this, Observer {
            gpsAccuracy = it
        })
        // A null heading returns from the observer early and leaves the previous rotation in
        // place.
        layerViewModel.deviceHeading.observe(this, Observer { heading ->
            myLocationMarker?.rotation = heading ?: return@Observer
        })
        layerViewModel.googleAPIRequest.observe(this, Observer {
            internalLayerCallback?.onGoogleAPICalled(it)
        })
        layerViewModel.targetZoomAction.observe(this, Observer { target ->
            mapWrapper.animateToLatLng(target)
        })
    }

    /**
     * Current walking target; assigning it fetches the walking route.
     */
    internal var walkingTarget = WalkingTarget(null, null)
        set(value) {
            field = value
            // Every assignment triggers a fetch with the third argument true, including a cleared
            // target with null position and ID.
            layerViewModel.fetchWalkingRoute(
                field.targetLatLng,
                field.targetID,
                true
            )
        }

    /**
     * Read from the marker, so it is null before the first non-null location and after a null
     * location removes the marker.
     */
    internal val myLocation: LatLng?
        get() = myLocationMarker?.position

    /**
     * The polyline exists only while the last route had at least one point.
     */
    internal val isShowingWalkingRoute: Boolean
        get() = walkingPolyline != null

    override fun adjustMapElementVisibilityByZoomLevel() {
        super.adjustMapElementVisibilityByZoomLevel()

        // For example, at zoom 10.5 the marker is hidden, while at zoom 12 it shows only if the
        // walking leg is visible.
        walkingDurationMarker?.isVisible = (walkingLegVisible && mapWrapper.getZoomLevel() >= 11f)
    }

    fun removeWalkingLeg() {
        // Goes through the setter, so fetchWalkingRoute receives a null target and ID; the map
        // objects change only when the view model emits on walkingRouteWithZoomAction.
        walkingTarget = WalkingTarget(null, null)
    }

    fun shouldShowWalkingRoute(destinationLocation: LatLng): Boolean {
        // Returns false while no location is known, without asking the view model.
        return myLocation?.let {
            layerViewModel.shouldShowWalkingRoute(it,
                destinationLocation)
        } ?: false
    }

    /**
     * Touches the polyline and duration marker only; the entry/exit label keeps its visibility.
     */
    fun updateWalkingLegVisible(walkingLegVisible: Boolean) {
        walkingPolyline?.isVisible = walkingLegVisible
        walkingDurationMarker?.isVisible = walkingLegVisible
        this.walkingLegVisible = walkingLegVisible
    }

    fun zoomToWalkingRoute() {
        animateMapToBounds(walkingPolyline?.points)
    }

    private fun animateMapToBounds(
        points: List<LatLng>?,
    ) {
        // LatLngBounds.Builder.build throws when no point was included, so empty input must stop
        // here.
        if (points.isNullOrEmpty()) return
        val boundsBuilder = LatLngBounds.builder()
        points.forEach(boundsBuilder::include)

        // The bounds are padded by 35dp, converted to pixels, so the route does not touch the
        // screen edge.
        mapWrapper.animateToBounds(
            boundsBuilder.build(),
            dpToPx(R.dimen.dp_35).toInt(),
            null
        )
    }

    private fun createMyLocationMarkerOptions(position: LatLng): MarkerOptions {
        val icon =
            BitmapDescriptorFactory.fromBitmap(
                getDrawableCompat(R.drawable.icon_userlocation_with_pointer)
                    .toBitmap()
            )
        // A centre anchor makes heading rotation pivot on the user's position.
        return MarkerOptions().icon(icon).anchor(0.5f, 0.5f).position(position)
            .zIndex(MarkerLayerZIndex.MY_LOCATION.value)
    }

    private fun onFollowMyLocation() {
        // Needs following switched on, a known location, and a nowState for which
        // isHereAndNowState is true.
        if (isFollowMyLocation && myLocation != null && nowState.isHereAndNowState()) {
            mapWrapper.animateToLatLng(myLocation!!)
        }
    }

    private fun showEntryExit(entryExit: EntryExit?) {
        entryExit?.let {
            val position = entryExit.point
            // Resolves the label as a string resource named by the route data; getIdentifier
            // returns 0 when no such name exists.
            val resourceId = mapWrapper.context.resources.getIdentifier(
                entryExit.resourceName, "string", mapWrapper.context.packageName
            )
            // When the name is unknown, any existing label stays on the map unchanged.
            if (resourceId > 0) {
                val label = getString(resourceId)
                // The old label is removed first so only one entry/exit label is shown.
                walkingEntryExit?.remove()
                walkingEntryExit = EntryExitLabelMarker(label, position)
                addMarkerToMap(walkingEntryExit!!, true)
            }
        } ?: run {
            walkingEntryExit?.remove()
            walkingEntryExit = null
        }
    }

    private fun showWalkingDurationMarker(
        middlePoint: LatLng?,
        duration: Long = 0,
    ) {
        if (middlePoint != null) {
            // The marker is recreated rather than moved, so both its position and its duration
            // text follow the new route.
            walkingDurationMarker?.remove()
            walkingDurationMarker = WalkingMarker(middlePoint, duration)
            addMarkerToMap(walkingDurationMarker!!)
        } else {
            walkingDurationMarker?.remove()
            walkingDurationMarker = null
        }
    }

    private fun showWalkingRoute(walkingRoutePoints: List<LatLng>?) {
        if (!walkingRoutePoints.isNullOrEmpty()) {
            // An existing polyline is reused and only its points are replaced, which keeps its
            // width, colour and pattern.
            if (walkingPolyline != null) {
                walkingPolyline?.points = walkingRoutePoints
            } else {
                // A 4dp-wide line drawn as dots separated by 20-pixel gaps.
                val options = PolylineOptions()
                    .width(dpToPx(R.dimen.dp_4))
                    .color(getColorResource(R.color.colorWalkingHighlightRoute))
                    .pattern(arrayListOf(Dot(), Gap(20f)))
                    .addAll(walkingRoutePoints)
                walkingPolyline = addPolyline(options)
            }
        } else {
            walkingPolyline?.remove()
            walkingPolyline = null
        }
    }

    private fun updateMyLocationLatLng(location: LatLng?) {
        when {
            // The first non-null fix creates the marker, starting with the layer's current
            // visibility.
            myLocationMarker == null && location != null -> {
                val icon = addMarker(createMyLocationMarkerOptions(location)).apply {
                    isVisible = layerVisibility
                }
                myLocationMarker = icon
            }
            location == null -> {
                myLocationMarker?.safelyRemove()
                myLocationMarker = null
            }
            else -> myLocationMarker?.position = location
        }
        // Runs after every update, including removal, in which case myLocation is null and nothing
        // moves.
        onFollowMyLocation()
    }

    override fun onDebounceCameraIdle(mapWrapperCameraMoveStartedReason: Int?) {
        super.onDebounceCameraIdle(mapWrapperCameraMoveStartedReason)
        // True for any non-null reason other than a gesture, and false when the reason is null.
        val hasUserMoveCamera = mapWrapperCameraMoveStartedReason != null &&
            mapWrapperCameraMoveStartedReason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE

        // Inside STATION_ZOOM_RANGE the marker is shown; outside it, it shows only when
        // hasUserMoveCamera is true.
        val shouldShowMarker = sojoMapConfig.STATION_ZOOM_RANGE.contains(mapWrapper.getZoomLevel()) || hasUserMoveCamera

        adjustMyLocationVisibility(
            shouldShow = shouldShowMarker && layerVisibility
        )
    }

    private fun adjustMyLocationVisibility(shouldShow: Boolean) {
        // Returns when there is no marker or it already matches the target state, so repeated
        // camera-idle events do not replay a fade.
        if (myLocationMarker == null || shouldShow == myLocationMarker?.isVisible) {
            return
        }

        if (!shouldShow) {
            myLocationMarker?.playHidingMarkerAnimation(FADE_ANIMATION_DURATION)
        } else {
            myLocationMarker?.playShowingMarkerAnimation(FADE_ANIMATION_DURATION)
        }
    }

    companion object {
        /**
         * Duration passed to both the hiding and showing fade animations.
         */
        private const val FADE_ANIMATION_DURATION = 500L
    }
}
