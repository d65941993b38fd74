/*
 * Wraps a GoogleMap to draw markers, polygons and polylines, and to move the camera without
 * fighting a bottom sheet. Most camera requests go through animateCamera, which either runs them
 * at once or waits on an Rx timer held in disposableBag, and then through executeCameraZoomAction.
 * That method animates or stores the request as pendingZoomAction, depending on nowState and
 * btsState. Setting btsState replays a stored request, and onNowStateChanged feeds nowState.
 * onCameraMove keeps the degrees-per-pixel values current, and onDestroy cancels any timer still
 * waiting.
 */
package com.cyletec.map.feature

import android.content.Context
import android.graphics.Point

import com.cyletec.core.common.ConsumeNowStateChanged
import com.cyletec.core.common.NowState
import com.cyletec.core.common.extensions.isOnJourneyState
import com.cyletec.map.R
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.data.model.BoundingBox
import com.cyletec.map.extensions.toBoundingBox
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.toBitmap
import com.cyletec.utils.impls.googlemap.SimpleCancelableCallback
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.CancelableCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The class implements ConsumeNowStateChanged, so the journey state reaches the camera gate only
 * through onNowStateChanged.
 */
@GeneratedJacocoIgnore
class GoogleMapWrapper(
    val googleMap: GoogleMap,
    val context: Context,
) : ConsumeNowStateChanged {

    companion object {
        /**
         * Default zoom floor for animateToLatLng. It is separate from
         * sojoMapConfig.MIN_ZOOM_LEVEL, which applyDefaultConfiguration sets as the map's minimum
         * zoom preference.
         */
        const val MIN_ZOOM_LEVEL = 15f
    }

    /**
     * Starts as IDLE. While it is a journey state, a held-back camera request animates at once
     * instead of waiting.
     */
    private var nowState: NowState = NowState.IDLE

    var btsState: Int = BottomSheetBehavior.STATE_HIDDEN
        set(value) {
            // Setting the same value again does nothing, so only a real change replays the stored
            // request.
            if (field != value) {
                field = value
                pendingZoomAction?.let {
                    // The replay uses the default force = true, so the stored update animates
                    // whatever the new state is, even DRAGGING, and pendingZoomAction becomes
                    // null.
                    executeCameraZoomAction(it.first, it.second)
                }
            }
        }

    /** Latest camera animation held back while the bottom sheet is dragging, settling or expanded; it runs on the next bottom sheet state change.*/
    private var pendingZoomAction: Pair<CameraUpdate, CancelableCallback?>? = null

    // Animates right away when forced, on a journey or with the bottom sheet at rest; otherwise keeps the action for later.
    private fun executeCameraZoomAction(
        cameraUpdate: CameraUpdate,
        callback: CancelableCallback?,
        force: Boolean = true,
    ) {
        // Animating clears any older stored request; holding one overwrites it, so only the newest
        // survives. Only the delayed path in animateCamera passes force = false, so only delayed
        // requests can be held.
        pendingZoomAction =
            if (force || nowState.isOnJourneyState() || btsState !in listOf(
                    BottomSheetBehavior.STATE_DRAGGING,
                    BottomSheetBehavior.STATE_SETTLING,
                    BottomSheetBehavior.STATE_EXPANDED
                )
            ) {
                googleMap.animateCamera(cameraUpdate, callback)
                null
            } else {
                Pair(cameraUpdate, callback)
            }
    }

    private fun animateCamera(
        cameraUpdate: CameraUpdate,
        callback: CancelableCallback? = null,
        delayTime: Long = 0L,
    ) {
        // With no delay the request runs at once and forced; with a delay it passes through the
        // gate when the timer fires.
        if (delayTime > 0L) {
            // The empty Completable only acts as a timer. Its subscription goes into disposableBag
            // so that onDestroy cancels it.
            Completable.fromCallable {
                // do nothing
            }.delay(delayTime, TimeUnit.MILLISECONDS)
                .compose(applyCompletableSchedulers())
                .subscribe {
                    executeCameraZoomAction(cameraUpdate, callback, false)
                }
                .apply(disposableBag::add)
        } else {
            executeCameraZoomAction(cameraUpdate, callback)
        }
    }

    /**
     * After onDestroy disposes this bag, any subscription added later is disposed at once, so
     * later delayed camera calls never fire.
     */
    private val disposableBag = CompositeDisposable()
    /**
     * Bottom map padding last set by setGoogleTitlePadding; the bounds animation with a top
     * padding puts it back.
     */
    private var paddingHeight = 0
    /**
     * These stay at 0.1 until onCameraMove has run with a projection.
     */
    var diffLatPerPixel = 0.1
        private set
    var diffLngPerPixel = 0.1
        private set

    fun addMarker(target: LatLng, res: Int, zIndex: Float): Marker {
        val bitmap = res.getDrawableCompat().toBitmap()
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        // Anchor (0.5, 0.5) centres the icon on the target instead of placing its bottom edge
        // there.
        val markerOptions = MarkerOptions().icon(bitmapDescriptor).anchor(0.5f, 0.5f)
            .position(target).zIndex(zIndex)
        return addMarker(markerOptions)
    }

    fun addMarker(markerOptions: MarkerOptions): Marker {
        return googleMap.addMarker(markerOptions)
    }

    fun addPolygon(polygonOptions: PolygonOptions): Polygon {
        return googleMap.addPolygon(polygonOptions)
    }

    fun animateToBounds(
        latLngBounds: LatLngBounds,
        padding: Int = 0,
        paddingTop: Int = 0,
        callback: SimpleCancelableCallback? = null,
        delayTime: Long = 0L,
    ) {
        // This overload always goes through the timer, even with delayTime 0, so it runs later and
        // not inside this call. Its update is forced and never held.
        Completable.fromCallable {
            // do nothing
        }.delay(delayTime, TimeUnit.MILLISECONDS)
            .compose(applyCompletableSchedulers())
            .subscribe {
                val delegateCallback: SimpleCancelableCallback = object : SimpleCancelableCallback {
                    override fun onEnded() {
                        // Clears the top padding and keeps the bottom padding at paddingHeight.
                        googleMap.setPadding(0, 0, 0, paddingHeight)
                    }

                    override fun onCancel() {
                        // Runs the interface's default handling first, then the caller's callback.
                        SimpleCancelableCallback.DefaultImpls.onCancel(this)
                        callback?.onCancel()
                    }

                    override fun onFinish() {
                        SimpleCancelableCallback.DefaultImpls.onFinish(this)
                        callback?.onFinish()
                    }
                }
                // Top padding is set before the bounds update, so the fit keeps paddingTop pixels
                // clear at the top.
                googleMap.setPadding(0, paddingTop, 0, paddingHeight)
                executeCameraZoomAction(
                    CameraUpdateFactory.newLatLngBounds(latLngBounds, padding),
                    delegateCallback
                )
            }
            .apply(disposableBag::add)
    }

    fun animateToBounds(
        latLngBounds: LatLngBounds,
        padding: Int = 0,
        callback: CancelableCallback? = null,
        delayTime: Long = 0L,
    ) {
        // Unlike the overload above, a delayed call here can be held while the bottom sheet is
        // moving or expanded.
        animateCamera(
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding),
            callback = callback,
            delayTime = delayTime
        )
    }

    /** Fits the bounds at once, animating over durationCamera milliseconds. */
    fun animateToBounds(boundsLatLng: LatLngBounds, padding: Int = 0, durationCamera: Int) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsLatLng, padding), durationCamera, null)
        // Clearing pendingZoomAction stops an older held request from replaying later and
        // overriding this fit.
        pendingZoomAction = null
    }

    fun animateToLatLng(
        target: LatLng,
        zoom: Float = MIN_ZOOM_LEVEL,
        callback: CancelableCallback? = null,
        delayTime: Long = 0L,
    ) {
        val currentZoom = getZoomLevel()
        animateCamera(
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, if (currentZoom < zoom) zoom else currentZoom),
            callback = callback,
            delayTime = delayTime
        )
    }

    fun animateToLatLngWithZoomLevel(
        target: LatLng,
        desiredZoomLevel: Float = MIN_ZOOM_LEVEL,
        callback: CancelableCallback? = null,
        delayTime: Long = 0L,
    ) {
        // Always uses desiredZoomLevel, even if that zooms out.
        animateCamera(
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, desiredZoomLevel),
            callback = callback,
            delayTime = delayTime
        )
    }

    fun applyDefaultConfiguration() {
        googleMap.uiSettings.apply {
            isCompassEnabled = false
            isMyLocationButtonEnabled = false
            isMapToolbarEnabled = false
            isScrollGesturesEnabled = true
            isZoomGesturesEnabled = true
        }
        // The minimum zoom preference is set only when the config value is non-null.
        sojoMapConfig.MIN_ZOOM_LEVEL?.let {
            googleMap.setMinZoomPreference(it)
        }
    }

    fun clear() {
        googleMap.clear()
    }

    fun drawPolyline(polylineOptions: PolylineOptions): Polyline {
        return googleMap.addPolyline(polylineOptions)
    }

    fun fromScreenLocation(point: Point): LatLng {
        return googleMap.projection.fromScreenLocation(point)
    }

    fun getMaxZoomLevel(): Float {
        return googleMap.maxZoomLevel
    }

    fun getVisibleArea(): VisibleRegion? {
        return googleMap.projection?.visibleRegion
    }

    fun getVisibleBounds(): BoundingBox {
        // When there is no projection or visible region, it falls back to the configured region
        // bounds.
        return googleMap.projection?.visibleRegion?.latLngBounds?.toBoundingBox()
            ?: sojoMapConfig.REGION_LAT_LNG_BOUNDS.toBoundingBox()
    }

    fun getVisibleLatLngBounds(): LatLngBounds? {
        return googleMap.projection?.visibleRegion?.latLngBounds
    }

    fun getZoomLevel(): Float {
        return googleMap.cameraPosition.zoom
    }

    fun moveCamera(cameraUpdate: CameraUpdate) {
        googleMap.moveCamera(cameraUpdate)
    }

    fun onCameraMove() {
        val projection = googleMap.projection
        if (projection != null) {
            // Samples the screen diagonal from (0,0) to (100,100) and divides the coordinate
            // difference by 100. For example, a latitude gap of 0.002 gives 0.00002 degrees per
            // pixel.
            val fromPoint0 = projection.fromScreenLocation(Point(0, 0))
            val fromPoint100 = projection.fromScreenLocation(Point(100, 100))
            diffLatPerPixel = abs(fromPoint0.latitude - fromPoint100.latitude) / 100
            diffLngPerPixel = abs(fromPoint0.longitude - fromPoint100.longitude) / 100
        }
    }

    fun onDestroy() {
        disposableBag.dispose()
    }

    override fun onNowStateChanged(state: NowState) {
        // Only stores the state; a held request does not replay until btsState changes.
        this.nowState = state
    }

    fun playWowAnimation(target: LatLng, endZoomLevel: Float) {
        // The camera jumps to the start zoom at once, then animates to the end zoom with force,
        // with nothing held back between them.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, sojoMapConfig.START_ZOOM_LEVEL))
        // Uses the default force = true, so the bottom sheet state cannot hold back this step.
        executeCameraZoomAction(
            CameraUpdateFactory.newLatLngZoom(target, endZoomLevel),
            null
        )
    }

    fun setAllGesturesEnabled(enabled: Boolean) {
        googleMap.uiSettings.setAllGesturesEnabled(enabled)
    }

    fun setGoogleMapStyle() {
        // Loads the JSON map style from the module's raw resource.
        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(context, R.raw.sojo_travel_map_style)
        )
    }

    fun setGoogleTitlePadding(paddingHeight: Int) {
        googleMap.setPadding(0, 0, 0, paddingHeight)
        // Kept so that the bounds animation with a top padding can reapply this bottom padding.
        this.paddingHeight = paddingHeight
    }
}
