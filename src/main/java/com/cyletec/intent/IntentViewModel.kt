/*
 * Turns the user's predicted journey intents into route suggestions and manages the mute state of
 * disruption alarms, publishing every outcome through LiveData. getVibeFactJourneyIntents loads
 * the intents. getJourneyIntent picks one, checks its time window first locally and then against
 * live routes, builds public and private routing requests, and zips both results into one
 * IntentResponse. The public request builder chosen there is kept in latestIntentRequest, so
 * getNextJourneyIntents can re-plan the same trip for a later departure. The mute, mute-today and
 * unmute calls post the new disruption state and a message resource id.
 */
package com.cyletec.intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.common.extensions.defaultDisruptionNotificationState
import com.cyletec.core.common.extensions.toMyLocationPoi
import com.cyletec.core.common.extensions.sdk.isHighFrequency
import com.cyletec.core.common.extensions.sdk.removeOnlyWalkingJourneys
import com.cyletec.core.common.extensions.sdk.requestPoi
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.data.model.intent.IntentResponse
import com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.intent.repository.DisruptionRepository
import com.cyletec.intent.repository.IntentRepository
import com.cyletec.model.domain.Confidence
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState
import com.cyletec.model.domain.journey.SchedulingType
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeJourneyIntent
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeLegIntent
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.journey.VibeTimeWindowScheduling
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.utils.TimestampHelper
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.joda.time.Seconds

import timber.log.Timber

import kotlin.math.max

class IntentViewModel(
    private val intentRepository: IntentRepository,
    private val getPrivateTransitJourneyUseCase: GetPrivateTransitJourneyUseCase,
    private val disruptionRepository: DisruptionRepository
) : BaseViewModel() {

    /**
     * The three message strings become Throwable messages inside ApiResult.Error. The two minute
     * values are how long before a time window opens an intent is already treated as active, for
     * high- and low-frequency journeys.
     */
    companion object {
        const val NULL_CURRENT_LOCATION = "Can't get intent data with null location"
        const val INTENT_DATA_REMOVED = "Remove intent data"
        const val FACT_JOURNEY_INTENT_FAILED = "Can't get fact journey intent"
        const val HF_CERTAIN_INTENT_BEFORE_TIME_IN_MINUTE = 15
        const val LF_CERTAIN_INTENT_BEFORE_TIME_IN_MINUTE = 60
    }

    /**
     * Holds only the fact-intents request, so a new call can dispose the previous one and at most
     * one such request is in flight.
     */
    private var journeyIntentRequest: Disposable? = null

    /**
     * Set in getJourneyIntent and read by getNextJourneyIntents. Until getJourneyIntent has built
     * a request, getNextJourneyIntents does nothing for departures that are not the user's
     * location.
     */
    private var latestIntentRequest: SojoRoutingRequestBuilder? = null

    private val nextJourneyIntentsResult = MutableLiveData<ApiResult<List<VibeJourney>>>()

    private val journeyIntentResult = MutableLiveData<ApiResult<IntentResponse>>()

    /**
     * Posted true whenever no usable intent is found, which tells observers to fall back to
     * another intent source.
     */
    private val requestOtherIntent = MutableLiveData<Boolean>()

    private val factJourneyIntentResult = MutableLiveData<ApiResult<List<VibeJourneyIntent>>>()

    private val disruptionNotificationState = MutableLiveData<DisruptionsNotificationState>()

    /**
     * Carries a string resource id for the message shown after a mute or unmute attempt, whether
     * it succeeded or failed.
     */
    private val disruptionNotificationChangeMessage = MutableLiveData<Int>()

    private val disruptionBellIconVisibleState = MutableLiveData<Boolean>()

    fun exposeJourneyIntentResult(): LiveData<ApiResult<IntentResponse>> = journeyIntentResult

    fun exposeRequestOtherIntent(): LiveData<Boolean> = requestOtherIntent

    fun exposeFactJourneyIntentResult(): LiveData<ApiResult<List<VibeJourneyIntent>>> =
        factJourneyIntentResult

    fun exposeDisruptionNotificationState(): LiveData<DisruptionsNotificationState> =
        disruptionNotificationState

    fun exposedNextJourneyIntentsResult(): LiveData<ApiResult<List<VibeJourney>>> =
        nextJourneyIntentsResult

    fun exposeDisruptionBellIconVisibleState(): LiveData<Boolean> =
        disruptionBellIconVisibleState

    fun exposeDisruptionNotificationChangeMessage(): LiveData<Int> =
        disruptionNotificationChangeMessage

    /**
     * Disposing first stops a late response to an older call from overwriting a newer one.
     * doFinally hides the bell icon on both success and error.
     */
    fun getVibeFactJourneyIntents() {
        journeyIntentRequest?.dispose()
        journeyIntentRequest = intentRepository.getVibeFactJourneyIntents()
            .compose(applySingleSchedulers())
            .doFinally {
                resetDisruptionBellIconVisible()
            }
            .subscribe(
                { journeyIntentList ->
                    if (journeyIntentList.isNotEmpty()) {
                        // Only a non-empty list counts as success. An empty list goes through
                        // requestOtherIntent and is not posted as an empty Success.
                        factJourneyIntentResult.postValue(ApiResult.Success(journeyIntentList))
                    } else {
                        requestOtherIntent.postValue(true)
                    }
                },
                {
                    factJourneyIntentResult.postValue(
                        ApiResult.Error(Throwable(FACT_JOURNEY_INTENT_FAILED))
                    )
                }
            )
    }

    /**
     * Re-plans an intent's trip for its planned departure time and posts Loading, then Success
     * with walking-only journeys removed, or Error.
     */
    fun getNextJourneyIntents(
        currentLocation: LatLng?,
        intent: IntentData,
        accessibilityMode: Boolean = false
    ) {
        // A departure at the user's location cannot be replayed from the stored builder, so a
        // fresh request is built from currentLocation to the intent's arrival.
        val routingRequest: RoutingRequest = if (intent.departure.requestPoi().isUserLocation()) {
            // With no location fix, an Error is posted and the method returns before any network
            // call.
            val requestPoi = currentLocation?.toMyLocationPoi() ?: run {
                nextJourneyIntentsResult.postValue(
                    ApiResult.Error(Throwable(NULL_CURRENT_LOCATION))
                )
                return
            }
            SojoRoutingRequestBuilder(
                from = requestPoi,
                to = intent.arrival.requestPoi()
            ).departAfter(intent.departureTimestampPlanned)
                .setAccessibilityMode(accessibilityMode)
                .forceIncludeToPoiSourceId()
                .build()
        } else {
            // Every other departure reuses the builder from the last getJourneyIntent with only
            // the departure time changed. If there is none, the method returns without posting
            // anything.
            latestIntentRequest?.departAfter(intent.departureTimestampPlanned)?.build() ?: return
        }

        intentRepository.getVibeJourneys(routingRequest)
            .compose(applySingleSchedulers())
            .doOnSubscribe {
                nextJourneyIntentsResult.postValue(ApiResult.Loading)
            }
            .subscribe(
                { result ->
                    nextJourneyIntentsResult.postValue(
                        ApiResult.Success(result.removeOnlyWalkingJourneys())
                    )
                },
                {
                    nextJourneyIntentsResult.postValue(ApiResult.Error(it))
                }
            ).let {
                untilCleared(it)
            }
    }

    /**
     * Two legs match when their transit modes are equal and both endpoints have the same sourceId.
     * A null intent leg cannot match a leg that has a non-null mode.
     */
    private fun isSameWith(vibeLeg: VibeLeg, vibeLegIntent: VibeLegIntent?): Boolean {
        return vibeLeg.transitMode == vibeLegIntent?.transitMode &&
            vibeLeg.departurePoi.isSameWith(vibeLegIntent.departurePoi) &&
            vibeLeg.arrivalPoi.isSameWith(vibeLegIntent.arrivalPoi)
    }

    /**
     * POIs are compared by sourceId alone, so coordinates and names play no part.
     */
    private fun VibePoi.isSameWith(other: VibePoi?): Boolean =
        sourceId == other?.sourceId

    /**
     * Walking legs are removed from both sides before the legs are compared in order. Example:
     * journey [walk, bus A→B, walk, train B→C] against intent [bus A→B, walk, train B→C] leaves
     * two legs on each side, compared pairwise. A different count of non-walking legs fails at
     * once.
     */
    private fun matchWithVibeJourneyIntent(vibeJourney: VibeJourney, vibeJourneyIntent: VibeJourneyIntent): Boolean {
        val vibeLegsFiltered: List<VibeLeg> = vibeJourney.legs.filterNot { it.isWalkingLeg() }
        val vibeJourneyIntentFiltered = vibeJourneyIntent.legs.filterNot { it.transitMode == ModeOfTransport.WALKING }

        if (vibeLegsFiltered.size != vibeJourneyIntentFiltered.size) {
            return false
        }

        return vibeLegsFiltered.mapIndexed { index, journeyLeg ->
            isSameWith(journeyLeg, vibeJourneyIntentFiltered[index])
        }.all { it }
    }

    /**
     * Returns null when the intent lacks either endpoint. The request always departs now and asks
     * for at most three journeys.
     */
    fun buildJourneyIntentRequest(journeyIntent: VibeJourneyIntent, accessibilityMode: Boolean): SojoRoutingRequestBuilder? {
        // True only when the intent has exactly one leg and that leg has a mode. This case becomes
        // a direct-only request that prefers that mode.
        val mergedVehicleLabel = journeyIntent.legs.size == 1 && journeyIntent.legs.firstOrNull()?.transitMode != null
        val arrivalPoi = journeyIntent.arrivalPoi?.requestPoi()
        val departurePoi = journeyIntent.departurePoi?.requestPoi()
        // Multi-leg intents are routed through the departure POI of their second leg. With a
        // single leg, getOrNull(1) yields null and there is no via point.
        val viaPoi = if (mergedVehicleLabel.not()) journeyIntent.legs.getOrNull(1)?.departurePoi?.requestPoi() else null
        val departAfterTimeMillis = System.currentTimeMillis()

        return if (arrivalPoi != null && departurePoi != null) {
            SojoRoutingRequestBuilder(
                from = departurePoi,
                to = arrivalPoi,
                via = viaPoi
            )
                .limit(3)
                .setAccessibilityMode(accessibilityMode)
                .forceIncludeFromPoiSourceId()
                .forceIncludeToPoiSourceId()
                .forceIncludeViaPoiSourceId()
                .departAfter(departAfterTimeMillis).let { builder ->
                    if (mergedVehicleLabel) {
                        // The !! cannot fail here, because mergedVehicleLabel already required a
                        // non-null mode on the first leg.
                        builder.forceDirectOnly()
                            .preferredModeOfTransport(journeyIntent.legs.firstOrNull()?.transitMode!!)
                    } else {
                        builder
                    }
                }
        } else {
            null
        }
    }

    /**
     * Builds the private-transport request from the user's current location, not from the intent's
     * departure, to the intent's arrival, departing now. Returns null if either is missing.
     */
    fun buildPrivateJourneyRequest(currentLocation: LatLng?, journeyIntent: VibeJourneyIntent): SojoRoutingRequestBuilder? {
        val arrivalPoi = journeyIntent.arrivalPoi?.requestPoi()
        return if (arrivalPoi != null && currentLocation != null) {
            SojoRoutingRequestBuilder
                .builder(currentLocation.toMyLocationPoi(), arrivalPoi)
                .departAfter(System.currentTimeMillis())
        } else {
            null
        }
    }

    /**
     * Gives the lead in minutes passed to isWithinWindowTime during the remote check: 15 for
     * high-frequency journeys, 60 otherwise.
     */
    private fun getBeforeTimeForIntent(vibeJourney: VibeJourney, intentTypeConfidence: Confidence): Int {
        // The lead time depends only on the journey frequency
        val certainBeforeTimeInMinutes = if (vibeJourney.isHighFrequency()) {
            HF_CERTAIN_INTENT_BEFORE_TIME_IN_MINUTE
        } else {
            LF_CERTAIN_INTENT_BEFORE_TIME_IN_MINUTE
        }
        return certainBeforeTimeInMinutes
    }

    private fun onGetIntentSuccess(response: IntentResponse) {
        // A response with private journeys but no public ones is treated as a failure.
        if (response.publicJourneyItems.isNotEmpty()) {
            journeyIntentResult.postValue(ApiResult.Success(response))
        } else {
            onGetIntentFail()
        }
    }

    private fun onGetIntentFail() {
        requestOtherIntent.postValue(true)
    }

    /**
     * Only TIME_WINDOW scheduling can pass. Any other type, or no scheduling, leaves both flags
     * false. The current time is read in the window's own time zone.
     */
    fun isWithinWindowTime(journeyIntent: VibeJourneyIntent, startTimeDelta: Int): Boolean {
        val vibeTimeWindowScheduling: VibeTimeWindowScheduling? =
            journeyIntent.departureScheduling?.takeIf {
                it.type == SchedulingType.TIME_WINDOW
            } as VibeTimeWindowScheduling?

        val now = LocalTime.now(DateTimeZone.forID(vibeTimeWindowScheduling?.timezone))

        // The window counts as started once now is no earlier than startTimeDelta minutes before its start
        val isCorrectStartWindowTime = vibeTimeWindowScheduling?.timeWindowStart?.let {
            // Example: window start 08:00, startTimeDelta 15, now 07:50 gives -600 + 900 = 300
            // seconds, which is at least 0, so the window counts as started. At 07:40 the sum is
            // -300 and it does not.
            Seconds.secondsBetween(it, now).plus(startTimeDelta * 60).seconds >= 0
        } ?: false

        // The end is exclusive: at exactly timeWindowEnd the intent is no longer within the
        // window.
        val isCorrectEndWindowTime = vibeTimeWindowScheduling?.timeWindowEnd?.isAfter(now) ?: false

        return isCorrectStartWindowTime && isCorrectEndWindowTime
    }

    fun getPrivateTransportJourneys(routingRequest: RoutingRequest?): Single<List<PrivateTransitJourney>> {
        // A null request, for example when there is no location fix, yields an empty list instead
        // of an error, so the zip in combineIntentData still runs.
        return if (routingRequest == null) {
            Single.just(emptyList())
        } else {
            getPrivateTransitJourneyUseCase.getPrivateTransitJourneys(routingRequest)
        }
    }

    fun getPublicTransportJourneys(request: RoutingRequest): Single<List<VibeJourney>> {
        return intentRepository.getVibeJourneys(request)
    }

    fun combineIntentData(
        publicTransitJourneys: Single<List<VibeJourney>>,
        privateTransitJourneys: Single<List<PrivateTransitJourney>>
    ) {
        // Only a public-transport failure fails the zip, because private errors are turned into an
        // empty list. The disruption state is read once, when the zip function runs, and copied
        // into the response.
        Single.zip<List<VibeJourney>, List<PrivateTransitJourney>, IntentResponse>(
            publicTransitJourneys,
            privateTransitJourneys.onErrorReturn { emptyList() },
            { publicJourneys, privateJourneys ->
                IntentResponse(
                    publicJourneys.removeOnlyWalkingJourneys().map {
                        IntentData(it)
                    },
                    privateJourneys.map {
                        PrivateTransitItem(it)
                    },
                    disruptionNotificationState.value
                )
            }
        ).subscribe(
            {
                onGetIntentSuccess(it)
            },
            {
                onGetIntentFail()
            }
        ).let {
            untilCleared(it)
        }
    }

    /**
     * Picks the best intent and runs the cheap local window check first. Only then does it make
     * the network-backed remote check. The callback receives null when no intent qualifies, and
     * may run synchronously or after a network response.
     */
    fun getJourneyIntentForRequest(journeyIntents: List<VibeJourneyIntent>, callback: (intent: VibeJourneyIntent?) -> Unit): Unit {
        val firstJourney = getFirstJourneyIntent(journeyIntents)

        if (firstJourney != null && localCheckWindowTime(firstJourney)) {
            remoteCheckWindowTime(firstJourney) {
                callback.invoke(if (it) firstJourney else null)
            }
        } else {
            callback.invoke(null)
        }
    }

    /**
     * On success it hides the bell, starts loading the disruption state, and stores the public
     * builder for later use by getNextJourneyIntents. The disruption state loads in parallel, so
     * the response may be built before that state arrives.
     */
    fun getJourneyIntent(currentLocation: LatLng?, listJourneyIntents: List<VibeJourneyIntent>, isAccessibilityMode: Boolean) {
        getJourneyIntentForRequest(listJourneyIntents) {
            if (it == null) {
                onGetIntentFail()
            } else {
                resetDisruptionBellIconVisible()

                loadDisruptionNotificationState(it)

                val firstIntent = buildJourneyIntentRequest(it, isAccessibilityMode)
                val secondIntent = buildPrivateJourneyRequest(currentLocation, it)

                if (firstIntent != null) {
                    latestIntentRequest = firstIntent
                    combineIntentData(
                        publicTransitJourneys = getPublicTransportJourneys(firstIntent.build()),
                        privateTransitJourneys = getPrivateTransportJourneys(secondIntent?.build())
                    )
                } else onGetIntentFail()
            }
        }
    }

    /**
     * Uses the global accessibility setting rather than a caller-supplied flag. The routes found
     * give the frequency that sets the lead time: 15 or 60 minutes.
     */
    fun remoteCheckWindowTime(journeyIntent: VibeJourneyIntent, callback: (res: Boolean) -> Unit) {
        val firstIntent = buildJourneyIntentRequest(journeyIntent, AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled)

        if (firstIntent == null) {
            callback.invoke(false)
            return
        }

        firstIntent.build()?.let {
            getPublicTransportJourneys(it)
                .compose(applySingleSchedulers())
                .subscribe({ list ->
                    val match = list.firstOrNull { vibeJourney ->
                        matchWithVibeJourneyIntent(vibeJourney, journeyIntent)
                    }

                    // If no returned journey matches the intent's non-walking legs, the intent
                    // passes. A request error makes it fail.
                    val isWithinWindowTime = match?.let { vibeJourney ->
                        isWithinWindowTime(
                            journeyIntent,
                            getBeforeTimeForIntent(vibeJourney, journeyIntent.confidence)
                        )
                    } ?: true

                    callback.invoke(isWithinWindowTime)
                }, {
                    callback.invoke(false)
                }).let { disposable ->
                    untilCleared(disposable)
                }
        }
    }

    /**
     * Takes the larger lead, 60 minutes, so an intent that could pass under either frequency
     * survives until the remote check applies the exact lead.
     */
    fun localCheckWindowTime(journeyIntent: VibeJourneyIntent): Boolean {
        val startTimeWindowDeltaTime = max(
            HF_CERTAIN_INTENT_BEFORE_TIME_IN_MINUTE,
            LF_CERTAIN_INTENT_BEFORE_TIME_IN_MINUTE
        )

        return isWithinWindowTime(journeyIntent, startTimeWindowDeltaTime)
    }

    /**
     * Any CERTAIN intent wins over every LIKELY one, whatever the list order. Other confidence
     * levels are never chosen, and an empty list gives null.
     */
    fun getFirstJourneyIntent(journeyIntents: List<VibeJourneyIntent>): VibeJourneyIntent? {
        return journeyIntents.firstOrNull {
            it.confidence == Confidence.CERTAIN
        } ?: journeyIntents.firstOrNull {
            it.confidence == Confidence.LIKELY
        }
    }

    private fun resetDisruptionBellIconVisible() {
        disruptionBellIconVisibleState.postValue(false)
    }

    fun onDisruptionBellIconVisibleChange(visible: Boolean) {
        disruptionBellIconVisibleState.postValue(visible)
    }

    /**
     * An intent without a default state posts null at once and fetches nothing. Otherwise the
     * fetched state is used, and the default is the fallback when the fetch returns null or fails.
     */
    fun loadDisruptionNotificationState(journeyIntent: VibeJourneyIntent) {
        journeyIntent.defaultDisruptionNotificationState?.let { default ->
            fetchDisruptionNotificationState { states ->
                disruptionNotificationState.postValue(states ?: default)
            }
        } ?: disruptionNotificationState.postValue(null)
    }

    /**
     * A fetch error becomes a null result, so callers only need to handle null.
     */
    private fun fetchDisruptionNotificationState(callback: (res: DisruptionsNotificationState?) -> Unit) {
        disruptionRepository.fetchDisruptionState()
            .compose(applySingleSchedulers())
            .subscribe({
                callback.invoke(it)
            }, {
                callback.invoke(null)
            }).let {
                untilCleared(it)
            }
    }

    /**
     * The state and the message are posted together, so observers see the new mute state alongside
     * its confirmation message.
     */
    private fun onChangeDisruptionNotificationSuccess(state: DisruptionsNotificationState, messageReesId: Int) {
        disruptionNotificationState.postValue(state)
        disruptionNotificationChangeMessage.postValue(messageReesId)
    }

    /**
     * On failure only the message is posted, and the previous disruption state stays in place.
     */
    private fun onChangeDisruptionNotificationFail(error: Throwable, messageReesId: Int) {
        disruptionNotificationChangeMessage.postValue(messageReesId)
        Timber.e("onChangeDisruptionNotificationFail ${error.message}")
    }

    fun muteDisruptionNotificationForever() {
        disruptionRepository.muteForever()
            .compose(applySingleSchedulers())
            .subscribe(
                {
                    onChangeDisruptionNotificationSuccess(
                        it,
                        R.string.smartalarm_mute_forever_success
                    )
                    // The muted_forever user attribute is sent only after the server call
                    // succeeds.
                    Analytics.withTracker(Analytics.ETracker.VIBE)
                        .sendUserAttributes(
                            mapOf(
                                "smart_alarms" to "muted_forever"
                            )
                        )
                },
                {
                    onChangeDisruptionNotificationFail(
                        it,
                        R.string.smartalarm_mute_failure
                    )
                }
            ).let {
                untilCleared(it)
            }
    }

    fun muteDisruptionNotificationToday() {
        // Mutes until the end-of-day timestamp from TimestampHelper. Unlike the other two actions,
        // it sends no analytics attribute.
        disruptionRepository.muteUntil(TimestampHelper.getEndDayTimestamp())
            .compose(applySingleSchedulers())
            .subscribe(
                {
                    onChangeDisruptionNotificationSuccess(it, R.string.smartalarm_mute_today_success)
                },
                {
                    onChangeDisruptionNotificationFail(
                        it,
                        R.string.smartalarm_mute_failure
                    )
                }
            ).let {
                untilCleared(it)
            }
    }

    fun unMuteDisruptionAlarm() {
        disruptionRepository.unMute()
            .compose(applySingleSchedulers())
            .subscribe(
                {
                    onChangeDisruptionNotificationSuccess(it, R.string.smartalarm_unmute_success)
                    Analytics.withTracker(Analytics.ETracker.VIBE)
                        .sendUserAttributes(
                            mapOf(
                                "smart_alarms" to "unmuted"
                            )
                        )
                },
                {
                    onChangeDisruptionNotificationFail(
                        it,
                        R.string.smartalarm_unmute_failure
                    )
                }
            ).let {
                untilCleared(it)
            }
    }

    /**
     * Posts an Error carrying INTENT_DATA_REMOVED, so observers of journeyIntentResult drop the
     * intent they are showing.
     */
    fun onIdleState() {
        journeyIntentResult.postValue(
            ApiResult.Error(Throwable(INTENT_DATA_REMOVED))
        )
    }
}
