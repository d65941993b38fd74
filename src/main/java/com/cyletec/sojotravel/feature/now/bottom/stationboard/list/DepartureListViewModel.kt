/*
 * Loads a stop's departure board, combines it with the signed-in user's familiar journeys to pick
 * up to three suggested departures, and publishes the outcome as LiveData. getDepartureInformation
 * joins one board request with a stream of familiar-journey fetches; each fetch is triggered
 * through a PublishSubject until a suggestion is found or the retries run out. Every combined
 * emission rebuilds the service-name filter chips through getServiceNamesForHeader,
 * toCheckablePairs and sortDepartureServiceName, and starts or stops a refresh tick aligned to the
 * minute. getSelectedServiceName and getDisplayPlannedServiceChanges read back the latest LiveData
 * values, so they return null or empty until the first success.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.extensions.mixWithColorMapping
import com.cyletec.core.common.extensions.serviceIconUrlByFlavor
import com.cyletec.core.common.extensions.shouldShowDisruptionBanner
import com.cyletec.core.common.extensions.toLatLng
import com.cyletec.core.data.config.AppConfig
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.FromScreen
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.data.usecase.BannerItemUseCase
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.core.vibeclient.stop.model.StopService
import com.cyletec.map.extensions.supportedTransit
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.routing.Departure
import com.cyletec.model.domain.routing.DepartureBoard
import com.cyletec.sojotravel.data.repository.PersonalStationRepository
import com.cyletec.sojotravel.data.repository.StationRepository
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase
import com.cyletec.sojotravel.extensions.vibesdk.departureComparator
import com.cyletec.sojotravel.extensions.vibesdk.isInThePast
import com.cyletec.sojotravel.extensions.vibesdk.isWithin24H
import com.cyletec.utils.extensions.common.applyObservableSchedulers
import com.cyletec.utils.extensions.common.distance
import com.cyletec.utils.extensions.common.getIntervalSchedulers
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.vibesdk.supportedServices
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.impls.tuples.MutablePair
import com.cyletec.utils.utils.TimestampHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class DepartureListViewModel(
    private val departureRepo: StationRepository,
    private val personalStationRepository: PersonalStationRepository,
    private val accessibilityModeUseCase: AccessibilityModeUseCase,
    val locationLiveData: LocationLiveData,
    private val bannerItemUseCase: BannerItemUseCase
) : BaseViewModel() {

    companion object {
        /**
         * Threshold for isFarAwayMyLocation; a distance of exactly this value does not count as
         * far.
         */
        private const val MIN_DIRECTION_DISTANCE = 1000
        /**
         * Row limit passed to the board request only for platform stops; other stops pass null.
         */
        private const val PLATFORM_LIMIT_RESULT = 100
    }

    /**
     * showingDepartures is the filtered, time-sorted board; suggested holds at most three entries;
     * name is the first familiar journey's arrival POI name, or an empty string when there is no
     * journey.
     */
    class StationResult(
        val showingDepartures: List<Departure>,
        val suggested: List<Departure>,
        val isSuggestedLoading: Boolean,
        val name: String,
        val serviceMessages: List<VibeServiceMessage>
    )

    private val _stationBoardResult =
        MutableLiveData<ApiResult<StationResult>>()
    val stationBoardResult: LiveData<ApiResult<StationResult>>
        get() = _stationBoardResult

    /**
     *  @first filter name of service
     *  @second isChecked
     */
    private val _filterServicesName =
        MutableLiveData<List<MutablePair<ServiceNameDataHolder, Boolean>>>()
    /**
     * Only ever set to true, so observers treat each emission as a tick rather than as a state.
     */
    private val _refreshAdapterFlag = MutableLiveData<Boolean>()
    val refreshAdapterFlag: LiveData<Boolean> get() = _refreshAdapterFlag

    val filterServicesName: LiveData<List<MutablePair<ServiceNameDataHolder, Boolean>>>
        get() = _filterServicesName

    /**
     * Replaced on every getDepartureInformation call, after the previous subscription is passed to
     * removeFromCleared.
     */
    private var currentRequest: Disposable? = null
    private var refreshingJob: Disposable? = null

    /**
     * False when services is empty or the message lists no supported services.
     */
    private fun VibeServiceMessage.hasAnyOfServices(services: List<String>) =
        supportedServices.any { it in services }

    /**
     * Matches on the first leg's transportId and headsign. A journey with no legs or no transit
     * details never matches. Because == accepts nulls, a departure without transitDetails matches
     * only when both of the leg's values are null.
     */
    private fun VibeJourney.isSameDeparture(departure: Departure): Boolean {
        val firstLeg = this.legs.firstOrNull()
        return firstLeg?.transitDetails?.let {
            it.transportId == departure.transitDetails?.transportId &&
                it.headsign == departure.transitDetails?.headsign
        } ?: false
    }

    /**
     * Each supported service becomes its own holder carrying only the short name; colours come
     * from mixWithColorMapping.
     */
    private fun VibeServiceMessage.toServiceNameItem(transport: ModeOfTransport) =
        supportedServices.map {
            ServiceNameDataHolder(
                transport,
                StopService(it, null, null, null, null).mixWithColorMapping()
            )
        }

    /**
     * Example: journey J1 matches departures [A, B] and J2 matches [A]. The first pass yields [A],
     * the second appends A, B and A, and distinctBy reduces the list to [A, B]. Returns an empty
     * list when there are no journeys.
     */
    fun extractSuggestedDeparture(
        departures: List<Departure>,
        journeys: List<VibeJourney>
    ): List<Departure> {
        if (journeys.isEmpty()) return emptyList()
        val suggested = mutableListOf<Departure>()

        val departurePerJourney = journeys
            .map { journey ->
                departures.filter {
                    journey.isSameDeparture(it)
                }
            }

        // trying to gather only 1 departure per journey
        departurePerJourney.forEach { departureList ->
            departureList.firstOrNull { !suggested.contains(it) }?.let {
                suggested.add(it)
            }
        }

        // Appends every match so that free slots are still filled when fewer than three journeys
        // match. The resulting repeats are removed by distinctBy below.
        departurePerJourney.forEach {
            suggested.addAll(it)
        }

        // take(3) runs before sortedBy, so the three entries kept follow gathering order (one per
        // journey first), not earliest departure time.
        return suggested
            // filter duplicate data, because there is case when departure is included in suggested & in the departure list
            .distinctBy { "${it.id} - ${it.plannedDepartureTimestamp}" }
            .take(3)
            .sortedBy {
                it.actualDepartureTimestamp
            }
    }

    fun getDepartureInformation(stop: Stop) {
        currentRequest?.let(this::removeFromCleared)
        // Captured by the combiner below to count retries. It goes from -1 to 3, so fetch indices
        // 0 to 3 are requested, which is at most four fetches.
        var maxTry = -1

        // Each onNext(n) triggers the repository's n-th familiar-journey fetch; onComplete ends
        // further fetches.
        val tryNextClosestBus = PublishSubject.create<Int>()

        // Outside smart mode this emits (false, empty) without a fetch. startWith lets
        // combineLatest emit as soon as the board arrives, with the loading flag set.
        val getFamiliarJourneysAction = tryNextClosestBus.flatMap { tryNext ->
            if (!AppModeStatus.isLoggedInSmartMode) return@flatMap Observable.just(false to emptyList<VibeJourney>())
            val familiarJourneys = if (tryNext >= 0) {
                personalStationRepository.fetchFamiliarJourneys(stop, tryNext)
                    .map { false to it }.toObservable()
            } else {
                Observable.just(true to emptyList<VibeJourney>())
            }
            return@flatMap familiarJourneys
        }.startWith(true to emptyList())

        // The board is requested once. Every journeys emission re-runs the combiner against that
        // same board.
        currentRequest =
            Observable.combineLatest(
                getFamiliarJourneysAction,
                departureRepo.getDepartureInformation(
                    stop,
                    if (stop.isPlatformStop) PLATFORM_LIMIT_RESULT else null
                ).toObservable(),
                BiFunction<Pair<Boolean, List<VibeJourney>>, DepartureBoard, StationResult> { journeys, departureBoard ->
                    val departures = departureBoard.departures
                    val serviceMessages = departureBoard.serviceMessages
                    // Keeps departures that are not in the past, fall within 24 hours, and whose
                    // mode string is a case-insensitive substring of the stop's mot. For a
                    // platform stop, a departure must also leave from that platform.
                    val validDepartures = departures
                        .filter {
                            !it.isInThePast &&
                                it.isWithin24H &&
                                stop.mot.lowercase(Locale.US)
                                    .contains(it.transitMode.motString.lowercase(Locale.US))
                                && (!stop.isPlatformStop || stop.departsFromThisPlatform(it))
                        }
                        .sortedBy { it.actualDepartureTimestamp }

                    val closestBuses = extractSuggestedDeparture(validDepartures, journeys.second)

                    val firstJourney = journeys.second.firstOrNull()

                    val busStopName = firstJourney?.arrivalPoi?.name ?: ""

                    // Trace: the startWith emission moves maxTry from -1 to 0 and requests fetch
                    // 0. Each later emission that has departures but no match requests the next
                    // index. Once maxTry is 3, the next miss completes the subject.
                    if (validDepartures.isNotEmpty() && closestBuses.isEmpty() && maxTry < 3) {
                        maxTry++
                        tryNextClosestBus.onNext(maxTry)
                    } else {
                        tryNextClosestBus.onComplete()
                    }
                    // isSuggestedLoading is true for the initial startWith emission, and while
                    // suggestions are empty and retries remain. After the last retry fails it
                    // becomes false.
                    return@BiFunction StationResult(
                        validDepartures,
                        closestBuses,
                        journeys.first || (closestBuses.isEmpty() && maxTry < 3),
                        busStopName,
                        serviceMessages
                    )
                }
            ).compose(applyObservableSchedulers())
                .doOnSubscribe {
                    // Runs before anything is emitted, so observers see Loading first, even on a
                    // repeat call.
                    _stationBoardResult.value = ApiResult.Loading
                    // don't start refresh job until remote request success
                    // with at least 1 departure
                    stopRefreshingJob()
                }.subscribe({
                    // Runs for every combined emission. Because toCheckablePairs marks every chip
                    // as checked, each emission resets any chips the user had unchecked.
                    _stationBoardResult.value = ApiResult.Success(it)

                    // Update Service filter
                    val motService = stop.supportedTransit.firstOrNull()

                    val newServiceFilter =
                        getServiceNamesForHeader(
                            it.showingDepartures,
                            it.serviceMessages,
                            motService
                        )

                    updateServiceFilter(newServiceFilter)

                    // The tick is only needed while there are departures on screen.
                    if (it.showingDepartures.any())
                        startRefreshingJob()
                    else
                        stopRefreshingJob()
                }, {
                    // An error from either source ends the combined stream and publishes Error.
                    _stationBoardResult.value = ApiResult.Error(it)
                    stopRefreshingJob()
                })

        // Registered so the subscription is handled when the ViewModel is cleared.
        currentRequest?.let { untilCleared(it) }
    }

    /**
     * Returns an empty list when the board has not succeeded or no filter exists yet. Otherwise it
     * returns the messages that mention at least one checked service.
     */
    fun getDisplayPlannedServiceChanges(): List<VibeServiceMessage> {
        val fullStationBoard = stationBoardResult.value
        val activeServiceChanges = mutableListOf<VibeServiceMessage>()
        if (fullStationBoard is ApiResult.Success) {
            getSelectedServiceName()?.let { selectedServices ->
                activeServiceChanges.addAll(fullStationBoard.data.serviceMessages.filter {
                    it.hasAnyOfServices(
                        selectedServices
                    )
                })
            }
        }
        return activeServiceChanges
    }

    /**
     * Null before the first filter update; otherwise the short names of the checked chips only.
     */
    fun getSelectedServiceName(): List<String>? {
        return filterServicesName.value?.filter { it.second }?.map { it.first.stopService.serviceShortName }
    }

    val hasEnabledAccessibilityMode: Boolean
        get() = accessibilityModeUseCase.isEnabledAccessibilityMode()

    /**
     * Departure chips come first, and message chips are added only when motService is known.
     * Duplicates are dropped by stopService equality, keeping the first occurrence. The final sort
     * by short name replaces the priority order set by sortDepartureServiceName.
     */
    fun getServiceNamesForHeader(
        departures: List<Departure>,
        serviceMessages: List<VibeServiceMessage>,
        motService: ModeOfTransport?
    ): List<MutablePair<ServiceNameDataHolder, Boolean>> {
        val serviceNameDataSet =
            toCheckablePairs(departures).toMutableList()
        if (motService != null) {
            val serviceSetWithMotService =
                toCheckablePairs(serviceMessages, motService)
            serviceNameDataSet.addAll(serviceSetWithMotService)
        }

        return serviceNameDataSet
            .distinctBy { it.first.stopService }
            .sortedBy { it.first.stopService.serviceShortName }
    }

    /**
     * Shown only when the stop's flag is set and the current time is inside TimestampHelper's 0–5
     * AM window.
     */
    fun hasDisruptionBanner(stop: Stop) = stop.shouldShowDisruptionBanner &&
        TimestampHelper.isBetween0to5AM()

    fun isAppModeSupportedDepartureBanner() = bannerItemUseCase.isAppModeSupportedBanner(
        FromScreen.DEPARTURE_LIST_FRAGMENT
    )

    /**
     * Returns false when there is no location value or it is not a success. Returns true only when
     * the distance is strictly greater than MIN_DIRECTION_DISTANCE.
     */
    fun isFarAwayMyLocation(stop: Stop): Boolean {
        return locationLiveData.value
            ?.successOrNull()
            ?.toLatLng()
            ?.let {
                val desPoi = stop.location.toLatLng()
                desPoi.distance(it) > MIN_DIRECTION_DISTANCE
            } ?: false
    }

    fun onClosePermissionBannerClicked() {
        bannerItemUseCase.onRemoveAppModeFromSupportedList(
            AppModeStatus.appMode,
            FromScreen.DEPARTURE_LIST_FRAGMENT
        )
    }

    /**
     * Departures are sorted with departureComparator. Then, for each priority entry in order, the
     * departures whose motString equals the upper-cased entry are appended. Departures that match
     * no entry are appended last, still in comparator order.
     */
    fun sortDepartureServiceName(list: List<Departure>): List<Departure> {
        val comparator = list.sortedWith(departureComparator)
        var resultList = emptyList<Departure>()
        for (item in (AppConfig.Companion as AppConfig.Companion).getLIST_PRIORITY_SORTING_LIST()) {
            val findTransport =
                comparator.filter { it.transitMode.motString == item.uppercase(Locale.getDefault()) }
            resultList = resultList.plus(findTransport)
        }
        resultList = resultList.plus(comparator.minus(resultList))
        return resultList
    }

    /**
     * Stops any running job first, so only one tick source is ever alive.
     */
    fun startRefreshingJob() {
        stopRefreshingJob()
        // The first delay aligns ticks to the wall-clock minute. Example: at second 45 the delay
        // is 15, followed by every 60 seconds; at second 0 it waits a full 60.
        refreshingJob = getIntervalSchedulers(
                // 60 sec - RealTime
                (60 - Calendar.getInstance().get(Calendar.SECOND)).toLong(), 60, TimeUnit.SECONDS
            ).subscribeSuccess {
            // Uses postValue so the flag can be set from the interval's thread.
            _refreshAdapterFlag.postValue(true)
        }
        refreshingJob?.let {
            untilCleared(it)
        }
    }

    /**
     * refreshingJob is not reset to null, so a later call disposes and removes the same instance
     * again.
     */
    fun stopRefreshingJob() {
        refreshingJob?.dispose()
        refreshingJob?.let { removeFromCleared(it) }
    }

    /**
     * Keeps the first departure for each serviceShortName, with null counting as one key. After
     * sorting, departures without transitDetails or a short name are dropped, and every chip
     * starts checked.
     */
    fun toCheckablePairs(departures: List<Departure>): List<MutablePair<ServiceNameDataHolder, Boolean>> {
        // Add only a distinct shortServiceName
        val distinctShortServiceName = hashSetOf<String?>()
        val distinctDepartures = mutableListOf<Departure>()
        departures.forEach {
            if (distinctShortServiceName.add(it.transitDetails?.serviceShortName))
                distinctDepartures.add(it)
        }
        val sortedListDeparture = sortDepartureServiceName(distinctDepartures)
        return sortedListDeparture.mapNotNull { departure ->
            departure.transitDetails?.let { transitDetails ->
                transitDetails.serviceShortName?.let {
                    MutablePair(
                        ServiceNameDataHolder(
                            departure.transitMode,
                            StopService(
                                it,
                                transitDetails.color,
                                transitDetails.textColor,
                                null,
                                transitDetails.iconShape
                            ),
                            transitDetails.serviceIconUrlByFlavor
                        ),
                        true
                    )
                }
            }
        }
    }

    /**
     * A single message can produce several chips, one per supported service. Repeats across
     * messages are removed later in getServiceNamesForHeader.
     */
    fun toCheckablePairs(
        serviceMessages: List<VibeServiceMessage>,
        modeOfTransport: ModeOfTransport
    ): List<MutablePair<ServiceNameDataHolder, Boolean>> {
        val familiarServices =
            serviceMessages.flatMap { serviceMessage ->
                serviceMessage.toServiceNameItem(modeOfTransport)
            }

        val familiarServiceNameDataPairs = familiarServices.map { MutablePair(it, true) }
        return familiarServiceNameDataPairs
    }

    /**
     * Replaces the whole list through setValue, which LiveData requires to run on the main thread.
     */
    fun updateServiceFilter(newFilter: List<MutablePair<ServiceNameDataHolder, Boolean>>) {
        _filterServicesName.value = newFilter
    }
}
