/*
 * Drives a screen where the user picks a departure and a destination place, then moves on to
 * journey results. Typed text goes through onEditTextChanged into a debounced BehaviorSubject, and
 * each query that gets through the debounce runs performSearch against PlacesSearchRepository. All
 * search and user-place updates are merged into the single mutable placesSearchResults object.
 * publishSearchResult flattens that object into the row list behind placesSearchList. The
 * isFromPoiSearching flag records which field has focus: true means departure, false means
 * arrival, and null means neither has been chosen yet. Selecting places leads to
 * navigateToJourneyResult, which may resolve missing coordinates, saves history and then emits the
 * from/to pair.
 */
package com.cyletec.jp.ui.results.journeys.search

import android.location.Location
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.cyletec.core.R
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiResult
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.jp.JourneyPlanner
import com.cyletec.jp.data.model.PlaceSearchMode
import com.cyletec.jp.data.model.PlacesSearchQuery
import com.cyletec.jp.data.model.PlacesSearchResults
import com.cyletec.jp.data.model.UserAddress
import com.cyletec.jp.data.repository.PlacesSearchRepository
import com.cyletec.jp.data.repository.PreferenceRepository
import com.cyletec.jp.data.repository.UserRepository
import com.cyletec.jp.extensions.RequestPoi
import com.cyletec.jp.extensions.distinctDuplicate
import com.cyletec.jp.extensions.shouldRequestLocation
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.vibesdk.toLatLng
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.utils.OpenForTesting
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * <p>
 * View model for the search place and stations fragment.
 * </p>
 */
@OpenForTesting
open class PlacesSearchViewModel(protected val placesSearchRepository: PlacesSearchRepository,
                            private val userRepository: UserRepository,
                            private val preferenceRepository: PreferenceRepository,
                            val locationLiveData: LocationLiveData,
                            private val journeyPlannerWrapper: JourneyPlannerWrapper) : BaseViewModel() {
    /**
     * Last query that got through the debounce; onEditTextChanged compares new queries against it
     * so that an unchanged query is not sent again.
     */
    var searchingQuery: PlacesSearchQuery? = null

    /**
     * Holds only the current search subscription, so performSearch can dispose the earlier
     * in-flight search before starting a new one.
     */
    private val searchingBag = CompositeDisposable()
    /**
     * The initializer sets the backing field directly without running the setter, so
     * displayFromPoi has no value until the first real assignment.
     */
    var fromPoi: RequestPoi = RequestPoi(name = "")
        set(value) {
            // postValue lets the setter be called from any thread, including Rx callbacks.
            field = value
            (displayFromPoi as MutableLiveData<RequestPoi>).postValue(field)
        }
    val displayFromPoi: LiveData<RequestPoi> = MutableLiveData()

    /**
     * Same contract as fromPoi: every assignment is mirrored to displayToPoi.
     */
    var toPoi: RequestPoi = RequestPoi(name = "")
        set(value) {
            field = value
            (displayToPoi as MutableLiveData<RequestPoi>).postValue(field)
        }
    val displayToPoi: LiveData<RequestPoi> = MutableLiveData()
    /**
     * Shared state for both the search results and the user places; every update path writes into
     * this one instance.
     */
    val placesSearchResults = PlacesSearchResults()
    val placesSearchList: LiveData<List<RequestPoiResult>> = MutableLiveData()
    /**
     * A fresh timestamp is posted each time, so observers see a changed value even on repeated
     * requests to hide the keyboard.
     */
    val hideKeyboardObserver = MutableLiveData<Long>()
    val isShowLoading: LiveData<Boolean> = MutableLiveData()
    /**
     * A BehaviorSubject also replays the latest query to the init subscription.
     */
    val userInputPublishSubject = BehaviorSubject.create<PlacesSearchQuery>()

    val userLocation = MutableLiveData<Location?>()

    /**
     * Tri-state focus flag: true means the departure field is being searched, false the arrival
     * field, and null means neither.
     */
    val isFromPoiSearching = MutableLiveData<Boolean?>()
    private val pushingToResult = MutableLiveData<Pair<RequestPoi, RequestPoi>>()

    /**
     * When true, a POWERED_BY row is appended to the results whenever any row is a Google place.
     */
    var shouldShowSearchProviderAttribution = true

    /**
     * SEARCH_DEBOUNCE is read only here, so tests must change it before this view model is built.
     */
    init {
        // debounce without an explicit scheduler runs on RxJava's computation scheduler, which is
        // why results are moved back to the main thread.
        untilCleared(userInputPublishSubject
                .debounce(SEARCH_DEBOUNCE, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    searchingQuery = it
                    performSearch(it)
                })
    }

    fun clearData() {
        placesSearchRepository.clearPredictedPois()
    }

    /**
     * Used when the field still shows a home, work or current-location label. If the user appends
     * "a" to the label, the text becomes just "a". Any edit that breaks the label, such as
     * deleting a character, clears the text to "".
     */
    private fun correctQueryText(newQueryText: String, currentPoi: RequestPoi): String {
        return if (currentPoi.isHomeWorkOrCurrentLocation()) {
            if (newQueryText.contains(currentPoi.fullNameString)) {
                newQueryText.replace(currentPoi.fullNameString, "")
            } else ""
        } else {
            newQueryText
        }
    }

    @VisibleForTesting
    open fun fetchUserPlaces() {
        // Reloads the profile only while the user places are still flagged as loading; otherwise
        // the cached list is republished.
        if (placesSearchResults.isUserPlaceSearching) {
            untilDestroyed(userRepository.fetchJPUserProfile()
                    .compose(applySingleSchedulers())
                    .subscribe({ jpUserProfile ->
                        val newList = placesSearchResults.userPlaces
                                .filter { it.poiType != RequestPoiType.HOME && it.poiType != RequestPoiType.WORK }
                                .toMutableList()
                        // Home and work entries are rebuilt from scratch; the filter above drops
                        // the old ones so they never appear twice.
                        val homeGeoToPoi = mapGeoCodingToPoi(jpUserProfile.homeAddress,
                                jpUserProfile.userProfile.home.firstOrNull()?.toLatLng(),
                                RequestPoiType.HOME)
                        // A null result means there was no usable coordinate or it fell outside
                        // the bounding box, so no home row is added.
                        if (null != homeGeoToPoi) {
                            refreshHomeWorkAddress(homeGeoToPoi)
                            newList.add(homeGeoToPoi)
                        }
                        val workGeoToPoi = mapGeoCodingToPoi(jpUserProfile.workAddress,
                                jpUserProfile.userProfile.work.firstOrNull()?.toLatLng(),
                                RequestPoiType.WORK)

                        if (null != workGeoToPoi) {
                            refreshHomeWorkAddress(workGeoToPoi)
                            newList.add(workGeoToPoi)
                        }
                        // Passing a user-place list also clears isUserPlaceSearching inside
                        // updateSearchResult.
                        updateSearchResult(null, newList)
                    }) {
                        // On a profile failure the home and work entries are removed rather than
                        // kept stale.
                        val newList = placesSearchResults.userPlaces
                                .filter { it.poiType != RequestPoiType.HOME && it.poiType != RequestPoiType.WORK }
                                .toMutableList()
                        updateSearchResult(null, newList)
                    })
        } else {
            updateSearchResult(null, placesSearchResults.userPlaces)
        }
    }

    fun fromPoiSearching(): LiveData<Boolean?> = isFromPoiSearching

    fun getDisplayNameByPoiType(poiType: RequestPoiType): String {
        return when (poiType) {
            RequestPoiType.MY_LOCATION -> getString(R.string.touch_time_table_current_location)
            RequestPoiType.HOME -> getString(R.string.dynamic_home_title_item)
            RequestPoiType.WORK -> getString(R.string.dynamic_work_title_item)
            else -> ""
        }
    }

    /**
     * The direct LatLng takes priority over the address location, and latitude and longitude fall
     * back independently. The POI is created only when both are known and lie inside
     * journeyPlannerWrapper.boundingBox. The village address is copied onto it.
     */
    fun mapGeoCodingToPoi(userAddress: UserAddress?, directLocationToAddress: LatLng?, poiType: RequestPoiType): RequestPoi? {
        val addLat = directLocationToAddress?.latitude ?: userAddress?.location?.latitude
        val addLng = directLocationToAddress?.longitude ?: userAddress?.location?.longitude

        return if (addLat != null
                && addLng != null &&
                journeyPlannerWrapper.boundingBox.contains(LatLng(addLat, addLng))) {
            val placeVillage = userAddress?.villageAddress
            RequestPoi(
                    name = getDisplayNameByPoiType(poiType),
                    lat = addLat,
                    lon = addLng,
                    poiType = poiType
            ).apply { address = placeVillage }
        } else {
            null
        }
    }

    /**
     * An invalid end moves focus to the field that needs input (true for departure, false for
     * arrival) instead of navigating. Otherwise, any end that still needs coordinates is resolved
     * first.
     */
    fun navigateToJourneyResult(fromPoi: RequestPoi, toPoi: RequestPoi) {
        when {
            !fromPoi.isValidPoi() -> isFromPoiSearching.postValue(true)
            !toPoi.isValidPoi() -> isFromPoiSearching.postValue(false)
            else -> {
                hideKeyboardObserver.value = System.currentTimeMillis()
                val placeList = arrayListOf<RequestPoi>()
                if (fromPoi.shouldRequestLocation) {
                    placeList.add(fromPoi)
                }

                if (toPoi.shouldRequestLocation) {
                    placeList.add(toPoi)
                }

                // A loading state is shown only while coordinates are requested; if that request
                // fails, navigation still goes ahead with the POIs unchanged.
                if (placeList.isNotEmpty()) {
                    isShowLoading.asMutable()?.postValue(true)
                    untilDestroyed(placesSearchRepository.requestPlaces(placeList)
                            .compose(applySingleSchedulers())
                            .subscribe({
                                onPlacesLocationReceived(it)
                            }, {
                                pushToJourneyResultFragment(fromPoi, toPoi)
                            }))
                } else {
                    pushToJourneyResultFragment(fromPoi, toPoi)
                }
            }
        }
    }

    /**
     * Both helpers need the focus flag to agree with the mode, so text changes from the unfocused
     * field do not trigger a search.
     */
    private fun isDepartureSearch(placeSearchMode: PlaceSearchMode): Boolean {
        return isFromPoiSearching.value == true && placeSearchMode == PlaceSearchMode.DEPARTURE
    }

    private fun isArrivalSearch(placeSearchMode: PlaceSearchMode): Boolean {
        return isFromPoiSearching.value == false && placeSearchMode == PlaceSearchMode.ARRIVE
    }

    /**
     * Order matters: loading is hidden and history is saved before the pair is emitted to
     * observers.
     */
    private fun pushToJourneyResultFragment(fromPoi: RequestPoi, toPoi: RequestPoi) {
        isShowLoading.asMutable()?.postValue(false)
        saveStationBookmarked(fromPoi, toPoi)
        pushingToResult.postValue(fromPoi to toPoi)
    }

    /**
     * If the rebuilt home or work POI equals a current endpoint, it is assigned again so the
     * setter reposts it and the display shows the refreshed data.
     */
    private fun refreshHomeWorkAddress(geoCodingPoi: RequestPoi) {
        when {
            geoCodingPoi == fromPoi -> fromPoi = geoCodingPoi
            geoCodingPoi == toPoi -> toPoi = geoCodingPoi
        }
    }

    /**
     * Text equal to the endpoint's name or full name is treated as the display echoing the current
     * POI. Any other text replaces that endpoint with a name-only POI that has no coordinates.
     */
    fun onEditTextChanged(queryText: String, searchMode: PlaceSearchMode) {
        var modifiedQueryText = queryText

        // Replace Home or Work address with empty string or remain user location during typing
        when {
            (searchMode == PlaceSearchMode.DEPARTURE) && (modifiedQueryText != fromPoi.name && modifiedQueryText != fromPoi.fullNameString) -> {
                modifiedQueryText = correctQueryText(queryText, fromPoi)
                fromPoi = RequestPoi(name = modifiedQueryText)
            }
            (searchMode == PlaceSearchMode.ARRIVE) && (modifiedQueryText != toPoi.name && modifiedQueryText != toPoi.fullNameString) -> {
                modifiedQueryText = correctQueryText(queryText, toPoi)
                toPoi = RequestPoi(name = modifiedQueryText)
            }
        }

        if (isDepartureSearch(searchMode) || isArrivalSearch(searchMode)) {
            // The name of the opposite endpoint is passed as excludedName so the suggestion search
            // can leave it out.
            val searchingExcludedName =
                    (if (searchMode == PlaceSearchMode.DEPARTURE) toPoi else fromPoi).name
            // An endpoint that still holds a home, work or location POI searches with empty text,
            // so suggestions are shown instead of a text search.
            val searchText = if (searchMode == PlaceSearchMode.DEPARTURE && fromPoi.isHomeWorkOrCurrentLocation()
                    || searchMode == PlaceSearchMode.ARRIVE && toPoi.isHomeWorkOrCurrentLocation()) {
                ""
            } else {
                modifiedQueryText
            }

            val newPlacesSearchQuery = PlacesSearchQuery(queryText = searchText,
                    excludedName = searchingExcludedName,
                    searchMode = searchMode)

            if (newPlacesSearchQuery != searchingQuery) {
                userInputPublishSubject.onNext(newPlacesSearchQuery)
                // Marks the state as searching right away, so a SEARCHING row appears during the
                // debounce window.
                setStartSearchState(searchText)
            }
        }

        // Update data for empty query text state
        updateSearchResult(userPlaces = placesSearchResults.userPlaces)
    }

    /**
     * Keeps one observer instance, which lets the screen attach it to locationLiveData and remove
     * it again.
     */
    val locationObserver: Observer<Location?> = Observer { onLocationReceived(it) }

    @VisibleForTesting
    fun onLocationReceived(location: Location?) {
        userLocation.value = location
        // Update new user location if needed
        location?.also {
            if (fromPoi.isUserLocation()) {
                fromPoi.updateLocation(it.latitude, it.longitude)
            }
            if (toPoi.isUserLocation()) {
                toPoi.updateLocation(it.latitude, it.longitude)
            }
        }

        // Add user location to recent searches list
        val locationPoi = location?.let { location.toLatLng() }
                ?.takeIf { postion -> journeyPlannerWrapper.boundingBox.contains(postion) }
                ?.let { location ->
                    RequestPoi(name = getDisplayNameByPoiType(RequestPoiType.MY_LOCATION),
                            lat = location.latitude,
                            lon = location.longitude,
                            poiType = RequestPoiType.MY_LOCATION)
                }
        // The MY_LOCATION row is placed first, followed by every other user place. A null
        // location, or one outside the bounding box, removes that row entirely.
        listOfNotNull(locationPoi)
                .toMutableList()
                .let { userLocationPlaces ->
                    // Keep the rest fake poi
                    userLocationPlaces.addAll(placesSearchResults.userPlaces
                            .filter { userPlace -> userPlace.poiType != RequestPoiType.MY_LOCATION })
                    updateSearchResult(userPlaces = userLocationPlaces)
                }
    }

    @VisibleForTesting
    fun onPlacesLocationReceived(requestPoiList: List<RequestPoi>) {
        requestPoiList.find { it.placesId == fromPoi.placesId }?.also {
            fromPoi.updateLocation(it)
        }
        requestPoiList.find { it.placesId == toPoi.placesId }?.also {
            toPoi.updateLocation(it)
        }
        pushToJourneyResultFragment(fromPoi, toPoi)
    }

    /**
     * An explicit mode wins. With no mode, the focus flag decides, and a false or null flag both
     * assign the destination. After that, navigation is attempted and the enabled flags of the
     * rows are refreshed.
     */
    fun onRequestPoiSelected(item: RequestPoi, poiFor: PlaceSearchMode? = null) {
        if ((poiFor == PlaceSearchMode.DEPARTURE) || (poiFor == null && isFromPoiSearching.value == true)) {
            // User is searching for "departure" and user selects a Place at that time
            fromPoi = item
        } else {
            toPoi = item
        }

        navigateToJourneyResult(fromPoi, toPoi)
        updateSearchResult(userPlaces = placesSearchResults.userPlaces)
    }

    /**
     * Focus on the departure field is recorded as true. A home, work or location POI in the
     * focused field is cleared so the field can be edited. The current text is then replayed
     * through onEditTextChanged to start a search for that field.
     */
    fun onSearchFieldFocusChanged(isFocus: Boolean) {
        isFromPoiSearching.value = isFocus

        val curQueryText: String
        val curMode: PlaceSearchMode
        if (isFocus) {
            if (fromPoi.isHomeWorkOrCurrentLocation()) {
                fromPoi = RequestPoi(name = "")
            }
            curQueryText = fromPoi.name
            curMode = PlaceSearchMode.DEPARTURE
        } else {
            if (toPoi.isHomeWorkOrCurrentLocation()) {
                toPoi = RequestPoi(name = "")
            }
            curQueryText = toPoi.name
            curMode = PlaceSearchMode.ARRIVE
        }
        onEditTextChanged(curQueryText, curMode)
    }

    /**
     * The departure defaults to the current location only when it lies inside the region bounds.
     * Otherwise it starts empty.
     */
    fun onViewCreated(fromPoi: RequestPoi?, toPoi: RequestPoi?) {
        isShowLoading.asMutable()?.postValue(false)
        var myLocationPoi: RequestPoi? = null
        (locationLiveData.value?.successOrNull() as Location?)?.also { location ->
            if (JourneyPlanner.INSTANCE.regionLatLngBounds.contains(location.toLatLng())) {
                myLocationPoi = RequestPoi(name = getString(com.cyletec.jp.R.string.touch_time_table_current_location),
                        lat = location.latitude,
                        lon = location.longitude,
                        poiType = RequestPoiType.MY_LOCATION)
            }
        }
        this.fromPoi = fromPoi ?: myLocationPoi ?: RequestPoi(name = "")
        this.toPoi = toPoi ?: RequestPoi(name = "")
        // An empty departure name puts focus on the departure field; otherwise focus goes to
        // arrival.
        val fromHasValidName = this.fromPoi.name.isEmpty()
        isFromPoiSearching.value = fromHasValidName

        fetchUserPlaces()
    }

    /**
     * Non-empty text runs the mixed place search with the last known location. Empty text runs the
     * suggestion search with the excluded name. The SEARCHING row is published before the request
     * starts.
     */
    fun performSearch(placesSearchQuery: PlacesSearchQuery) {
        val queryText = placesSearchQuery.queryText
        // Start of new place search
        setStartSearchState(queryText)

        val searchResultObservable = if (queryText.isNotEmpty()) {
            placesSearchRepository
                    .performMixedPlaceSearch(location = userLocation.value, queryText = queryText)
        } else {
            performSuggestionSearch(query = queryText, excludeText = placesSearchQuery.excludedName)
        }
        publishSearchResult()
        // Disposing the previous search keeps a slower, older response from overwriting newer
        // results.
        searchingBag.clear()
        searchingBag.add(
                untilDestroyed(searchResultObservable
                        .compose(applySingleSchedulers())
                        .map { result ->
                            if (queryText.isNotEmpty()) {
                                // A GAP row is placed before the first Google place. For example,
                                // [stationA, stationB, placeX] gets GAP at index 2, giving
                                // [stationA, stationB, GAP, placeX].
                                val firstPlacePoi = result.searchResults.indexOfFirst { requestPoi ->
                                    requestPoi.isGooglePlacePoi()
                                }
                                if (firstPlacePoi != -1) {
                                    val newSearchResultsDataWithGap =
                                            result.searchResults.toMutableList().apply {
                                                add(firstPlacePoi, RequestPoi(name = "",
                                                        poiType = RequestPoiType.GAP))
                                            }
                                    result.searchResults = newSearchResultsDataWithGap
                                    result
                                } else {
                                    result
                                }
                            } else {
                                result
                            }
                        }
                        .subscribe({ searchResult -> updateSearchResult(searchResult, null) }) {
                            // On failure, the shared object is passed back to itself. This only
                            // clears isPlacesSearching, and the results emptied by
                            // setStartSearchState stay empty.
                            updateSearchResult(placesSearchResults, null)
                        }))
    }

    @VisibleForTesting
    open fun performSuggestionSearch(query: String, excludeText: String): Single<PlacesSearchResults> {
        return placesSearchRepository.performSuggestionSearch(query = query, excludeText = excludeText)
    }

    private fun setStartSearchState(queryText: String) {
        // Start of new place search
        placesSearchResults.queryText = queryText
        placesSearchResults.isPlacesSearching = true
        placesSearchResults.searchResults = emptyList()
    }


    /**
     * Either argument may be null, and then that part of the state is left as it is. User places
     * are changed in place: a POI that equals the current from or to endpoint is disabled so it
     * cannot be picked twice.
     */
    fun updateSearchResult(searchResult: PlacesSearchResults? = null,
                           userPlaces: List<RequestPoi>? = null) {
        searchResult?.also {
            placesSearchResults.queryText = it.queryText
            placesSearchResults.searchResults = it.searchResults
            placesSearchResults.isPlacesSearching = false
        }
        userPlaces?.also {
            placesSearchResults.isUserPlaceSearching = false
            placesSearchResults.userPlaces = it.map { poi ->
                poi.apply {
                    isEnable = poi != fromPoi && poi != toPoi
                }
            }
        }

        publishSearchResult()
    }

    /**
     * Rows are built in this order: the user-place row (only when the query is empty), the search
     * results, then POWERED_BY. After that comes either SEARCHING while anything is loading, or
     * NO_RESULT when nothing else was added. Because POWERED_BY is checked before SEARCHING, a
     * loading list can end with both.
     */
    fun publishSearchResult() {
        val searchResultList = arrayListOf<RequestPoiResult>()
        // Add my location, home and work addresses to result list
        // only if query string is empty
        if (placesSearchResults.queryText.isEmpty()) {
            searchResultList.add(placesSearchResults.getUserRequestPoi())
        }

        searchResultList.addAll(placesSearchResults.searchResults)

        // Add powered by result item if search results contain a Google Places result
        if (shouldShowSearchProviderAttribution
                && searchResultList.any { it.isGooglePlacePoi() }) {
            val poweredByPoi = RequestPoi(
                    name = "",
                    poiType = RequestPoiType.POWERED_BY
            )
            searchResultList.add(poweredByPoi)
        }

        if (placesSearchResults.isPlacesSearching || placesSearchResults.isUserPlaceSearching) {
            val searchingPoi = RequestPoi(name = "", poiType = RequestPoiType.SEARCHING)
            searchResultList.add(searchingPoi)
        } else if (searchResultList.isEmpty()) {
            // Add "No results view"
            val noResultPoi = RequestPoi(name = "", poiType = RequestPoiType.NO_RESULT)
            searchResultList.add(noResultPoi)
        }
        (placesSearchList as? MutableLiveData<List<RequestPoiResult>>)?.postValue(searchResultList)
    }

    fun pushingToResults(): LiveData<Pair<RequestPoi, RequestPoi>> = pushingToResult

    /**
     * Home, work and current-location POIs are never stored. Other POIs are stamped with the
     * current time on the passed objects themselves.
     */
    fun saveStationBookmarked(from: RequestPoi, to: RequestPoi) {
        val searchHistory = preferenceRepository.placeSearchHistory.toMutableList()
        if (!from.isHomeWorkOrCurrentLocation()) {
            from.timestamp = System.currentTimeMillis()
            searchHistory.add(from)
        }
        if (!to.isHomeWorkOrCurrentLocation()) {
            to.timestamp = System.currentTimeMillis()
            searchHistory.add(to)
        }
        // Newest entries first, so the limit keeps the most recent ones
        preferenceRepository.placeSearchHistory = searchHistory.sortedBy { poi -> poi.timestamp * -1 }
                .distinctDuplicate()
                .take(PLACE_SEARCH_HISTORY_LIMIT)
    }

    companion object {
        /**
         * Maximum number of history entries kept after sorting.
         */
        private const val PLACE_SEARCH_HISTORY_LIMIT = 50

        /**
         * Debounce window in milliseconds for typed queries. It is a var so tests can change it.
         */
        @VisibleForTesting
        var SEARCH_DEBOUNCE: Long = 300
    }
}
