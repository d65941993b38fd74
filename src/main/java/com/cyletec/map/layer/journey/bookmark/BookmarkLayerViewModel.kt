/*
 * Loads map leg data and live walking routes for a journey and publishes them as LiveData, with
 * each request's subscription handed to untilCleared. It also exposes the assistance focus state,
 * the last known location and a stored disabled leg id. Together these decide whether the first
 * walking leg is drawn.
 */
package com.cyletec.map.layer.journey.bookmark

import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.assistance.AssistanceClient
import com.cyletec.assistance.models.AssistanceSharedConst
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.map.data.model.MapLegData
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.repository.JourneyMapDataRepository
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.common.toLocation

class BookmarkLayerViewModel(
    private val repo: JourneyMapDataRepository,
    private val directionRepository: ForwardingDirectionRepository,
    val assistanceClient: AssistanceClient,
    val locationLiveData: LocationLiveData,
    private val preferencesRepository: PreferencesRepository
) : BaseViewModel() {

    /**
     * Exposed read-only; asMutable gives the mutable form used to post results.
     */
    val mapLegData: LiveData<List<MapLegData>> = MutableLiveData()

    val walkingRouteData: LiveData<Pair<String, WalkingRouteData>> = MutableLiveData()

    fun fetchDynamicWalkingRoute(walkingLeg: MapLegData, fromLocation: Location) {
        val currentDestination = walkingLeg.walkingLegDestination
        val legId = walkingLeg.legId

        val request = directionRepository.getWalkingDirection(
            fromLocation.toLatLng(),
            currentDestination
        ).compose(applySingleSchedulers())

        // The leg id captured before the request is paired with the route so observers can match
        // it to its leg; a null route posts nothing.
        untilCleared(request.subscribeSuccess { walkingRouteData.asMutable()?.postValue(Pair(legId, it ?: return@subscribeSuccess)) })
    }

    fun fetchMapLegData(journey: VibeJourney) {
        val legs = journey.legs
        val single = repo.getMapLegData(legs).compose(applySingleSchedulers())
        untilCleared(single.subscribeSuccess { mapLegData.asMutable()?.postValue(it) })
    }

    val lastFocusState get() = assistanceClient.focusState

    fun getLastMapFocus() = lastFocusState?.autoMapFocus

    val lastLocation get() = locationLiveData.lastLocationSync

    /**
     * Backed by preferences, so it holds at most one leg id and outlives this view model.
     */
    var disableWalkingLeg: String?
        get() = preferencesRepository.disableWalkingLeg
        set(legId) {
            preferencesRepository.disableWalkingLeg = legId
        }

    /**
     * Legs that are not the first walking leg are always drawn. The first one is hidden when it is
     * the disabled leg, or when the location is unknown or close to its destination. For example,
     * if the range started at 50, being 30 m away hides it and being 80 m away draws it.
     */
    fun shouldDrawFirstWalkingLeg(legData: MapLegData): Boolean =
        when {
            legData.isFirstWalkingLeg.not() -> true
            legData.legId == disableWalkingLeg -> false
            // distanceTo gives metres, and a null location also hides the leg.
            lastLocation.let { location ->
                location == null ||
                    location.distanceTo(legData.walkingLegDestination.toLocation()) <=
                    AssistanceSharedConst.WALKING_DISTANCE_RANGE.start
            } -> false
            else -> true
        }
}
