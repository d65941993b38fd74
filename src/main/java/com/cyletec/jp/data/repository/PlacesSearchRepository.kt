/*
 * Builds place-search results for a journey planner from four sources: Google Places lookups, stop
 * searches through the routing client, stored search history and station tiles. Each source is
 * returned as an RxJava Single of PlacesSearchResults. Mixed search runs the stop search and the
 * Google search together, and turns either failure into an empty result so the zip still emits.
 * Suggestion search merges recent history with predicted stations. The predictedPois field keeps
 * the station list between calls until clearPredictedPois resets it.
 */
package com.cyletec.jp.data.repository

import android.location.Location
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.jp.JourneyPlanner
import com.cyletec.jp.data.model.PlacesSearchResults
import com.cyletec.jp.data.model.latlng
import com.cyletec.jp.data.model.requestPoi
import com.cyletec.jp.extensions.distinctDuplicate
import com.cyletec.jp.extensions.jpLocation
import com.cyletec.model.domain.routing.Stop
import com.cyletec.model.domain.routing.StopRequest
import com.cyletec.utils.scope.FeatureScope
import com.cyletec.utils.utils.OpenForTesting
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

@FeatureScope
@OpenForTesting
class PlacesSearchRepository(
    private val prefRepo: PreferenceRepository,
    private val ggPlacesRepo: GooglePlacesRepository,
    private val sojoRoutingClient: Lazy<SojoRoutingClient>,
    private val stationRepository: StationRepository,
) {
    /**
     * Set by performSuggestionSearch on success. The origin branch reuses it, while the
     * destination branch always rebuilds and overwrites it.
     */
    var predictedPois: List<RequestPoi>? = null

    fun clearPredictedPois() {
        predictedPois = null
    }

    fun performGooglePlacesSearch(
        query: String,
    ): Single<PlacesSearchResults> =
        ggPlacesRepo.getPlaces(query, JourneyPlanner.INSTANCE.regionLatLngBounds)

    fun performMixedPlaceSearch(
        location: Location?,
        queryText: String,
    ): Single<PlacesSearchResults> {

        val stationSearch = performVibeStationSearch(location?.jpLocation, queryText)
            .onErrorReturn { PlacesSearchResults(queryText) }
        val googlePlaceSearch = performGooglePlacesSearch(queryText)
            .onErrorReturn { PlacesSearchResults(queryText) }

        return Single.zip(stationSearch, googlePlaceSearch) { stationResults, placeResults ->
            val list = ArrayList<RequestPoi>()
            val distinctStationRs = stationResults.searchResults
                .distinctDuplicate()
            val distinctGgPlaceRs = placeResults.searchResults
                .distinctDuplicate()

            // Google places come first, capped at 3, then up to 10 stations, so the list holds at
            // most 13 entries. For example, 5 places and 12 stops give 3 places followed by 10
            // stops.
            list.addAll(distinctGgPlaceRs.take(MAX_GG_PLACE_ENTRY))
            list.addAll(distinctStationRs.take(MAX_STATION_PLACE_ENTRY))
            PlacesSearchResults(placeResults.queryText, list)
        }
    }

    fun performSuggestionSearch(
        query: String,
        excludeText: String,
        isDestination: Boolean = false,
    ): Single<PlacesSearchResults> {

        // fromCallable defers reading the stored history until subscription.
        val historyTask = Single.fromCallable { prefRepo.placeSearchHistory }

        val predictedPoiTask = if (isDestination) {
            Single
                .just(stationRepository.getDefaultStationTilesList())
                .map { titles -> titles.map { it.requestPoi() } }
                .doOnSuccess { predictedPois = it }
        } else {
            // A cached list skips reloading tiles, so getMixedStationTiles is queried only while
            // predictedPois is null.
            predictedPois?.let { Single.just(it) }
                ?: stationRepository.getMixedStationTiles()
                    .map { titles ->
                        titles.map { it.requestPoi() }
                    }.doOnSuccess { predictedPois = it }
        }

        // History entries matching excludeText are dropped, and so are names that do not contain a
        // non-empty query, compared case-insensitively. The rest are sorted newest first by
        // negated timestamp, cut to 3, and take the starred flag from an equal predicted entry.
        return Single.zip(historyTask, predictedPoiTask) { historyPois, predictedPois ->
            val historianResult = historyPois
                .filter { it.name != excludeText }
                .filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
                // newest first
                .sortedBy { it.timestamp * -1 }
                .take(MAX_HISTORIAN_IN_SUGGESTION)
                .map { searchRstItem ->
                    val predictedItems = predictedPois
                        .firstOrNull { searchRstItem == it }
                    // This mutates the history object itself, copying the flag from the matching
                    // predicted entry.
                    if (predictedItems != null)
                        searchRstItem.isStarred = predictedItems.isStarred
                    searchRstItem
                }
                .distinctDuplicate()
                .toMutableList()

            // Stations pass the same two filters but are not capped at this point.
            val stationResult = predictedPois
                .filter { it.name != excludeText }
                .filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
                .distinctDuplicate()

            historianResult.addAll(stationResult)
            val suggestedResult = historianResult
                .distinctDuplicate()
                .run {
                    // With a query, the merged list is cut to 3, so history entries can crowd out
                    // stations. With an empty query, all history (at most 3) plus every remaining
                    // station is kept. For example, 2 history entries and 8 stations give up to 10
                    // results after removing duplicates.
                    if (query.isNotEmpty()) {
                        take(MAX_HISTORIAN_IN_SUGGESTION)
                    } else {
                        this
                    }
                }
            PlacesSearchResults(query, ArrayList(suggestedResult))
        }
    }

    fun performVibeStationSearch(
        location: com.cyletec.jp.data.model.Location?,
        query: String,
    ): Single<PlacesSearchResults> {
        val builder = StopRequest.Builder().byName(query)
        // Results are biased toward the location only when it lies inside the region bounds.
        // Otherwise the search uses the name alone.
        if (location != null && JourneyPlanner.INSTANCE.regionLatLngBounds.contains(location.latlng)) {
            builder.nearBy(location.latitude, location.longitude)
        }
        // Lazy.get() resolves the client on first use, and the stop request runs on the io
        // scheduler.
        return sojoRoutingClient.get()
            .getStops(builder.build())
            .subscribeOn(Schedulers.io())
            .map { stops ->
                val requestPois = stops.map { it.toRequestPoi() }
                PlacesSearchResults(query, ArrayList(requestPois))
            }
    }

    /**
     * Maps a stop to an unstarred NORMAL POI with timestamp zero and uses the stop name as its
     * address.
     */
    fun Stop.toRequestPoi() =
        RequestPoi(
            sourceId,
            name,
            lat,
            lon,
            false,
            0L,
            null,
            null,
            supportedServices,
            transitModes,
            RequestPoiType.NORMAL,
        ).apply { address = name }

    fun requestPlaces(
        places: List<RequestPoi>,
    ): Single<List<RequestPoi>> =
        ggPlacesRepo.getPlacesLocation(places)

    companion object {
        private const val MAX_HISTORIAN_IN_SUGGESTION = 3
        private const val MAX_GG_PLACE_ENTRY = 3
        private const val MAX_STATION_PLACE_ENTRY = 10
    }
}
