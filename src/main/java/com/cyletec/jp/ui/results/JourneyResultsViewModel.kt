/*
 * Plans journeys between a stored origin and destination, merges each page of public transit
 * results into one deduplicated list, and publishes it with date headers, a banner and private
 * transit options through LiveData. onViewCreated stores the points and starts loadJourneys;
 * onTimeFilterReceived clears the list and searches again; onLoadMoreJourneys pages earlier or
 * later from the first or last journey held. beforeLoadJourney and afterLoadJourney bracket every
 * load and drive the isLoading guard, the loading indicator and the button state. When inter-modal
 * search is on, the first batch of public journeys is pushed through a subject and zipped with a
 * separate inter-modal request. requestPois must be set before any load runs.
 */
package com.cyletec.jp.ui.results

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.analytics.Analytics
import com.cyletec.core.INTER_MODAL_JOURNEY_ENABLED
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.JourneyDisruptionType
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.data.model.intent.MoreButtonItem
import com.cyletec.core.data.model.measurement.IntentTimeFilter
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.usecase.GetJourneyUseCase
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.data.config.JourneyPlanConfig
import com.cyletec.jp.data.model.InterModalDataHolder
import com.cyletec.jp.data.model.JourneyListItem
import com.cyletec.jp.data.model.NoPublicTransportItem
import com.cyletec.jp.data.model.SectionListItem
import com.cyletec.jp.data.model.TimeFilter
import com.cyletec.jp.data.usecase.CheckInterModalRuleUseCase
import com.cyletec.jp.ui.results.journeys.list.ListJourneyAdapter
import com.cyletec.model.api.AxonError
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.routing.RoutingRequestTransportMode
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.postValue
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.jp.extensions.fromVibeJourneys
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.VibeSdk
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import com.cyletec.jp.R
import com.cyletec.core.common.extensions.sdk.giftNudgeData
import com.cyletec.core.common.extensions.sdk.isSameJourneyByTransitLeg
import com.cyletec.core.common.extensions.sdk.isInterModalJourney
import com.cyletec.core.common.extensions.sdk.isPublicTransitJourney
import com.cyletec.core.common.extensions.sdk.applySortingReplacementJourney
import com.cyletec.core.common.extensions.sdk.departureDateWithoutYear
import com.cyletec.core.common.extensions.sdk.getDisruptionType

/**
 * The routing client is injected lazily, so it is only resolved when fetchInterModalJourney first
 * calls get().
 */
@OpenForTesting
class JourneyResultsViewModel(
        private val getJourneyUseCase: GetJourneyUseCase,
        private val corePreferencesRepository: CorePreferencesRepository,
        private val preferenceRepository: PreferencesRepository,
        private val sojoRoutingClient: Lazy<SojoRoutingClient>,
        private val checkInterModalRuleUseCase: CheckInterModalRuleUseCase,
) : BaseViewModel() {
    /** The call form the Kotlin callers use for BaseViewModel.untilCleared(Disposable). */
    @JvmName("untilClearedThis") private fun Disposable.untilCleared(): Disposable = untilCleared(this)


    /**
     * Defaults to a departure search at the moment the view model is built; onViewCreated or
     * onTimeFilterReceived replace it.
     */
    var timeFilter = TimeFilter(true, System.currentTimeMillis())

    /**
     * Set by beforeLoadJourney and cleared by afterLoadJourney; loadJourneys and
     * onLoadMoreJourneys return at once while it is true, so overlapping loads are dropped rather
     * than queued.
     */
    private var isLoading: Boolean = false

    /**
     * Holds origin, destination and an optional third point; it is only assigned in onViewCreated,
     * and any load or tracking call made before that throws because the property is still
     * uninitialised.
     */
    lateinit var requestPois: Triple<RequestPoi, RequestPoi, RequestPoi?>

    /**
     * Only togglePrivateTransitJourney posts to this, through asMutable.
     */
    val privateTransitJourneyVisible: LiveData<Boolean> = MutableLiveData()

    private val _loadingMoreState = MutableLiveData<ListJourneyAdapter.LoadingMoreState>()
    val loadingMoreState: LiveData<ListJourneyAdapter.LoadingMoreState> = _loadingMoreState

    private val _allJourneyItems = MutableLiveData<Pair<List<ListItem>, List<PrivateTransitItem>>>()
    val allJourneyItems: LiveData<Pair<List<ListItem>, List<PrivateTransitItem>>> = _allJourneyItems

    val interModalJourneyData: LiveData<InterModalDataHolder> = MutableLiveData()
    val buttonLessClickable: LiveData<Boolean> = MutableLiveData()

    /**
     * loadJourneys emits the first public batch here and loadInterModalJourney zips it with the
     * inter-modal result; a PublishSubject does not replay, so the zip must be subscribed before
     * the emission.
     */
    val firstBatchPublicTransitJourney: PublishSubject<List<ReplacementVibeJourney>> = PublishSubject.create()

    /**
     * Carries the failure and whether it came from a forward load; beforeLoadJourney resets it to
     * null so an old error is not shown again.
     */
    private val _mmrErrorPair = MutableLiveData<Pair<Exception, Boolean>?>()
    val mmrErrorPair: LiveData<Pair<Exception, Boolean>?> = _mmrErrorPair

    /**
     * Accumulated, sorted list across all pages of the current search; showJourneys replaces it
     * with the result of processData each time.
     */
    var publicTransitJourneys: MutableList<ReplacementVibeJourney> = mutableListOf()

    var bannerItem: BannerItem? = null

    private val _disruptionTypeArrivalPair = MutableLiveData<Pair<JourneyDisruptionType, String?>>()

    /**
     * Journeys gathered for the disruption summary; processBannerItem resets it on a new search
     * and stops adding once it holds six or more.
     */
    private var vibeJourneysToCalculateDisruption: MutableList<VibeJourney> = mutableListOf()

    val disruptionTypeArrivalPair: LiveData<Pair<JourneyDisruptionType, String?>> = _disruptionTypeArrivalPair

    /**
     * Kept so a new search can hand the previous inter-modal subscription to removeFromCleared
     * before starting another one.
     */
    private var currentInterModalRequest: Disposable? = null

    var originalFirstVibeJourney: VibeJourney? = null

    val canShowTraceId: Boolean
        get() = preferenceRepository.enableTraceID

    /**
     * Works on a clone so the interModal flag and the extra on-demand car and public transport
     * modes do not leak into the request loadJourneys builds next. Only results passing
     * isInterModalJourney are kept, each wrapped with an empty replacement list.
     */
    private fun fetchInterModalJourney(builder: SojoRoutingRequestBuilder): Single<List<ReplacementVibeJourney>> {
        return sojoRoutingClient.get()
                .getVibeJourneys(
                        builder.clone().apply {
                            interModal(true)
                            addTransportModes(
                                    listOf(
                                            RoutingRequestTransportMode.ON_DEMAND_CAR,
                                            RoutingRequestTransportMode.PUBLIC_TRANSPORT
                                    )
                            )
                        }.build()
                )
                .map { list ->
                    list.filter {
                        it.isInterModalJourney()
                    }.map {
                        ReplacementVibeJourney(it, emptyList())
                    }
                }
    }

    private fun handleMmrError(e: Exception, isLoadForward: Boolean) {
        _mmrErrorPair.postValue(Pair(e, isLoadForward))
    }

    /**
     * Ends a load: frees the isLoading guard, hides the loading indicator and re-enables the
     * button; it runs on both success (via showJourneys) and failure.
     */
    fun afterLoadJourney() {
        isLoading = false
        _loadingMoreState.postValue(ListJourneyAdapter.LoadingMoreState.NONE)
        buttonLessClickable.asMutable()?.postValue(true)
    }

    /**
     * The loading state shows at the top or bottom of the list depending on direction.
     */
    fun beforeLoadJourney(isLoadForward: Boolean) {
        isLoading = true
        _loadingMoreState.postValue(if (isLoadForward) ListJourneyAdapter.LoadingMoreState.FORWARD else ListJourneyAdapter.LoadingMoreState.BACKWARD)
        buttonLessClickable.asMutable()?.postValue(false)
        _mmrErrorPair.postValue(null)
    }

    /**
     * Negative direction takes the earliest held journey as reference for loading earlier ones;
     * zero or positive takes the latest. Returns null when nothing is held.
     */
    fun findLoadMoreRefJourney(direction: Int): VibeJourney? {
        return if (direction < 0) {
            publicTransitJourneys.firstOrNull()
        } else {
            publicTransitJourneys.lastOrNull()
        }?.journey
    }

    fun getGiftNudgeData(): String? {
        return publicTransitJourneys.firstOrNull {
            it.journey?.giftNudgeData != null
        }?.journey?.giftNudgeData
    }

    fun getInterModalJourneyItems(): List<ListItem> {
        return interModalJourneyData.value?.journeys?.map { JourneyListItem(it) }
                ?: emptyList()
    }

    fun isNewJourneyPlanner() = preferenceRepository.isNewJourneyPlanner

    fun isShowingDepartureTime() = timeFilter.isDeparture

    /**
     * Each emission of the zip pairs one first-batch list, filtered to public transit journeys,
     * with the inter-modal result; the rule use case combines them into the posted holder. Errors
     * are only logged.
     */
    fun loadInterModalJourney(builder: SojoRoutingRequestBuilder) {
        currentInterModalRequest?.let { removeFromCleared(it) }
        currentInterModalRequest = Observable
                .zip(
                        firstBatchPublicTransitJourney
                                .map { list ->
                                    list.filter { it.journey.isPublicTransitJourney() }
                                },
                        fetchInterModalJourney(builder).toObservable(),
                        { publicTransitJourneys: List<ReplacementVibeJourney>, interModalJourneys: List<ReplacementVibeJourney> ->
                            checkInterModalRuleUseCase.checkInterModalJourneyRule(
                                    interModalJourneys,
                                    publicTransitJourneys
                            )
                        }
                )
                .subscribe(
                        {
                            interModalJourneyData.postValue(it)
                        },
                        {
                            Timber.e(it)
                        }
                )
                .untilCleared()
    }

    /**
     * Resets the visible list, then asks for three results around the selected time. The bound is
     * moved by one millisecond: a timestamp of 1000 becomes departAfter(999) or arriveBy(1001).
     */
    fun loadJourneys() {
        if (isLoading) {
            return
        }
        _allJourneyItems.postValue(Pair(emptyList(), emptyList()))
        beforeLoadJourney(true)
        val origin = requestPois.first
        val destination = requestPois.second
        val routingRequest = SojoRoutingRequestBuilder
                .builder(origin, destination, requestPois.third)
                .limit(3)
                .setAccessibilityMode(AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled)
                .setAutoAddingTime(false)
        // Leg replacement is only requested on this first search; loadMoreJourneys turns it off
        // for paging.
        if (JourneyPlanConfig.IS_LEG_REPLACEMENT_ENABLE) {
            routingRequest.legReplacement(true)
            routingRequest.addTransportModes(listOf(RoutingRequestTransportMode.PUBLIC_TRANSPORT))
        }

        val isDeparture = timeFilter.isDeparture
        val selectedTimestamp = timeFilter.timestamp
        if (isDeparture) {
            routingRequest.departAfter(selectedTimestamp - 1)
        } else {
            routingRequest.arriveBy(selectedTimestamp + 1)
        }
        // Started before the main request so its subscription to firstBatchPublicTransitJourney
        // exists when that request succeeds.
        if (INTER_MODAL_JOURNEY_ENABLED) {
            loadInterModalJourney(routingRequest)
        }
        getJourneyUseCase.getCombineJourneys(routingRequest.build())
                .flatMap {
                    val journeys = it.publicTransportJourneys
                            .fromVibeJourneys()
                            .applySortingReplacementJourney()
                            .let { sortedList ->
                                // Departure searches keep the earliest journeys, arrival searches the latest
                                if (isDeparture) {
                                    sortedList.take(3)
                                } else {
                                    sortedList.takeLast(3)
                                }
                            }
                    // A response with neither public nor private journeys is turned into an error
                    // through parseError, so the screen shows a failure instead of an empty list.
                    if (journeys.isEmpty() && it.privateTransportJourneys.isEmpty()) {
                        Single.error(parseError(it.error))
                    } else {
                        Single.just(Pair(journeys, it.privateTransportJourneys))
                    }
                }
                .compose(applySingleSchedulers())
                .subscribe({
                    // The first page always passes true as the flag, which lets processBannerItem
                    // collect it for the disruption summary.
                    showJourneys(it.first, it.second, true)
                    firstBatchPublicTransitJourney.onNext(it.first)
                }, {
                    afterLoadJourney()
                    // Throwables that are not Exceptions are wrapped so handleMmrError always
                    // receives an Exception.
                    handleMmrError(it as? Exception
                            ?: Exception(it), true)
                })
                .untilCleared()
    }

    /**
     * Earlier pages ask for journeys arriving by the reference arrival plus one millisecond (0
     * when there is no reference); later pages ask for departures after the reference departure
     * minus one millisecond, falling back to now. No result limit is set here.
     */
    fun loadMoreJourneys(direction: Int, refJourney: VibeJourney?) {
        val origin = requestPois.first
        val destination = requestPois.second

        val routingRequest = SojoRoutingRequestBuilder.builder(origin, destination, requestPois.third).apply {
            if (direction < 0) {
                arriveBy((refJourney?.arrivalTimestampPlanned ?: 0L) + 1)
            } else {
                departAfter((refJourney?.departureTimestampPlanned ?: System.currentTimeMillis()) - 1)
            }
        }
                .setAccessibilityMode(AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled)
                .setAutoAddingTime(false)

        if (JourneyPlanConfig.IS_LEG_REPLACEMENT_ENABLE) {
            routingRequest.let {
                it.legReplacement(false)
                it.addTransportModes(listOf(RoutingRequestTransportMode.PUBLIC_TRANSPORT))
            }
        }

        getJourneyUseCase.getVibeJourneys(routingRequest.build())
                .map {
                    it.fromVibeJourneys()
                }
                .compose(applySingleSchedulers())
                .subscribe({
                    // The flag passed is true only when paging forward, and the same value marks
                    // any error from this page.
                    showJourneys(it, null, direction > 0)
                }, {
                    afterLoadJourney()
                    handleMmrError(parseError(it), direction > 0)
                })
                .untilCleared()
    }

    /**
     * Paging needs a reference journey, so it is skipped while a load runs or when the list is
     * empty. A direction of zero is treated as forward for the indicator and the reference
     * journey.
     */
    fun onLoadMoreJourneys(direction: Int) {
        if (isLoading || publicTransitJourneys.isEmpty()) return
        beforeLoadJourney(direction >= 0)
        loadMoreJourneys(direction, findLoadMoreRefJourney(direction))
    }

    /**
     * The list is cleared and the filter stored before loadJourneys reads them; the bookmark and
     * analytics updates follow.
     */
    fun onTimeFilterReceived(timeFilter: TimeFilter) {
        publicTransitJourneys.clear()
        updateTimeFilterValue(timeFilter)
        loadJourneys()
        updateBookmarkTimeFilter(timeFilter)
        trackTimeFilterEvent(timeFilter)
    }

    fun onViewCreated(origin: RequestPoi, destination: RequestPoi, publicTransport: RequestPoi?, timeFilter: TimeFilter?) {
        saveLatestBookmarkRequest(origin, destination)
        requestPois = Triple(origin, destination, publicTransport)

        timeFilter?.let { this.timeFilter = timeFilter }

        loadJourneys()
    }

    /**
     * Unwraps the cause from an AxonError. With no cause at all it builds an HTTP 400 error with a
     * "{}" body; a non-Exception cause is wrapped in one.
     */
    fun parseError(throwable: Throwable? = null): Exception {
        val cause = (throwable as? AxonError)?.cause ?: throwable
        return if (cause == null) {
            HttpException(Response.error<Any>(400, "{}".toResponseBody()))
        } else if (cause is Exception) {
            cause
        } else {
            Exception(cause)
        }
    }

    /**
     * A batch the same size as the merged list means it is the first of a search, so collection
     * restarts and its first journey is kept. For example, a first batch of three is collected
     * (3), a flagged page of three more reaches six, and later pages are ignored. The first six
     * journeys' legs give the disruption type and the final arrival stop name.
     */
    fun processBannerItem(vibeJourneys: List<VibeJourney>, isBackward: Boolean) {
        if (vibeJourneys.isEmpty()) return

        if (publicTransitJourneys.size == vibeJourneys.size && !vibeJourneys.isEmpty()) {
            vibeJourneysToCalculateDisruption.clear()
            originalFirstVibeJourney = vibeJourneys.first()
        }
        if (vibeJourneysToCalculateDisruption.size < 6 && isBackward) {
            vibeJourneysToCalculateDisruption.addAll(vibeJourneys)
            vibeJourneysToCalculateDisruption.take(6).let {
                val vibeLegs = it.flatMap { vibeJourney -> vibeJourney.legs }
                _disruptionTypeArrivalPair.value = Pair(
                        vibeLegs.getDisruptionType(),
                        (vibeLegs.lastOrNull()?.arrivalPoi)?.name
                )
            }
        }
    }

    /**
     * Keeps every current journey and adds a new one only when no journey already in the list
     * matches it by transit leg; this also drops duplicates within the new batch. For example,
     * current [A, B] with new [B', C], where B' matches B, gives [A, B, C] before sorting.
     */
    fun processData(currentJourneys: List<ReplacementVibeJourney>, newJourneys: List<ReplacementVibeJourney>): MutableList<ReplacementVibeJourney> {
        val tempList = currentJourneys.toMutableList()

        newJourneys.forEach { newJourney ->
            if (tempList.none { it.journey.isSameJourneyByTransitLeg(newJourney.journey) }) {
                tempList.add(newJourney)
            }
        }

        return tempList.applySortingReplacementJourney().toMutableList()
    }

    fun retryLoadJourney() {
        loadJourneys()
    }

    /**
     * Starting a search resets the stored time filter to now and clears the arrival result, so the
     * next shown journey is saved again.
     */
    fun saveLatestBookmarkRequest(origin: RequestPoi, destination: RequestPoi) {
        val now = System.currentTimeMillis()
        corePreferencesRepository.latestBookmarkRequestResult = Pair(origin, destination)
        corePreferencesRepository.latestIntentSearchTimeFilter = IntentTimeFilter(now, now, true)
        corePreferencesRepository.latestArrivalResult = null
    }

    /**
     * Only the first journey shown after a reset is stored; later pages leave it unchanged until a
     * new search clears it.
     */
    fun saveLatestJourneyRequest(vibeJourney: VibeJourney?) {
        if (corePreferencesRepository.latestArrivalResult == null) {
            corePreferencesRepository.latestArrivalResult = vibeJourney
        }
    }

    fun showJourneys(vibeJourneys: List<ReplacementVibeJourney>, privateDataJourneys: List<PrivateTransitJourney>?, isBackward: Boolean) {
        afterLoadJourney()

        val itemList = mutableListOf<ListItem>()

        saveLatestJourneyRequest(vibeJourneys.firstOrNull()?.journey)

        // Remembered so the end of this method can tell whether the page added anything new.
        val prevSize = publicTransitJourneys.size
        publicTransitJourneys = processData(publicTransitJourneys, vibeJourneys)

        processBannerItem(vibeJourneys.map { it.journey }, isBackward)

        // A section header is inserted whenever the departure date differs from the previous
        // journey's: dates X, X, Y give header X, two journeys, header Y, one journey.
        publicTransitJourneys.forEachIndexed { index, vibeJourney ->
            if (index == 0 || vibeJourney.journey.departureDateWithoutYear() != publicTransitJourneys[index - 1].journey.departureDateWithoutYear()) {
                itemList.add(SectionListItem(vibeJourney.journey.departureDateWithoutYear()))
            }
            itemList.add(JourneyListItem(vibeJourney))
        }

        // The banner, when set, always goes above the first header.
        bannerItem?.let {
            itemList.add(0, it)
        }

        // The more button is only added when this batch returned journeys.
        if (isNewJourneyPlanner() && vibeJourneys.isNotEmpty()) {
            itemList.add(MoreButtonItem(R.string.journey_list_button_more_public))
        }

        val privateTransitItems = privateDataJourneys?.map { PrivateTransitItem(it) } ?: emptyList()
        // The no-public-transport row only appears when nothing else is in the list and private
        // options exist.
        if (itemList.isEmpty() && privateTransitItems.isNotEmpty()) {
            itemList.add(NoPublicTransportItem())
        }

        _allJourneyItems.postValue(Pair(itemList, privateTransitItems))

        // A page that leaves a non-empty list the same size, for example three held and three
        // duplicates returned, is reported as an error for that direction.
        if (publicTransitJourneys.isNotEmpty() && (publicTransitJourneys.size - prevSize) == 0) {
            handleMmrError(parseError(), isBackward)
        }
    }

    /**
     * Ignored while no public journeys are held.
     */
    fun togglePrivateTransitJourney(show: Boolean) {
        if (publicTransitJourneys.isNotEmpty()) {
            privateTransitJourneyVisible.asMutable()?.postValue(show)
        }
    }

    /**
     * Missing station ids or names are sent as "unknown", VID only when present, and the timestamp
     * key depends on whether it is a departure or an arrival search.
     */
    fun trackTimeFilterEvent(filter: TimeFilter) {
        val params = mutableMapOf<String, Any>().apply {
            VibeSdk.getInstance().vid?.let { put("VID", it) }
            put("timestampOfSearch", System.currentTimeMillis())
            put("fromID", requestPois.first.sourceId ?: "unknown")
            put("fromName", requestPois.first.stationName ?: "unknown")
            put("toID", requestPois.second.sourceId ?: "unknown")
            put("toName", requestPois.second.stationName ?: "unknown")
            val key = if (filter.isDeparture) "departureTimestamp" else "arrivalTimestamp"
            put(key, filter.timestamp)
        }

        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                "searched_journey", "time_filter_planning",
                params
        )
    }

    /**
     * Records when the filter was picked alongside the chosen time and type, and clears the
     * arrival result so saveLatestJourneyRequest stores the first journey of the new search.
     */
    fun updateBookmarkTimeFilter(timeFilter: TimeFilter) {
        val now = System.currentTimeMillis()
        corePreferencesRepository.latestIntentSearchTimeFilter = IntentTimeFilter(
                now,
                timeFilter.timestamp,
                timeFilter.isDeparture
        )
        corePreferencesRepository.latestArrivalResult = null
    }

    fun updateTimeFilterValue(timeFilter: TimeFilter) {
        this.timeFilter = timeFilter
    }
}
