package com.cyletec.sojotravel.feature.assistance.card.cardpager.other

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.RefreshableViewModel
import com.cyletec.core.common.AccessibilityStateConfig
import com.cyletec.core.common.extensions.sdk.firstTransitLeg
import com.cyletec.core.common.extensions.sdk.isHighFrequency
import com.cyletec.core.common.extensions.sdk.requestPoi
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.repo.RoutingRepository
import com.cyletec.core.vibeclient.sojorouting.api.SojoRoutingRequestBuilder
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.utils.OpenForTesting
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * ViewModel fetching the departures shown on an assistance card.
 *
 */
@OpenForTesting
class CardViewModel(private val routingRepo: RoutingRepository) : RefreshableViewModel() {

    /**
     * Last leg actually requested; walking legs never replace it.
     */
    private var currentLeg: VibeLeg? = null

    /**
     * Live data to observe fetched departures
     */
    val departuresOnCardData: LiveData<ApiResult<DepartureCategoryHolder>> =
        MutableLiveData()

    /**
     * RxJava subject on which departure api calls will happen according to debounce time
     */
    private val fetchDeparturesSubject: PublishSubject<Pair<VibeLeg, Boolean>> = PublishSubject.create()

    /**
     * RxJava Disposable of the debounced fetching, recreated once it has been disposed.
     */
    private var debounceDisposable: Disposable = createDebounceDisposable()

    /**
     * Categorizes departures into early and later ones
     */
    private fun List<VibeJourney>.categorizeDepartures(leg: VibeLeg) = DepartureCategoryHolder(
        isHF = isNotEmpty() && last().isHighFrequency(),
        earlierDepartures = map { it.firstTransitLeg!! }.partition { it.arrivalTimestamp <= leg.arrivalTimestamp }
            .let { it.first.sortedBy { leg -> leg.departureTimestamp } },
        laterDepartures = map { it.firstTransitLeg!! }.partition { it.arrivalTimestamp <= leg.arrivalTimestamp }
            .let { it.second.sortedBy { leg -> leg.departureTimestamp } },
        journeys = this
    )

    /**
     * Creates Rx disposable to perform api calls with debounce time
     *
     * @see prepareDebounceDisposable to check restart method
     * @return [Disposable] fetching departures for every emitted leg, disposed when the view model is cleared
     */
    private fun createDebounceDisposable() = fetchDeparturesSubject
        .debounce(200L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { it.apply { internalFetchDepartures(first, second) } }
        .let(::untilCleared)

    /**
     * Fetches list of departures for passed VibeLeg.
     *
     * @param vibeLeg VibeLeg to fetch departures from
     */
    private fun internalFetchDepartures(vibeLeg: VibeLeg, autoRefresh: Boolean) {
        // A walking leg leaves currentLeg, the posted state and the refresh cycle untouched. No
        // request runs, so doFinally never restarts refreshing.
        if (vibeLeg.isWalkingLeg) return
        currentLeg = vibeLeg
        // Journeys without a transit leg are filtered out below, which keeps the non-null
        // assertions in categorizeDepartures from throwing.
        routingRepo.getVibeJourneys(
            SojoRoutingRequestBuilder.builder(
                vibeLeg.departurePoi.requestPoi(),
                vibeLeg.arrivalPoi.requestPoi()
            )
                .preferredModeOfTransport(vibeLeg.transitMode)
                .setAccessibilityMode(AccessibilityStateConfig.INSTANCE.isAccessibilityModeEnabled)
                .apply {
                    // Switzerland flavor limits the request to direct connections.
                    if (flavor == Flavor.SWITZERLAND) {
                        directOnly()
                    }
                }
                .build()
        )
            .toObservable()
            .flatMapIterable { it }
            .filter { it.firstTransitLeg != null }
            .toList()
            .map { it.categorizeDepartures(vibeLeg) }
            .doOnSubscribe { departuresOnCardData.asMutable()?.postValue(ApiResult.Loading) }
            .doFinally { if (autoRefresh) startRefreshingTask() }
            .subscribe(
                { departuresOnCardData.asMutable()?.postValue(ApiResult.Success(it)) },
                { departuresOnCardData.asMutable()?.postValue(ApiResult.Error(it)) }
            )
            .let(::untilCleared)
    }

    /**
     * Method will perform check on debounceDisposable [debounceDisposable.isDisposed] to restart listening to API call events
     */
    private fun prepareDebounceDisposable() {
        // The disposed subscription is removed from the cleared set before a fresh one replaces
        // it, so later requests are delivered again.
        if (debounceDisposable.isDisposed) {
            removeFromCleared(debounceDisposable)
            debounceDisposable = createDebounceDisposable()
        }
    }

    /**
     * Requests within 200 ms of each other collapse into one. Calls at 0 and 100 ms give a single
     * fetch at 300 ms for the second leg and its autoRefresh flag.
     */
    fun fetchDepartures(vibeLeg: VibeLeg, autoRefresh: Boolean = false) {
        prepareDebounceDisposable()
        fetchDeparturesSubject.onNext(vibeLeg to autoRefresh)
    }

    override fun onRefresh() {
        // Refresh repeats the last fetched non-walking leg with autoRefresh on, so each finished
        // fetch, success or error, schedules the next. Before any fetch nothing happens.
        currentLeg?.let { fetchDepartures(it, true) }
    }

    /**
     * Class responsible for holding data categorized as departures before or after the current [VibeLeg]
     *
     * @property isHF determines if the fetched journeys belong to high-frequency transport
     * @property earlierDepartures List of departures arriving not later than the current [VibeLeg]
     * @property laterDepartures List of departures arriving after the current [VibeLeg]
     */
    data class DepartureCategoryHolder(
        val isHF: Boolean,
        val earlierDepartures: List<VibeLeg>,
        val laterDepartures: List<VibeLeg>,
        val journeys: List<VibeJourney>
    ) {
        /**
         * Earlier departures come first, then later ones. Each part is sorted by departure time,
         * but the combined list is not.
         */
        val totalDepartures: List<VibeLeg>
            get() = earlierDepartures.plus(laterDepartures)
    }
}
