/*
 * Fetches direct, single-mode journeys between a leg's departure and arrival sources, with a
 * short-lived in-memory cache in front of the routing client. Each getLegVectorJourneys call first
 * evicts expired entries. It then looks up a key built from the vector's hash and the departure
 * time minus one second, and reuses a hit only if enough cached journeys still depart at or after
 * that time. On a miss it builds a routing request and wraps the callback-based getJourneys in a
 * Single, caching successful results under the same key before emitting them.
 */
package com.cyletec.core.vibeclient.sojorouting.repo

import com.cyletec.core.data.config.isJreOrSmrtFlavor
import com.cyletec.core.vibeclient.sojorouting.model.JourneyForLegCacheResult
import com.cyletec.core.vibeclient.sojorouting.model.LegVector
import com.cyletec.model.api.ApiCallback
import com.cyletec.model.api.AxonError
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.RouteRequestPoi
import com.cyletec.model.domain.routing.RoutingRequest
import com.cyletec.vibe.Routing
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.joda.time.DateTime
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.absoluteValue

internal class JourneysForLegVectorRepo(private val routingClient: Lazy<Routing>) {
    /**
     * Values hold the journeys plus the wall-clock time they were stored, which clearCache
     * compares against the TTL.
     */
    private val journeyForLegCache = ConcurrentHashMap<String, JourneyForLegCacheResult>()

    /**
     * Evicts entries whose stored time differs from currentTimeStamp by more than the TTL in
     * either direction; e.g. stored at 100000 and checked at 161000 gives 61000 > 60000, so the
     * entry is removed.
     */
    private fun clearCache(currentTimeStamp: Long) {
        journeyForLegCache.entries.forEach { (key, value) ->
            if ((currentTimeStamp - value.cacheTimeStamp).absoluteValue > CACHE_TTL_IN_MILLIS) {
                journeyForLegCache.remove(key)
            }
        }
    }

    private fun getFromCache(key: String): JourneyForLegCacheResult? {
        synchronized(journeyForLegCache) {
            return journeyForLegCache[key]
        }
    }

    internal fun setToCache(
        key: String,
        journeyForLegCacheResult: JourneyForLegCacheResult
    ) {
        synchronized(journeyForLegCache) {
            return journeyForLegCache.set(key, journeyForLegCacheResult)
        }
    }

    fun getLegVectorJourneys(
        vector: LegVector,
        departureTimestamp: Long,
        numBuckets: Int,
        currentTimeStamp: Long = System.currentTimeMillis()
    ): Single<List<VibeJourney>> {
        clearCache(currentTimeStamp)

        // departure time minus one second, in epoch millis
        val adjustedDepartureTimestamp =
            DateTime(departureTimestamp).minusSeconds(1).millis
        // Requests for departure times only one second apart never share an entry, and equal
        // vectors must produce equal hashCodes to hit.
        val cacheKey = "${vector.hashCode()}_$adjustedDepartureTimestamp"
        val cachedJourneysV2 = getFromCache(cacheKey)
        if (cachedJourneysV2 != null) {
            // Example: numBuckets 3 with cached departures 09:50, 10:05, 10:10 and 10:20 against
            // 09:59:59 leaves three, enough to skip the network.
            val filteredJourneys = cachedJourneysV2.journeys.filter {
                it.departureTimestamp >= adjustedDepartureTimestamp
            }

            // if fewer than numBuckets cached journeys remain then query from api
            if (filteredJourneys.size >= numBuckets) {
                return Single.just(filteredJourneys)
            }
        }

        val builtSrcPoi =
            RouteRequestPoi.Builder().withId(vector.depSourceId)
        val builtDesPoi =
            RouteRequestPoi.Builder().withId(vector.arrSourceId)

        // Coordinates are attached only for these flavors; otherwise the POIs carry just source
        // ids.
        if (isJreOrSmrtFlavor()) {
            builtSrcPoi.withCoordinates(vector.depCoordinate)
            builtDesPoi.withCoordinates(vector.arrCoordinate)
        }

        // The request asks for numBuckets plus three results, direct connections only, in the
        // vector's mode, departing after the unadjusted timestamp.
        val routingRequest = RoutingRequest.Builder(builtSrcPoi.build(), builtDesPoi.build())
            .limitResults(numBuckets + 3) // buffer of 3
            .addMode(vector.mode)
            .directOnly(true)
            .departAfter(departureTimestamp)
            .build()

        // Nothing runs until subscription, and each subscription issues a new routing call.
        return Single.create { emitter: SingleEmitter<List<VibeJourney>> ->
            routingClient.get().getJourneys(routingRequest,
                object : ApiCallback<List<VibeJourney>> {
                    override fun error(error: AxonError) {
                        emitter.onError(error)
                    }

                    override fun success(result: List<VibeJourney>) {
                        // The entry is stamped with the real current time rather than
                        // currentTimeStamp, so a caller-supplied clock affects eviction checks but
                        // not stored ages.
                        setToCache(
                            cacheKey,
                            JourneyForLegCacheResult(result, System.currentTimeMillis())
                        )
                        emitter.onSuccess(result)
                    }
                })
        }
    }

    fun getLegVectorJourneys(
        leg: VibeLeg,
        departureTimestamp: Long,
        numBuckets: Int
    ): Single<List<VibeJourney>> {
        val legVector = LegVector(leg, LegVector.DateType.AnyDate(departureTimestamp))
        return getLegVectorJourneys(
            legVector,
            departureTimestamp,
            numBuckets,
            System.currentTimeMillis()
        )
    }

    companion object {
        private const val CACHE_TTL_IN_MILLIS = 60_000
    }
}
