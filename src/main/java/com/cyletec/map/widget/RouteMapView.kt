/*
 * Shows a route preview inside a MapView. setData stores the points and either requests the map
 * asynchronously or, once the map exists, redraws at once. onMapReady wraps the map, disables
 * gestures, centres it on a fixed station and then draws start and end markers, the decoded
 * polyline and a zoom to fit. A map tap expands the view, enabling gestures and notifying the
 * listener, and collapsedMap undoes that. After each resize a one-shot layout listener zooms to
 * the route again once the new size is laid out.
 */
package com.cyletec.map.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import com.cyletec.map.R
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.marker.MarkerLayerZIndex
import com.cyletec.map.utils.PolylineOptionFactory
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.latLngBounds
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil

/**
 * Route map view, to show the route preview on the map.
 * The layout is "minimizable" which can only interact once click into the map is triggered.
 */
class RouteMapView : MapView, OnMapReadyCallback {
    /**
     * Stays null until onMapReady assigns it, so setData uses null to mean the map is not ready
     * yet.
     */
    private var googleMap: GoogleMapWrapper? = null
    private var isExpanded = false
    private val routeStrokeWidth: Float
    private var routePolyline: Polyline? = null

    // Must be set through setData before the map is filled, otherwise access fails.
    private lateinit var mapData: RouteMapViewData

    @Suppress("MemberVisibilityCanBePrivate")
    var mapResizingListener: MapResizingListener? = null

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        // The styled attributes are read once here and recycled straight away.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RouteMapView)
        // Without the attribute the route keeps the factory's width.
        routeStrokeWidth = a.getDimension(
            R.styleable.RouteMapView_route_stroke_width,
            PolylineOptionFactory.INSTANCE.getNormalPolylineOpt().width
        )
        a.recycle()
    }

    private fun clearMap() {
        // Clearing the stored reference matters because zoomToRoute prefers its bounds, so new
        // data without a polyline would otherwise zoom to the old route.
        routePolyline?.remove()
        routePolyline = null
        googleMap?.clear()
    }

    /**
     * Does nothing when already expanded, so repeated map taps notify the listener only once.
     */
    private fun expandMap() {
        if (!isExpanded) {
            isExpanded = true
            googleMap?.setAllGesturesEnabled(true)
            mapResizingListener?.onMapExpanded()
            // The listener is expected to change the view's size, so the zoom waits for the next
            // layout rather than using the old dimensions.
            registerLayoutChanged()
        }
    }

    private fun fillDataToMapView() {
        clearMap()

        val depPoint = mapData.depPoint
        val arrPoint = mapData.arrPoint
        val polyline = mapData.polyline

        // Both markers share one z-index and draw only if the map wrapper exists.
        val addDepAndArrPoint = { start: LatLng, end: LatLng ->
            googleMap?.addMarker(
                start,
                R.drawable.map_marker_default_start_station,
                MarkerLayerZIndex.ASSISTANCE_START_STOP_STATION_ICON.value
            )
            googleMap?.addMarker(
                end,
                R.drawable.map_marker_default_arrival_station,
                MarkerLayerZIndex.ASSISTANCE_START_STOP_STATION_ICON.value
            )
        }

        // A polyline that decodes to points places the markers at its first and last point, not at
        // depPoint and arrPoint. A null polyline or one that decodes to nothing falls back to
        // those two points and draws no line.
        if (polyline != null) {
            val list = PolyUtil.decode(polyline)
            if (list.isNotEmpty()) {
                addDepAndArrPoint(list.first(), list.last())

                routePolyline = googleMap?.drawPolyline(
                    PolylineOptionFactory.INSTANCE.getNormalPolylineOpt()
                        .color(getColorResource(R.color.colorDefaultRoute))
                        .width(routeStrokeWidth)
                        .addAll(list)
                )
            } else {
                addDepAndArrPoint(depPoint, arrPoint)
            }
        } else {
            addDepAndArrPoint(depPoint, arrPoint)
        }

        zoomToRoute()
    }

    /**
     * The listener removes itself on its first call, so each expand or collapse gives exactly one
     * zoom.
     */
    private fun registerLayoutChanged() {
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                zoomToRoute()
            }
        })
    }

    /**
     * Bounds come from the drawn polyline when there is one, otherwise from the box around the two
     * points, with a 16dp inset on every side.
     */
    private fun zoomToRoute() {
        val padding = resources.getDimensionPixelSize(R.dimen.dp_16)
        val latLngBounds =
            routePolyline?.latLngBounds
                ?: LatLngBounds.builder()
                    .include(mapData.depPoint)
                    .include(mapData.arrPoint)
                    .build()
        googleMap?.animateToBounds(latLngBounds, padding)
    }

    @Suppress("unused")
    fun collapsedMap() {
        // Mirrors expandMap: it only acts when expanded and zooms again after the shrink is laid
        // out.
        if (isExpanded) {
            isExpanded = false
            googleMap?.setAllGesturesEnabled(false)
            mapResizingListener?.onMapCollapsed()
            registerLayoutChanged()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        GoogleMapWrapper(googleMap, context).apply {
            applyDefaultConfiguration()
            setGoogleMapStyle()
            setAllGesturesEnabled(false)
            val startLatLngBound =
                sojoMapConfig.MAIN_STATION_LAT_LNG
            moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    startLatLngBound,
                    sojoMapConfig.START_ZOOM_LEVEL
                )
            )
            // The wrapper must be stored before fillDataToMapView runs below, because drawing and
            // zooming go through this field.
            this@RouteMapView.googleMap = this
        }

        googleMap.setOnMapClickListener {
            expandMap()
        }

        // setData has always stored mapData before requesting the map, so it is set by the time
        // this runs.
        fillDataToMapView() // call in the async call back
    }

    fun setData(data: RouteMapViewData) {
        mapData = data
        // The onMapReady call back with async, if the data call before [onMapReady] finish,
        // we have to make sure the data can display after finish
        if (googleMap == null) getMapAsync(this) else fillDataToMapView()
    }

    interface MapResizingListener {
        fun onMapExpanded()
        fun onMapCollapsed()
    }

    data class RouteMapViewData(
        val depPoint: LatLng,
        val arrPoint: LatLng,
        val polyline: String?,
    )
}
