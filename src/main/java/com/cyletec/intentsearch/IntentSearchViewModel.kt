/*
 * Loads predicted intent journeys for a trip and, later, the next journeys after a chosen one,
 * posting each outcome to its own LiveData as Loading, Success or Error.
 * getVibeJourneySearchIntents builds and stores the intent request, records whether it started at
 * the user's location, and hands off to mapJourneySearchIntentWithPrivateTransport.
 * getNextSearchIntents depends on that stored state, so it can only produce a request after a
 * search has run. Both subscriptions are registered with untilCleared, tying them to the
 * ViewModel's lifetime.
 */
package com.cyletec.intentsearch

import io.reactivex.disposables.Disposable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.extensions.asRouteRequestPoi
import com.cyletec.core.common.extensions.sdk.removeOnlyWalkingJourneys
import com.cyletec.core.common.extensions.toMyLocationPoi
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.intent.IntentResponse
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.intent.LoadPredictIntentJourneyUseCase
import com.cyletec.intent.repository.IntentRepository
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.impls.ApiResult
import com.google.android.gms.maps.model.LatLng

class IntentSearchViewModel(
    private val intentRepository: IntentRepository,
    private val loadPredictIntentJourneyUseCase: LoadPredictIntentJourneyUseCase
) : BaseViewModel() {
    /** The call form the Kotlin callers use for BaseViewModel.untilCleared(Disposable). */
    @JvmName("untilClearedThis") private fun Disposable.untilCleared(): Disposable = untilCleared(this)


    // api result so we can get loading and error events from it
    private val searchIntentResult = MutableLiveData<ApiResult<IntentResponse>>()
    /**
     * Only getVibeJourneySearchIntents and mapJourneySearchIntentWithPrivateTransport feed
     * searchIntentResult, while getNextSearchIntents feeds this one, so each screen section can
     * observe its own loading and error state.
     */
    private val nextSearchIntentResult = MutableLiveData<ApiResult<List<VibeJourney>>>()

    // Stores the latest intent request so the next intent search can reuse its from and to poi.
    // Whether the request started from the user's location is stored separately since the next intent search
    // then uses the current location instead.
    var latestIntentRequest: RoutingRequest? = null
    var isRequestedFromMyLocation: Boolean = false

    /**
     * Returned as read-only LiveData so observers cannot post into it.
     */
    fun exposeSearchIntentResult(): LiveData<ApiResult<IntentResponse>> {
        return searchIntentResult
    }

    fun exposedNextSearchIntentsResult(): LiveData<ApiResult<List<VibeJourney>>> {
        return nextSearchIntentResult
    }

    fun getNextSearchIntents(
        location: LatLng?,
        intent: IntentData,
        isWheelChairAccessible: Boolean,
    ) {
        val tempCurrentLocation = location
        val intentData = latestIntentRequest

        // A missing location or a missing earlier search both post an Error carrying
        // NULL_CURRENT_LOCATION, and no request is sent.
        if (tempCurrentLocation == null || intentData == null) {
            nextSearchIntentResult.postValue(
                ApiResult.Error(
                    Throwable(
                        NULL_CURRENT_LOCATION
                    )
                )
            )
        } else {

            // When the stored search started at the user's location, its saved origin is stale, so
            // the fresh location replaces it; otherwise the saved origin is kept.
            val fromPoi = if (this.isRequestedFromMyLocation) {
                tempCurrentLocation.toMyLocationPoi().asRouteRequestPoi()
            } else {
                intentData.from
            }

            // Adding 60,000 ms asks for journeys leaving after the chosen one, e.g. a planned
            // departure of 1,000,000 gives departAfter(1,060,000).
            val nextJourneyRequest = RoutingRequest.Builder(fromPoi, intentData.to)
                .departAfter(intent.departureTimestampPlanned + 1 * 60 * 1000)
                .withWheelChairAccessibility(isWheelChairAccessible)
                .build()

            intentRepository.getVibeJourneys(nextJourneyRequest).compose(applySingleSchedulers())
                .doOnSubscribe { nextSearchIntentResult.postValue(ApiResult.Loading) }.subscribe({
                    // Journeys made only of walking are dropped before Success is posted, so
                    // Success can carry an empty list.
                    val intents = it.removeOnlyWalkingJourneys()
                    nextSearchIntentResult.postValue(ApiResult.Success(intents))
                }, {
                    nextSearchIntentResult.postValue(ApiResult.Error(it))
                }).untilCleared()
        }
    }

    fun getVibeJourneySearchIntents(
        currentLocation: LatLng,
        fromPoi: RequestPoi,
        toPoi: RequestPoi,
        timestamp: Long,
        isDepartTime: Boolean,
        isWheelChairAccessible: Boolean,
    ) {
        // In some cases the user can select the myLocation so we need to handle it.
        val requestFromPoi = if (fromPoi.isUserLocation) {
            // The flag is stored so that getNextSearchIntents later substitutes the current
            // location for this origin.
            this.isRequestedFromMyLocation = true
            currentLocation.toMyLocationPoi()
        } else {
            this.isRequestedFromMyLocation = false
            fromPoi
        }

        val builder = SojoRoutingRequestBuilder.builder(requestFromPoi, toPoi)
            .setAccessibilityMode(isWheelChairAccessible)
            .limit(3).setAutoAddingTime(false)
        // The timestamp is a departure time when isDepartTime is true, otherwise an arrival
        // deadline.
        if (isDepartTime) {
            builder.departAfter(timestamp)
        } else {
            builder.arriveBy(timestamp)
        }

        // Stored before the fetch, so a later getNextSearchIntents can reuse its origin and
        // destination even if this fetch fails.
        this.latestIntentRequest = builder.build()

        // A second request goes from the current location to the same destination, departing now,
        // and is passed along as nextRouteRequest.
        val nextRouteRequest = SojoRoutingRequestBuilder
            .builder(currentLocation.toMyLocationPoi(), toPoi)
            .departAfter(System.currentTimeMillis())
            .build()

        // The property was assigned on the line above, so the non-null assertion reads that new
        // request.
        mapJourneySearchIntentWithPrivateTransport(
            latestIntentRequest!!,
            nextRouteRequest
        )
    }

    /// Used to fetch private transport items together with the predicted intent journeys.
    fun mapJourneySearchIntentWithPrivateTransport(
        intentRequest: RoutingRequest,
        nextRouteRequest: RoutingRequest?
    ) {
        // The use case result is destructured into the intent datas and the items posted beside
        // them.
        loadPredictIntentJourneyUseCase
            .loadPredictIntentJourneys(intentRequest, nextRouteRequest)
            .compose(applySingleSchedulers()).subscribe({ (intentDatas, intentItems) ->
                // Filter out intent datas that only contain walking legs
                val filteredIntentDatas = intentDatas.filter { intent ->
                    intent.journey.legs.any { !it.isWalkingLeg() }
                }

                // A journey passes the filter only if at least one leg is not walking, so one with
                // no legs is dropped too; if none pass, the same Error as a failed call is posted.
                if (filteredIntentDatas.isNotEmpty()) {
                    searchIntentResult.postValue(
                        ApiResult.Success(
                            IntentResponse(
                                filteredIntentDatas, intentItems, null
                            )
                        )
                    )
                } else {
                    searchIntentResult.postValue(ApiResult.Error(Throwable(SEARCH_INTENT_DATA_FAILED)))
                }
            }, {
                searchIntentResult.postValue(ApiResult.Error(Throwable(SEARCH_INTENT_DATA_FAILED)))
            }).untilCleared()
    }

    companion object {
        const val SEARCH_INTENT_DATA_FAILED = "Can't get home intent data"
        const val NULL_CURRENT_LOCATION = "Can't get intent data with null location"
    }
}
