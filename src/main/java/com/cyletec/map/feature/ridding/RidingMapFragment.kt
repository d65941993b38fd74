/*
 * Displays the riding map, adding a MyLocationLayer and a GeoFenceLayer once the map is ready and
 * passing map events on to a RidingMapCallback. Each non-null location update goes through
 * internalLayerCallback. There it can trigger a one-off zoom and a geofence lookup whose result
 * goes to the callback. A pan by gesture stops location following and shows the recenter button,
 * and recenterMap reverses both. Journey layers are created only on first use and reused after
 * that.
 */
package com.cyletec.map.feature.ridding

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.map.R
import com.cyletec.map.dagger.mapComponent
import com.cyletec.map.feature.BaseMapFragment
import com.cyletec.map.layer.InternalLayerCallback
import com.cyletec.map.layer.SimpleLayerCallback
import com.cyletec.map.layer.geofence.GeoFenceLayer
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayer
import com.cyletec.map.layer.mylocation.MyLocationLayer
import com.cyletec.map.layer.privatejourney.PrivateTransitRouteLayer
import com.cyletec.utils.extensions.common.firstChild
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon

class RidingMapFragment : BaseMapFragment() {

    override var internalLayerCallback: InternalLayerCallback? = object : SimpleLayerCallback() {

        // A null location is ignored entirely. The first non-null one clears isFistTimeZoom and
        // zooms to level 15, and later ones do not move the camera. Every non-null location is
        // checked against the geofence layer. The callback then receives the containing type,
        // which may be null if no layer exists.
        override fun onUserLocationChanged(latLng: LatLng?) {
            if (latLng != null) {
                if (isFistTimeZoom) {
                    isFistTimeZoom = false
                    mapWrapper?.animateToLatLng(latLng, 15F)
                }

                val geoFenceLayer = mapLayers.firstChild(GeoFenceLayer::class.java)
                // The GPS accuracy is converted to Double for the lookup. It is null when the
                // my-location layer or its accuracy is missing.
                val geofenceType = geoFenceLayer?.getContainingGeoFenceType(latLng, myLocationLayer?.gpsAccuracy?.toDouble())
                ridingMapCallback?.onEnteredGeoFence(geofenceType)
            }
        }
    }

    private val myLocationLayer: MyLocationLayer?
        get() = mapLayers.firstChild(MyLocationLayer::class.java)

    /**
     * Shared by every path into onUserLocationChanged, so whichever location arrives first, from a
     * GPS update or from animateToStartedLocation, uses up the one-off zoom.
     */
    private var isFistTimeZoom: Boolean = true

    private val myLocationLatLng: LatLng?
        get() = myLocationLayer?.myLocation

    var ridingMapCallback: RidingMapCallback? = null

    /**
     * Goes through the same handler as real location updates, so it also runs the geofence check
     * and reports the result to ridingMapCallback.
     */
    fun animateToStartedLocation(latLng: LatLng?) {
        internalLayerCallback?.onUserLocationChanged(latLng)
    }

    fun drawGeoFence(geofencePackageName: String?) {
        val geoFenceLayer = mapLayers.firstChild(GeoFenceLayer::class.java)
        geoFenceLayer?.requestGeoFence(geofencePackageName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mapComponent.inject(this)
    }

    /**
     * Only camera moves started by a user gesture stop following. Moves started by the app leave
     * the follow state and the button unchanged.
     */
    override fun onDebounceCameraIdle(reason: Int?) {
        super.onDebounceCameraIdle(reason)

        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            myLocationLayer?.isFollowMyLocation = false
            view!!.findViewById<ImageView>(R.id.iv_recenter).visibility = View.VISIBLE
        }
    }

    /**
     * Both layers are added before ridingMapCallback.onMapReady is called, so they already exist
     * when the callback hears that the map is ready.
     */
    override fun onMapReady() {
        super.onMapReady()
        addLayer(MyLocationLayer(this))
        addLayer(GeoFenceLayer(this))
        ridingMapCallback?.onMapReady()

        mapWrapper?.setAllGesturesEnabled(true)
    }

    override fun onPolygonClicked(polygon: Polygon) {
        ridingMapCallback?.onPolygonClicked(polygon)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<ImageView>(R.id.iv_recenter).setOnClickListener { recenterMap() }
    }

    /**
     * Following is switched on even if no location is known yet. In that case the early return
     * skips the animation and the button stays visible.
     */
    fun recenterMap() {
        myLocationLayer?.isFollowMyLocation = true
        mapWrapper?.animateToLatLng(myLocationLatLng ?: return)
        view!!.findViewById<ImageView>(R.id.iv_recenter).visibility = View.GONE
    }

    /**
     * Reuses the first PrivateTransitRouteLayer if there is one and otherwise creates and adds
     * one, so repeated calls update a single layer instead of stacking several.
     */
    fun showPrivateTransitJourney(journey: PrivateTransitJourney) {
        val layer = mapLayers.firstChild(PrivateTransitRouteLayer::class.java)
            ?: PrivateTransitRouteLayer(this).also(::addLayer)
        layer.updateJourney(journey)
    }

    fun showReplacementJourney(journey: ReplacementVibeJourney) {
        val layer = mapLayers.firstChild(ReplacementJourneyLayer::class.java)
            ?: ReplacementJourneyLayer(this).also(::addLayer)
        layer.updateJourney(journey)
    }
}
