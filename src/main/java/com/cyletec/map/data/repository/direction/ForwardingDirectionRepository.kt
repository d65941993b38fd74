/*
 * Picks a walking-route source for each request: the Rokas repository when the flavor is
 * Switzerland, and Google directions otherwise or for nearby shared vehicles. Rokas requests are
 * subscribed on the IO scheduler and fall back to Google on any error. Every Google request,
 * direct or fallback, first increments a count stored in CorePreferencesRepository and posts the
 * new total to googleAPIRequest.
 */
package com.cyletec.map.data.repository.direction

import androidx.lifecycle.MutableLiveData
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.map.data.model.WalkingRouteData
import com.cyletec.map.data.model.WalkingTargetType
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.utils.extensions.vibesdk.latLng
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ForwardingDirectionRepository(
    private val googleDirectionRepository: GoogleDirectionRepository,
    private val rokasDirectionRepository: RokasDirectionRepository,
    private val corePreferencesRepository: CorePreferencesRepository,
) {

    /**
     * Observers see the running total of Google requests. postValue is used so it can be updated
     * from any thread, including the IO thread where a fallback starts.
     */
    val googleAPIRequest = MutableLiveData<Int>()

    fun countGoogleAPIRequest() {
        corePreferencesRepository.numberGoogleAPIRequest++
        googleAPIRequest.postValue(corePreferencesRepository.numberGoogleAPIRequest)
    }

    fun getGoogleDirection(start: LatLng, end: LatLng): Single<WalkingRouteData> {
        // The count is taken when the Single is built, not when it is subscribed, so a Single that
        // is never subscribed still counts.
        countGoogleAPIRequest()
        return googleDirectionRepository.getWalkingDirection(start, end)
    }

    /**
     * Station IDs are cut at the first "P" here, then cut again at the first ":" inside
     * RokasDirectionRepository. For example, "8503000P2" becomes "8503000", and an ID without "P"
     * is kept whole.
     */
    fun getRokasDirections(
        start: LatLng,
        end: LatLng,
        fromStationId: String? = null,
        toStationId: String? = null,
    ) = rokasDirectionRepository
        .getWalkingDirection(start, end, fromStationId?.substringBefore("P"), toStationId?.substringBefore("P"))
        .subscribeOn(Schedulers.io())
        .onErrorResumeNext { getGoogleDirection(start, end) }

    /**
     * Google is chosen outside Switzerland, or when the target is a shared vehicle at most 600 m
     * away in straight-line distance. In Switzerland a shared vehicle 450 m away goes to Google,
     * one 800 m away goes to Rokas, and every other target type goes to Rokas.
     */
    fun getWalkingDirection(
        start: LatLng,
        end: LatLng,
        fromStationId: String? = null,
        toStationId: String? = null,
        type: WalkingTargetType? = null,
    ) = if ((type == WalkingTargetType.SHARED_VEHICLE_LOCATION && SphericalUtil.computeDistanceBetween(start, end) <= WALKING_PATH_THRESHOLD) ||
        flavor != Flavor.SWITZERLAND
    ) {
        getGoogleDirection(start, end)
    } else {
        getRokasDirections(start, end, fromStationId, toStationId)
    }

    /**
     * Uses the same flavor split with no distance check. Station IDs are taken from the POIs
     * inside the Rokas repository.
     */
    fun getWalkingDirectionsBetween(poiFrom: VibePoi, poiTo: VibePoi) =
        if (flavor == Flavor.SWITZERLAND) {
            rokasDirectionRepository.getWalkingDirectionsBetween(poiFrom, poiTo)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { getGoogleDirection(poiFrom.latLng, poiTo.latLng) }
        } else {
            getGoogleDirection(poiFrom.latLng, poiTo.latLng)
        }

    companion object {
        /**
         * Metres, because SphericalUtil.computeDistanceBetween returns metres.
         */
        const val WALKING_PATH_THRESHOLD = 600.0
    }
}
