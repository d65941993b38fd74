/*
 * Builds the journey planner's station tiles by merging default stations read from a JSON file
 * with starring saved in PreferenceRepository and, when the last known location lies inside the
 * planner's bounding box, with remotely predicted stations. getMixedStationTiles is the entry
 * point: without a location, or outside the box, it returns the defaults alone. Inside the box it
 * zips saved or default tiles with the predictions, and a failed prediction becomes an empty list.
 * The flavor chooses the source: SWITZERLAND asks SojoRoutingClient for POIs near the user, and
 * other flavors ask Sidekick for POIs under a fixed label.
 */
package com.cyletec.jp.data.repository

import android.content.Context
import android.location.Location
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.extensions.toStationTile
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper
import com.cyletec.model.domain.routing.PoiRequest
import com.cyletec.model.domain.sidekick.Poi
import com.cyletec.utils.extensions.common.fromJsonFile
import com.cyletec.utils.extensions.common.toApiCallback
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.scope.FeatureScope
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.Sidekick
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

@OpenForTesting
@FeatureScope
class StationRepository(private val appContext: Context,
                        private val locationRepo: LocationLiveData,
                        private val preferenceRepository: PreferenceRepository,
                        private val sidekickClient: Lazy<Sidekick>,
                        private val sojoRoutingClient: Lazy<SojoRoutingClient>,
                        private val jpWrapper: JourneyPlannerWrapper) {

    companion object {
        private const val DEFAULT_STATION_JSON_FILE = "default_stations.json"
        private const val PREDICT_STATIONS_LABEL = "predicted_stations"
        /**
         * Caps how many cold-start predictions are requested.
         */
        private const val DEFAULT_STATION_LIMIT = 6
    }

    /**
     * The location is read once per call, so a later location change does not alter the branch
     * already chosen.
     */
    fun getMixedStationTiles(): Single<ArrayList<StationTile>> = locationRepo.lastLocationSync.let { location ->
        if (location != null && location.toLatLng() in jpWrapper.boundingBox) {
            // Only the remote side has a fallback, so an error from the default tiles still fails
            // the zip.
            Single.zip(getDefaultStationTiles(), getRemoteStationTiles().onErrorResumeNext(Single.just(emptyList())),
                    BiFunction { defaultTiles: ArrayList<StationTile>, remoteStations: List<StationTile> ->
                        combineStationTiles(defaultTiles, remoteStations)
                    })
        }
        else {
            Single.just(getDefaultStationTilesList())
        }
    }

    private fun getRemoteStationTiles() = if (flavor == Flavor.SWITZERLAND) {
        getColdStartPredictedStationTiles(locationRepo.lastLocationSync)
    }
    else {
        getPredictStationTiles()
    }

    /**
     * Deferred by fromCallable, so preferences and the file are read at subscription, not at call
     * time.
     */
    private fun getDefaultStationTiles() = Single.fromCallable(Callable {
        val savedStationTiles = preferenceRepository.savedStationTiles
        val defaultStationTiles = getDefaultStationTilesList().apply {
            sortBy { it.index }
        }

        if (savedStationTiles.isEmpty()) {
            // Seeding storage here sends later calls down the saved-tiles branch.
            preferenceRepository.savedStationTiles = defaultStationTiles
            return@Callable defaultStationTiles
        }

        // Each saved tile whose displayName matches a default is passed that default through
        // updateTile; the saved list is returned, not the defaults.
        savedStationTiles.forEach { item ->
            defaultStationTiles.find { it.displayName == item.displayName }?.let { item.updateTile(it) }
        }

        savedStationTiles
    })

    fun getDefaultStationTilesList(): ArrayList<StationTile> {
        val savedStationTiles = preferenceRepository.savedStationTiles
        val defaultStationTiles = appContext.fromJsonFile(DEFAULT_STATION_JSON_FILE,
                object : TypeToken<ArrayList<StationTile>>() {})
        // Starring comes from the saved tile equal to this one under StationTile equality; tiles
        // with no saved match are unstarred.
        defaultStationTiles.forEach { tile -> tile.isStarred = savedStationTiles.find { tile == it }?.isStarred ?: false }
        return defaultStationTiles
    }

    /**
     * The Sidekick callback is bridged into a Single, and each Poi is mapped to a tile and
     * gathered back into one list.
     */
    private fun getPredictStationTiles() = Single.create(SingleOnSubscribe<List<Poi>> { emitter ->
        sidekickClient.get().getPois(PREDICT_STATIONS_LABEL, emitter.toApiCallback())
    }).subscribeOn(Schedulers.computation()).toObservable()
            .flatMapIterable { it }.map { it.toStationTile() }.toList()

    private fun getColdStartPredictedStationTiles(location: Location?) =
            PoiRequest.Builder()
                    .limitResults(DEFAULT_STATION_LIMIT)
                    .apply {
                        // With no location the request carries no user position.
                        if (location != null) withUserPosition(location.latitude, location.longitude)
                    }
                    .build().let { sojoRoutingClient.get().getPredictedPois(it) }
                    .toObservable()
                    .flatMapIterable { it }
                    .map { it.toStationTile() }
                    .toList()

    /**
     * Returns defaultStations itself, changed in place. Example: defaults [A starred, B, C] and
     * predictions [P, Q, A]: A is updated from the prediction A, the set becomes {P, Q, B copy, C
     * copy}, then B is updated from P and C from Q, giving [A, B←P, C←Q].
     */
    private fun combineStationTiles(defaultStations: ArrayList<StationTile>,
                                    remoteStations: List<StationTile>): ArrayList<StationTile> {
        if (remoteStations.isNotEmpty()) {
            val defaultUnstarredStations = defaultStations.filter { !it.isStarred }
            val defaultStarredStations = defaultStations.filter { it.isStarred }
            val predictedStations: MutableSet<StationTile> = LinkedHashSet()

            val filteredPredictions = remoteStations
                    .distinctBy { "${it.location?.latitude}-${it.location?.longitude}" }
            filteredPredictions.forEach {
                if (defaultStarredStations.isNullOrEmpty() || defaultStarredStations.find { fav -> fav == it } == null) {
                    predictedStations.add(it)
                }
                else {
                    defaultStarredStations.forEach { fav ->
                        if (fav == it) fav.updateTile(it)
                    }
                }
            }

            defaultUnstarredStations.forEach {
                // Copies go after the predictions, and the set drops any copy equal to an entry
                // already present.
                predictedStations.add(it.copy())
            }

            // Unstarred defaults are updated in place from the merged entry at the same position
            defaultUnstarredStations.forEachIndexed { index, defaultStation ->
                predictedStations.elementAt(index).let { resultItem ->
                    if (defaultUnstarredStations.none { it == resultItem }) {
                        defaultStation.updateTile(resultItem)
                    }
                }
            }

            return defaultStations
        }
        else {
            // With no predictions the defaults come back untouched.
            return defaultStations
        }
    }
}
