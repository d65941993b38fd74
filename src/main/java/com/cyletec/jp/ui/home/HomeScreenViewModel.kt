/*
 * Loads station tiles and the user profile into LiveData the home screen observes, and turns a
 * connection between two tiles into either a journey-results event or a place-search event. Stored
 * preferences decide when the tutorial and the edit intro are shown. Both loads are wrapped in
 * untilCleared and run through applySingleSchedulers before their results are posted. Every update
 * goes through asMutable()?.postValue, so values arrive asynchronously, and a null from asMutable
 * skips the post.
 */
package com.cyletec.jp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.JourneyPlanner
import com.cyletec.jp.data.model.JPUserProfile
import com.cyletec.jp.data.model.JourneyResults
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.data.repository.PreferenceRepository
import com.cyletec.jp.data.repository.StationRepository
import com.cyletec.jp.data.repository.UserRepository
import com.cyletec.jp.extensions.requestPoi
import com.cyletec.jp.ui.home.tutorial.Page
import com.cyletec.jp.views.tiles.StationTileView
import com.cyletec.jp.views.tiles.base.TileType
import com.cyletec.jp.views.tiles.base.TileView
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.impls.ApiResult
import com.cyletec.vibe.VibeSdk

class HomeScreenViewModel(
    private val stationRepo: StationRepository, private val prefRepo: PreferenceRepository,
    private val userRepo: UserRepository, val currentLocation: LocationLiveData
) : BaseViewModel() {
    /**
     * State the screen re-reads, such as tiles, profile, screen name and addresses, is kept in
     * MutableLiveData, while navigation and intro triggers are declared as SingleLiveEvent.
     */
    val stationTileData: LiveData<ApiResult<ArrayList<StationTile>>> = MutableLiveData()
    val userProfile: LiveData<JPUserProfile> = MutableLiveData()
    val goToPlaceSearch: LiveData<Pair<RequestPoi, RequestPoi>> = SingleLiveEvent()
    val goToJourneyResult: LiveData<JourneyResults> = SingleLiveEvent()
    val startTutorial: LiveData<Boolean> = SingleLiveEvent()
    val isAbleToEdit: LiveData<Boolean> = SingleLiveEvent()
    val showEditIntro: LiveData<Boolean> = SingleLiveEvent()
    val screenName: LiveData<String> = MutableLiveData()
    val homeWorkAddress: LiveData<Pair<String?, String?>> = MutableLiveData()


    /**
     * Indices 1 to 5 have fixed names, and any other index falls back to the station tile's own
     * index as text. A tile that is not a StationTileView, or that has no station tile, gives
     * null. For example, a StationTileView with analyticIndex 9 and station index 3 yields "3".
     */
    private fun getAnalyticTileName(tile: TileView): String? {
        return when (tile.analyticIndex) {
            1 -> "location"
            2 -> "from"
            3 -> "to"
            4 -> "home"
            5 -> "work"
            else -> (tile as? StationTileView)?.stationTile?.index?.toString()
        }
    }

    fun fetchTiles() {
        untilCleared(
            stationRepo.getMixedStationTiles()
                .compose(applySingleSchedulers())
                .doOnSubscribe {
                    // Loading is posted only when no tiles are held yet, so a refresh keeps the
                    // earlier tiles in place instead of replacing them with a loading state. A
                    // previous Error is still replaced.
                    if (stationTileData.value !is ApiResult.Success<*>) {
                        stationTileData.asMutable()?.postValue(ApiResult.Loading)
                    }
                }
                .subscribe(
                    {
                        stationTileData.asMutable()?.postValue(ApiResult.Success(it))
                        // Editing is enabled only when at least one returned tile is starred, and
                        // an empty list disables it.
                        isAbleToEdit.asMutable()?.postValue(it.any { it.isStarred })

                    },
                    {
                        stationTileData.asMutable()?.postValue(ApiResult.Error(it))
                    }
                )
        )
    }

    fun loadUserProfile() {
        untilCleared(
            userRepo.fetchJPUserProfile()
                .compose(applySingleSchedulers())
                .subscribeSuccess {
                    userProfile.asMutable()?.postValue(it)
                    // Each side of the pair is null when that address is missing. Only the success
                    // path posts, so a failed fetch leaves both fields as they were.
                    homeWorkAddress.asMutable()?.postValue(Pair( it.homeAddress?.villageAddress, it.workAddress?.villageAddress))
                }
        )
    }

    fun onTileClicked(tile: TileView) {
        getAnalyticTileName(tile)?.let { tileName ->
            Analytics.withTracker(Analytics.ETracker.VIBE)
                .trackEvent(
                    "plan_a_journey_tapped_tile",
                    values = mapOf("tile" to tileName)
                )
        }
    }

    fun onTileConnected(start: TileView, tileVia: TileView?, end: TileView) {
        val poiFrom = start.requestPoi()
        val poiTo = end.requestPoi()
        val poiVia = tileVia?.requestPoi()
        val isStartOtherTile = start.type == TileType.OTHER_DEPARTURE || start.type == TileType.OTHER_ARRIVAL
        val isEndOtherTile = end.type == TileType.OTHER_DEPARTURE || end.type == TileType.OTHER_ARRIVAL


        // An "other" tile on either end needs a place search first
        if (!isStartOtherTile && !isEndOtherTile) {
            // Only the results path carries the via point. The place search receives just the two
            // ends, so a via tile is dropped there.
            goToJourneyResult.asMutable()?.postValue(JourneyResults(poiFrom, poiTo, poiVia))
        } else {
            goToPlaceSearch.asMutable()?.postValue(Pair(poiFrom, poiTo))
        }

        // The other-tile flags are passed as the current-location flags, so the end of an other
        // tile is reported as unknown in the search event.
        trackJourneySearchEvent(poiFrom, poiTo, isStartOtherTile, isEndOtherTile)
        trackPlannedJourneyEvent(start, end)
    }

    fun postScreenName(newName: String) {
        if (newName != screenName.value) {
            screenName.asMutable()?.postValue(newName)
        }
    }

    fun requestDismissIntro() {
        // The preference is cleared before the hide is posted, and the hide is posted even when
        // the intro was never due.
        if (prefRepo.shouldShowEditIntro) {
            prefRepo.shouldShowEditIntro = false
        }
        showEditIntro.asMutable()?.postValue(false)
    }

    fun requestShowEditIntroIfNeeded() {
        if(prefRepo.shouldShowEditIntro) {
            showEditIntro.asMutable()?.postValue(true)
        }
    }

    fun requestShowTutorialIfNeeded(){
        // The intro flag is cleared as soon as the tutorial is triggered, so it starts at most
        // once. In incognito the flag is left set, so a later non-incognito visit can still show
        // it.
        val screenName = if (
            prefRepo.shouldShowJPIntro && !JourneyPlanner.INSTANCE.isIncognitoEnabled()
        ) {
            prefRepo.shouldShowJPIntro = false
            startTutorial.asMutable()?.postValue(true)
            "planner_tutorial"
        } else {
            "planner"
        }
        postScreenName(screenName)
    }

    fun trackEndTutorial() {
        postScreenName("planner")
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("plan_a_journey_tutorial_skip")
    }

    fun trackJourneySearchEvent(
        startPoi: RequestPoi,
        endPoi: RequestPoi,
        startIsCurrentLocation: Boolean,
        endIsCurrentLocation: Boolean
    ) {
        val poiStart = if (startIsCurrentLocation) null else startPoi
        val poiEnd = if (endIsCurrentLocation) null else endPoi
        // LinkedHashMap keeps insertion order, and VID is added only when the SDK has one. For
        // example, a start with sourceId 12 and a flagged end gives fromID 12, while toID and
        // toName are unknown.
        val map = LinkedHashMap<String, Any>()
        VibeSdk.getInstance().vid?.let { vid ->
            map["VID"] = vid
        }
        map["timestampOfSearch"] = System.currentTimeMillis()
        map["fromID"] = poiStart?.sourceId ?: "unknown"
        map["fromName"] = poiStart?.stationName ?: "unknown"
        map["toID"] = poiEnd?.sourceId ?: "unknown"
        map["toName"] = poiEnd?.stationName ?: "unknown"

        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "searched_journey",
            "touch_time_table",
            map
        )
    }

    fun trackPlannedJourneyEvent(start: TileView, end: TileView) {
        val tileFromName = getAnalyticTileName(start)
        val tileToName = getAnalyticTileName(end)
        // A tile with no analytic name on either end sends no planned event.
        if(tileFromName == null || tileToName == null) {
            return
        }
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "plan_a_journey_planned",
            values = mapOf(
                "tile_from" to tileFromName,
                "tile_to" to tileToName
            )
        )
    }

    fun trackStarredTiles(tiles: ArrayList<StationTile>) {
        // Only the count of starred tiles is sent, so five tiles with two starred set Pinned Tiles
        // to 2, and none starred sends 0.
        tiles.filter { it.isStarred }.apply {
            Analytics.withTracker(Analytics.ETracker.VIBE)
                .sendUserAttributes(
                    LinkedHashMap<String, Any>().apply {
                        this["Pinned Tiles"] = size
                    }
                )
        }
    }

    fun trackTutorialProgress(page: Page) {
        // PAGE_UNDEFINED is never reported, and other pages send their enum ordinal as the step.
        if (page != Page.PAGE_UNDEFINED) {
            Analytics.withTracker(Analytics.ETracker.VIBE)
                .trackEvent(
                    "plan_a_journey_tutorial_progress",
                    values = mapOf("step" to page.ordinal)
                )
        }
    }

    fun updateNewTilesData(tiles: ArrayList<StationTile>) {
        // Recomputes the edit flag and stores the tiles in preferences. stationTileData is not
        // updated here.
        isAbleToEdit.asMutable()?.postValue(tiles.any { it.isStarred })
        prefRepo.savedStationTiles = tiles
    }

}
