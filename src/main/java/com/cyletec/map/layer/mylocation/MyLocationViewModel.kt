/*
 * Maintains the user's map position, GPS accuracy and device heading, and the walking route from
 * that position to a chosen destination. Location updates from the injected LocationLiveData feed
 * myLocation and gpsAccuracy, and compass readings feed deviceHeading. Each location update also
 * checks whether the last walking route needs to be fetched again. fetchWalkingRoute either asks
 * the direction repository for a route or, when no route can be drawn, posts the destination to
 * targetZoomAction. lastRequestWalking holds the start, destination and station id of the last
 * successful request, and the refetch logic reads it.
 */
package com.cyletec.map.layer.mylocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.livedata.CompassLiveData
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.map.data.CommonMapConfig
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMediator
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.distance
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.impls.successOrNull
import com.google.android.gms.maps.model.LatLng
import io.reactivex.disposables.Disposable

class MyLocationViewModel(
    private val directionRepository: ForwardingDirectionRepository,
    private val locationLiveData: LocationLiveData,
    compassLiveData: CompassLiveData,
    private val commonMapConfig: CommonMapConfig
) : BaseViewModel() {

    companion object {
        /**
         * myLocation moves only when a fix is more than 10 (in the units of distance) from the
         * shown position: a move of 12 updates it, and a move of 8 leaves it unchanged.
         */
        private const val DISTANCE_TO_UPDATE_CURRENT_MARKER = 10f
        /**
         * The route is fetched again once the user is more than 75 from the start of the last
         * successful request.
         */
        private const val DISTANCE_TO_UPDATE_WALKING_ROUTE = 75f
    }

    val googleAPIRequest = directionRepository.googleAPIRequest

    /**
     * Hands this Disposable to the base class's untilCleared(Disposable), so it can be chained
     * after subscribe. The JvmName keeps its JVM signature apart from that method's.
     */
    @JvmName("untilClearedThis") private fun Disposable.untilCleared(): Disposable = untilCleared(this)

    val targetZoomAction: LiveData<LatLng> = SingleLiveEvent<LatLng>()

    /**
     * A null route means the shown route is cleared. The Boolean says whether the view should zoom
     * to the route.
     */
    val walkingRouteWithZoomAction: LiveData<Pair<WalkingRouteData?, Boolean>> =
        MutableLiveData<Pair<WalkingRouteData?, Boolean>>()

    private var walkingRequest: Disposable? = null

    val myLocation: LiveData<LatLng?> = MediatorLiveData<LatLng?>()

    val gpsAccuracy: LiveData<Float?> = MediatorLiveData<Float?>()

    val deviceHeading: LiveData<Float?> = MediatorLiveData<Float?>()

    // Start, Destination, ToStationId
    var lastRequestWalking: Triple<LatLng?, LatLng?, String?> = Triple(null, null, null)

    init {
        // A failed location result becomes null through successOrNull, which clears accuracy and
        // position.
        myLocation.asMediator()?.addSource(locationLiveData) { locationWithAccuracy ->
            val location = locationWithAccuracy.successOrNull()
            gpsAccuracy.asMutable()?.value = location?.accuracy
            calculateNewMyLocation(location?.toLatLng())
        }
        deviceHeading.asMediator()?.addSource(compassLiveData) { heading ->
            calculateHeading(heading)
        }
    }

    /**
     * The value is the compass heading minus the location's bearing when one is known. For
     * example, heading 90 with bearing 30 gives 60. A null heading counts as 0.
     */
    fun calculateHeading(heading: Float?) {
        val location = locationLiveData.value?.successOrNull()
        var adjustedHeading = heading ?: 0f
        // A bearing of -1 is treated as "no bearing", so the raw heading passes through.
        if (location != null && location.bearing != -1.0f) {
            adjustedHeading -= location.bearing
        }
        deviceHeading.asMutable()?.postValue(adjustedHeading)
    }

    fun calculateNewMyLocation(newLocation: LatLng?) {
        val currentPosition = myLocation.value
        // A null on either side is always stored as is, so losing the fix clears the marker and
        // the first fix shows at once.
        if (currentPosition == null || newLocation == null) {
            myLocation.asMutable()?.value = newLocation
        } else if (distance(newLocation, currentPosition) > DISTANCE_TO_UPDATE_CURRENT_MARKER) {
            myLocation.asMutable()?.value = newLocation
        }

        // Runs on every update, even when the marker did not move.
        calculateRequestNewWalkingRoute(newLocation)
    }

    fun calculateRequestNewWalkingRoute(newLocation: LatLng?) {
        if (newLocation == null) {
            walkingRouteWithZoomAction.asMutable()?.postValue(null to false)
        } else if (lastRequestWalking.first != null && distance(newLocation, lastRequestWalking.first!!) > DISTANCE_TO_UPDATE_WALKING_ROUTE) {
            fetchWalkingRoute(lastRequestWalking.second, lastRequestWalking.third)
        }
    }

    fun fetchWalkingRoute(
        destinationPosition: LatLng?,
        toStationId: String? = null,
        shouldZoom: Boolean = false
    ) {
        // Any request still in flight is dropped, so an older response cannot overwrite the newer
        // one.
        walkingRequest?.dispose()
        // Clears the shown route and lastRequestWalking before deciding anything, so every path
        // below starts with no route.
        removeWalkingRoute()

        myLocation.value?.let { startLocation ->
            if (destinationPosition == null || !shouldShowWalkingRoute(startLocation, destinationPosition)) {
                destinationPosition?.let { targetZoomAction.asMutable()?.postValue(it) }
                return
            }
            walkingRequest = directionRepository.getWalkingDirection(startLocation, destinationPosition, null, toStationId)
                .compose(applySingleSchedulers())
                .subscribe({
                    // Recorded only on success, so calculateRequestNewWalkingRoute measures later
                    // movement from this start.
                    lastRequestWalking = Triple(startLocation, destinationPosition, toStationId)
                    walkingRouteWithZoomAction.asMutable()?.postValue(it to shouldZoom)
                }, {
                    // On failure, no route is shown and the map zooms to the destination.
                    targetZoomAction.asMutable()?.postValue(destinationPosition)
                }).untilCleared()
        } ?: destinationPosition?.let { targetZoomAction.asMutable()?.postValue(it) }
    }

    fun removeWalkingRoute() {
        lastRequestWalking = Triple(null, null, null)
        walkingRouteWithZoomAction.asMutable()?.postValue(null to false)
    }

    /**
     * A strict comparison, so a distance equal to MAX_DISTANCE_TO_REQUEST_WALKING_ROUTE gets no
     * walking route.
     */
    fun shouldShowWalkingRoute(startLocation: LatLng, endLocation: LatLng): Boolean =
        distance(startLocation, endLocation) < commonMapConfig.MAX_DISTANCE_TO_REQUEST_WALKING_ROUTE
}
