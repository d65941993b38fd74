/*
 * Suggests familiar destinations and direct journeys for a station from the user's stored journey
 * intents, which are split into a weekday set and a weekend set. Intents come from three layers,
 * in order: an in-memory map, JSON in user SharedPreferences, and the remote Sidekick service. One
 * shared timestamp controls expiry for both sets. retrieveFamiliarDestinations picks up to
 * MAX_SUGGESTED_DEPARTURES endpoints, starting with the set for today and topping up from the
 * other set. fetchFamiliarJourneys then asks Routing for a journey to each endpoint and merges the
 * results.
 */
package com.cyletec.sojotravel.data.repository

import android.content.SharedPreferences
import com.cyletec.core.common.extensions.getCorrectedStationIdForDepartures
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.extensions.supportedTransit
import com.cyletec.model.api.ApiCallback
import com.cyletec.model.api.AxonError
import com.cyletec.model.domain.Coordinate
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeJourneyIntent
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.routing.RouteRequestPoi
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.sojotravel.extensions.sojo.toFamiliarStops
import com.cyletec.utils.extensions.common.toApiCallback
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.Routing
import com.cyletec.vibe.Sidekick
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import java.util.Calendar

@OpenForTesting
open class PersonalStationRepository(preferencesSource: PreferencesRepository,
                                     val sidekick: dagger.Lazy<Sidekick>,
                                     private val routing: dagger.Lazy<Routing>) {

    /**
     * Holds HOUR_OF_UPDATE_DATA by default and can be reassigned by callers.
     */
    var refreshDataHour: Int = HOUR_OF_UPDATE_DATA

    private val userPref: SharedPreferences = preferencesSource.getUserPref()
    /**
     * Keyed by the same preference key (weekday or weekend) used to store the JSON; the whole map
     * is emptied whenever the shared timestamp is expired.
     */
    val cacheVibeJourneyIntents = mutableMapOf<String, List<VibeJourneyIntent>>()
    private var gson: Lazy<Gson> = lazy { GsonBuilder().create() }

    /**
     * Retrieves the list of connecting stations from the specified station.
     *
     * @param stationId The station ID from which to find connecting stations.
     * @return A Single emitting the list of connecting stations.
     */
    fun retrieveFamiliarDestinations(stationId: String): Single<List<VibePoi>> {
        // The first pass searches today's set. The second pass passes the same mutable list back
        // in, so entries already found are kept and not duplicated. For example, if the weekday
        // set yields 2 endpoints, the weekend set can add only 1 more before the cap of 3 is
        // reached.
        return fetchFamiliarStation(getSourceKey())
                .map { findFamiliarDestinations(stationId, it, mutableListOf()) }
                .flatMap { results ->
                    if (results.size < MAX_SUGGESTED_DEPARTURES) {
                        fetchFamiliarStation(getSourceKey(true))
                                .map {
                                    findFamiliarDestinations(stationId, it, results)
                                }
                    } else {
                        Single.just(results)
                    }
                }
    }

    fun isFamiliarStation(stationId: String): Single<Boolean> {
        // Errors from either preference set propagate here; fetchFamiliarJourneys turns them into
        // false.
        return fetchAllFamiliarStation().map { it.any { stop -> stop.id == stationId } }
    }

    fun fetchAllFamiliarStation(): Single<List<Stop>> {
        // Both sets must succeed for zip to emit. distinctBy keeps the first stop with each id, so
        // a weekday stop wins over a weekend stop with the same id.
        return Single.zip(
            fetchFamiliarStation(KEY_WEEK_DAY_PREFERENCES), fetchFamiliarStation(KEY_WEEKEND_PREFERENCES)) { weekdayStations, weekendStations ->
            (weekdayStations.map { journey -> journey.toFamiliarStops() }
                    .flatten()
                    .toMutableList()
                    .apply { addAll(weekendStations.map { journey -> journey.toFamiliarStops() }.flatten()) }
                    ).distinctBy { it.id }
        }

    }

    /**
     * Fetches the personal station from the source key.
     *
     * @param fromSource The source key to fetch the personal station from.
     * @return A Single emitting the personal station.
     */
    fun fetchFamiliarStation(fromSource: String): Single<List<VibeJourneyIntent>> {
        // Expiry drops every cached key, not just fromSource, because the timestamp is shared. The
        // remote result is written to preferences but not to the map, so the next call reads it
        // back from preferences.
        return if (isCacheExpired()) {
            cacheVibeJourneyIntents.clear()
            fetchPersonalStationFromFact(fromSource)
        } else {
            val cacheResult = cacheVibeJourneyIntents[fromSource]
            if (cacheResult != null) {
                return Single.just(cacheResult)
            }
            // A missing or unreadable preference entry becomes a remote fetch; any other error is
            // passed on unchanged.
            fetchPersonalStationFromCache(fromSource)
                    .doOnSuccess { cacheVibeJourneyIntents[fromSource] = it }
                    .onErrorResumeNext {
                        if (it is ReadCacheException) {
                            fetchPersonalStationFromFact(fromSource)
                        } else Single.error(it)
                    }

        }
    }

    /**
     * Checks if the cache is expired.
     *
     * @return True if the cache is expired, false otherwise.
     */
    fun isCacheExpired(): Boolean {
        // A missing timestamp means nothing has been stored yet, so it counts as expired.
        val timeCache = userPref.getString(CURRENT_TIMESTAMP, null) ?: return true
        // The stored value is the epoch-millis string written by storageResult.
        val timeInMiliseconds = System.currentTimeMillis() - (timeCache).toLong()
        // 30 minutes
        val isCacheExpired = timeInMiliseconds > 1800000
        return isCacheExpired
    }

    /**
     * Fetches the personal station from the cache.
     *
     * @param fromSource The source key to fetch the personal station from.
     * @return A Single emitting the list of VibeJourneyIntents.
     */
    fun fetchPersonalStationFromCache(fromSource: String): Single<List<VibeJourneyIntent>> {
        // The emitter fires exactly once: onSuccess returns early, and every other path reaches
        // onError.
        return Single.create(SingleOnSubscribe<List<VibeJourneyIntent>> { emitter ->
            val personalJourney = userPref.getString(fromSource, null)
            val exception = if (personalJourney != null) {
                try {
                    val type = object : TypeToken<List<VibeJourneyIntent>>() {}.type
                    emitter.onSuccess(gson.value.fromJson(personalJourney, type))
                    return@SingleOnSubscribe
                } catch (exceptionFromCache: ReadCacheException) {
                    exceptionFromCache
                }
            } else ReadCacheException()
            emitter.onError(exception)
        })
    }

    /**
     * Fetches the personal station from the fact.
     *
     * @param fromSource The source key to fetch the personal station from.
     * @return A Single emitting the list of VibeJourneyIntents.
     */

    fun fetchPersonalStationFromFact(fromSource: String): Single<List<VibeJourneyIntent>> {
        // Bridges the callback-based Sidekick API into a Single; the call is made only when the
        // Single is subscribed.
        return Single.create(SingleOnSubscribe<List<VibeJourneyIntent>> { emitter ->
            sidekick.get().getVibeJourneyIntents(fromSource, object : ApiCallback<List<VibeJourneyIntent>> {
                override fun error(error: AxonError?) {
                    // A null error still fails the Single, so subscribers are never left waiting.
                    emitter.onError(error ?: Exception("Unknown error"))
                }

                override fun success(result: List<VibeJourneyIntent>?) {
                    // A null result is stored and emitted as an empty list, which also refreshes
                    // the timestamp.
                    val data = result ?: emptyList()
                    storageResult(fromSource, data)
                    emitter.onSuccess(data)
                }
            })
        })
    }

    /**
     * Fetches the journeys to a familiar station.
     *
     * @param stop The station to fetch journeys from.
     * @param connectionIndex The index of the connection.
     * @return A Single emitting the list of VibeJourneys.
     */
    fun fetchFamiliarJourneys(stop: Stop, connectionIndex: Int = -1): Single<List<VibeJourney>> {
        // The corrected id is used both for the familiarity check and for matching intents, while
        // the original stop is still used to build the routing request.
        val stationId = stop.id.getCorrectedStationIdForDepartures()
        // A failure to read familiar stations is treated as "not familiar", which yields an empty
        // list rather than an error.
        return isFamiliarStation(stationId)
                .onErrorReturn { false }
                .flatMap { isFamiliarStation ->
                    if (isFamiliarStation) {
                        retrieveFamiliarDestinations(stationId).flatMap { familiarDestinations ->
                            val destinationsList = (if (connectionIndex != -1)
                                familiarDestinations.drop(connectionIndex).toMutableList()
                            else familiarDestinations)
                            // The empty case returns an empty list directly instead of zipping no
                            // sources.
                            if (destinationsList.isNotEmpty()) {
                                val listObservable = ArrayList<Single<List<VibeJourney>>>(destinationsList.size)
                                destinationsList.forEach {
                                    listObservable.add(fetchJourney(stop, it))
                                }
                                Single.zip(listObservable) { array ->
                                    val trueValues: MutableList<VibeJourney> = arrayListOf()
                                    // Zip delivers the results as untyped Object values, so each
                                    // list is checked and its VibeJourney items are flattened into
                                    // a single list, in destination order.
                                    array.map { if (it is List<*>) it.forEach { variable -> if (variable is VibeJourney) trueValues.add(variable) } }
                                    return@zip trueValues
                                }
                            } else Single.just(emptyList<VibeJourney>())
                        }
                    } else Single.just(emptyList<VibeJourney>())
                }
    }

    /**
     * Fetches journeys between two stations.
     *
     * @param fromStation The starting station.
     * @param toStation The destination station.
     * @param limit The limit for the number of journeys.
     * @return A Single emitting the list of VibeJourneys.
     */
    fun fetchJourney(fromStation: Stop, toStation: VibePoi, limit: Int? = null): Single<List<VibeJourney>> {
        // Any routing failure becomes an empty list, so one failing destination cannot fail the
        // zip in fetchFamiliarJourneys.
        return Single.create(SingleOnSubscribe<List<VibeJourney>> {
            // The NEWYORKMTA flavor builds its request from names instead of ids.
            val request = if (flavor == Flavor.NEWYORKMTA) fromStation.buildGetJourneyRequestForMTA(toStation, limit)
            else fromStation.buildGetJourneyRequest(toStation, limit)
            routing.get().getJourneys(request, it.toApiCallback())
        }).onErrorReturn { emptyList() }
    }

    fun getSourceKey(isSearchAfterBy: Boolean = false, dayOfWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)): String {
        val isWeekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY
        // XOR picks today's set on the first search and the opposite set on the follow-up search.
        // For example, Wednesday with false gives the weekday key, Saturday with false gives the
        // weekend key, and Wednesday with true gives the weekend key.
        val isSearchWeekDays = isSearchAfterBy xor isWeekend
        val weekdayKeySearchs = if (isSearchWeekDays) KEY_WEEKEND_PREFERENCES else KEY_WEEK_DAY_PREFERENCES
        return weekdayKeySearchs
    }

    /**
     * Finds familiar destinations based on the given station ID.
     *
     * @param stationId The ID of the station to find destinations for.
     * @param journeys The list of available journeys.
     * @return The list of familiar destination stations.
     */
    fun findFamiliarDestinations(stationId: String, journeys: List<VibeJourneyIntent>, initialResult: MutableList<VibePoi>): MutableList<VibePoi> {
        // Pass one collects arrival points of intents that depart from stationId. Pass two adds
        // departure points of intents that arrive at stationId, so return trips also count. Both
        // passes skip duplicate sourceIds and return as soon as the list reaches
        // MAX_SUGGESTED_DEPARTURES.
        journeys.forEach { journey ->
            if (stationId == journey.getDeparturePoi()?.sourceId && journey.getArrivalPoi() != null) {
                val arrivalPoi = journey.getArrivalPoi()
                if (!initialResult.any { it.sourceId == arrivalPoi?.sourceId })
                    initialResult.add(journey.getArrivalPoi()!!)
            }
            if (initialResult.size == MAX_SUGGESTED_DEPARTURES) {
                return initialResult
            }
        }

        journeys.forEach { journey ->
            if (stationId == journey.getArrivalPoi()?.sourceId && journey.getDeparturePoi() != null) {
                val departurePoi = journey.getDeparturePoi()
                if (!initialResult.any { it.sourceId == departurePoi?.sourceId })
                    initialResult.add(journey.getDeparturePoi()!!)
            }
            if (initialResult.size == MAX_SUGGESTED_DEPARTURES) {
                return initialResult
            }
        }
        return initialResult
    }

    /**
     * Builds a direct-only request restricted to supportedTransit modes that excludes cancelled
     * trips. The origin uses the stop id and coordinates, and the destination uses the POI's
     * sourceId.
     */
    private fun Stop.buildGetJourneyRequest(toStation: VibePoi, limit: Int? = null): RoutingRequest {
        val fromRoutePoi = RouteRequestPoi.Builder()
                .withId(id)
                .withCoordinates(Coordinate(location.lat, location.lon))
                .build()
        val toRoutePoi = RouteRequestPoi.Builder()
                .withId(toStation.sourceId)
                .withCoordinates(toStation.coordinate)
                .build()
        return RoutingRequest.Builder(fromRoutePoi, toRoutePoi).apply {
            excludeCancelled(true)
            addModes(supportedTransit)
            directOnly(true)
            // Results are capped only when a limit is given.
            limit?.let { limitResults(it) }
        }.build()
    }

    /**
     * Identifies both endpoints by name and coordinates, and sets no mode or direct-only
     * restriction.
     */
    private fun Stop.buildGetJourneyRequestForMTA(toStation: VibePoi, limit: Int? = null): RoutingRequest {
        val fromRoutePoi = RouteRequestPoi.Builder()
                .withName(name)
                .withCoordinates(Coordinate(location.lat, location.lon))
                .build()
        val toRoutePoi = RouteRequestPoi.Builder()
                .withName(toStation.name)
                .withCoordinates(toStation.coordinate)
                .build()
        return RoutingRequest
                .Builder(fromRoutePoi, toRoutePoi)
                .apply {
                    excludeCancelled(true)
                    limit?.let { limitResults(it) }
                }
                .build()
    }

    /**
     * Writes the JSON and the shared timestamp in one edit, so saving either set restarts the
     * expiry window for both. apply() persists asynchronously.
     */
    fun storageResult(fromSource: String, result: List<VibeJourneyIntent>) {
        userPref.edit()
                .putString(fromSource, gson.value.toJson(result))
                .putString(CURRENT_TIMESTAMP, System.currentTimeMillis().toString())
                .apply()
    }

    companion object {

        private const val HOUR_OF_UPDATE_DATA = 0

        const val CURRENT_TIMESTAMP = "key_current_timestamp"
        const val KEY_WEEK_DAY_PREFERENCES = "journey_weekday_preferences"
        const val KEY_WEEKEND_PREFERENCES = "journey_weekend_preferences"
        const val KEY_WEEK_DAY_SAVED_DAY = "key_week_day_saved_day"
        const val KEY_WEEKEND_SAVED_DAY = "key_weekend_saved_day"
        /**
         * Caps how many destinations retrieveFamiliarDestinations returns, and therefore how many
         * routing calls fetchFamiliarJourneys makes.
         */
        const val MAX_SUGGESTED_DEPARTURES = 3

    }
}
