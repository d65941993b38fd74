/*
 * Loads journeys home and the journeys that follow a chosen one, posting each outcome as an
 * ApiResult into LiveData. getVibeJourneyHomeIntents builds a limited, accessibility-aware request
 * from the current location to home, plus a plain private-transport request. It stores the first
 * in latestIntentRequest and passes both to mapJourneyHomeIntentWithPrivateTransport, which
 * filters and checks the predicted journeys before posting to homeIntentResult. getNextHomeIntents
 * relies on that stored request, reusing its destination to ask for later journeys, and posts to
 * nextHomeIntentResult. Subscriptions are registered with BaseViewModel's disposal hooks.
 */
package com.cyletec.intenthome

import io.reactivex.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.extensions.asRouteRequestPoi
import com.cyletec.core.common.extensions.toHomeLocationPoi
import com.cyletec.core.common.extensions.toMyLocationPoi
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.common.extensions.sdk.durationPlanned
import com.cyletec.core.common.extensions.sdk.removeOnlyWalkingJourneys
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.intent.IntentResponse
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.intent.LoadPredictIntentJourneyUseCase
import com.cyletec.intent.repository.IntentRepository
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.impls.ApiResult
import com.google.android.gms.maps.model.LatLng

open class IntentHomeViewModel(
    private val intentRepository: IntentRepository,
    private val loadPredictIntentJourneyUseCase: LoadPredictIntentJourneyUseCase,
) : BaseViewModel() {
    /** The call forms the Kotlin callers use for BaseViewModel.untilCleared / untilDestroyed(Disposable). */
    @JvmName("untilClearedThis") private fun Disposable.untilCleared(): Disposable = untilCleared(this)
    @JvmName("untilDestroyedThis") private fun Disposable.untilDestroyed(): Disposable = untilDestroyed(this)


    private val nextHomeIntentResult = MutableLiveData<ApiResult<List<VibeJourney>>>()
    protected val homeIntentResult = MutableLiveData<ApiResult<IntentResponse>>()
    /**
     * Set by getVibeJourneyHomeIntents; getNextHomeIntents fails while it is null.
     */
    var latestIntentRequest: RoutingRequest? = null

    fun exposeHomeIntentResult(): LiveData<ApiResult<IntentResponse>> = homeIntentResult
    fun exposedNextHomeIntentsResult(): LiveData<ApiResult<List<VibeJourney>>> = nextHomeIntentResult

    fun getNextHomeIntents(location: LatLng?, intent: IntentData, isWheelchairMode: Boolean) {
        val request = latestIntentRequest
        // A missing location and an unset latestIntentRequest both end here with the same
        // null-location message.
        if (location == null || request == null) {
            nextHomeIntentResult.postValue(ApiResult.Error(Throwable(NULL_CURRENT_LOCATION)))
            return
        }
        // Departs 60000 ms (one minute) after the intent's planned departure, so the chosen
        // journey itself is not returned again.
        val builder = RoutingRequest.Builder(
            location.toMyLocationPoi().asRouteRequestPoi(),
            request.to
        ).departAfter(intent.departureTimestampPlanned + 60000L).withWheelChairAccessibility(isWheelchairMode).build()

        intentRepository.getVibeJourneys(builder)
            .compose(applySingleSchedulers())
            .doOnSubscribe {
                // Loading is posted on subscription, before any Success or Error.
                nextHomeIntentResult.postValue(ApiResult.Loading)
            }
            .subscribe({ response ->
                nextHomeIntentResult.postValue(ApiResult.Success(response.removeOnlyWalkingJourneys()))
            }, { error ->
                nextHomeIntentResult.postValue(ApiResult.Error(error))
            }).untilCleared()
    }

    open fun getVibeJourneyHomeIntents(homeLocation: LatLng, currentLocation: LatLng, isWheelchairMode: Boolean) {
        val fromPoi = currentLocation.toMyLocationPoi()
        val toPoi = homeLocation.toHomeLocationPoi()
        val currentTime = System.currentTimeMillis()

        val intentRequest = SojoRoutingRequestBuilder.builder(fromPoi, toPoi)
            .limit(LIMIT_HOME_INTENT_REQUEST)
            .setAccessibilityMode(isWheelchairMode)
            .departAfter(currentTime)
            .build()
        // Has no limit or accessibility mode; it is passed on as the private-transport request.
        val requestPrivateJourney = SojoRoutingRequestBuilder.builder(fromPoi, toPoi).departAfter(currentTime).build()
        // Stored before loading starts, so a later getNextHomeIntents call can reuse its
        // destination.
        latestIntentRequest = intentRequest
        mapJourneyHomeIntentWithPrivateTransport(intentRequest, requestPrivateJourney)
    }

    fun mapJourneyHomeIntentWithPrivateTransport(
        intentRequest: RoutingRequest,
        privateTransportRequest: RoutingRequest?,
    ) {
        loadPredictIntentJourneyUseCase.loadPredictIntentJourneys(
            intentRequest,
            privateTransportRequest
        ).compose(applySingleSchedulers())
            .subscribe({ result ->
                val (intentDataList, privateJourneyList) = result
                // Drops journeys made only of walking legs; a journey with no legs is also
                // dropped, since all() is true on an empty list.
                val listValidJourney = intentDataList.filter { !it.journey.legs.all { leg -> leg.isWalkingLeg() } }
                // The first journey in list order, which need not be the shortest.
                val firstIntentData = listValidJourney.firstOrNull()
                val shortestIntentJourneyDuration =
                    listValidJourney.minByOrNull { it.journey.duration }?.journey?.duration

                // Any empty result after filtering posts HOME_INTENT_DATA_FAILED.
                val apiResult = if (listValidJourney.isNotEmpty()
                    && shortestIntentJourneyDuration != null
                    && firstIntentData != null
                ) {
                    when {
                        // 60min with current time
                        firstIntentData.departureTimestampPlanned - System.currentTimeMillis() > MAX_DEPARTURE_TIME_TIMESTAMP ->
                            ApiResult.Error(Throwable(HOME_INTENT_DATA_NOT_MATCH))
                        //30min planned duration of first journey
                        firstIntentData.journey.durationPlanned > MAX_DURATION_TIME_TIMESTAMP
                                //duration time of first journey is 2* more than duration time of shortest valid journey
                                && firstIntentData.journey.duration > shortestIntentJourneyDuration * MAX_NUMBER_DURATION_DIVIDE ->
                            ApiResult.Error(Throwable(HOME_INTENT_DATA_NOT_MATCH))
                        else -> ApiResult.Success(IntentResponse(listValidJourney, privateJourneyList, null))
                    }
                } else {
                    ApiResult.Error(Throwable(HOME_INTENT_DATA_FAILED))
                }
                homeIntentResult.postValue(apiResult)
            }, {
                // Load errors are replaced by the generic failure message, and the original
                // throwable is not kept.
                homeIntentResult.postValue(ApiResult.Error(Throwable(HOME_INTENT_DATA_FAILED)))
            }).untilCleared().untilDestroyed()
    }

    companion object {
        const val HOME_INTENT_DATA_FAILED = "Can't get home intent data"
        const val HOME_INTENT_DATA_NOT_MATCH = "Home intent data is not match with condition"
        const val NULL_CURRENT_LOCATION = "Can't get intent data with null location"
        const val LIMIT_HOME_INTENT_REQUEST = 5
        /**
         * One hour in milliseconds, measured from now to the first journey's planned departure.
         */
        const val MAX_DEPARTURE_TIME_TIMESTAMP = 3600000L
        /**
         * Thirty minutes in milliseconds, compared with the first journey's planned duration.
         */
        const val MAX_DURATION_TIME_TIMESTAMP = 1800000L
        /**
         * Multiplier applied to the shortest valid journey's duration.
         */
        const val MAX_NUMBER_DURATION_DIVIDE = 2L
    }
}
