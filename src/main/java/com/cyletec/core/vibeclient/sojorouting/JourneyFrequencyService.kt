/*
 * Rates how frequent the transit legs of journeys are by asking JourneysForLegVectorRepo for
 * journeys that match each leg's LegVector. getTransitLegAlternativesAndFrequency turns one leg
 * into an AlternativeLegResult holding the largest gap in seconds between upcoming departures.
 * getJourneyTransitLegAlternatives runs it for every non-private transit leg, and
 * classifyFrequencyOfJourney folds the results into journey-level and per-leg VibeFrequencyInfo.
 * getHFGrouping groups candidate journeys by JourneyVector and succeeds only if every distinct leg
 * vector also passes the high-frequency gap count. The fan-out methods block an io thread on a
 * CountDownLatch until every repo call has either succeeded or failed.
 */
package com.cyletec.core.vibeclient.sojorouting

import com.cyletec.core.common.extensions.sdk.cloneWithFreqInfo
import com.cyletec.core.vibeclient.sojorouting.model.AlternativeLegResult
import com.cyletec.core.vibeclient.sojorouting.model.JourneyFrequencyError
import com.cyletec.core.vibeclient.sojorouting.model.JourneyVector
import com.cyletec.core.vibeclient.sojorouting.model.LegVector
import com.cyletec.core.vibeclient.sojorouting.repo.JourneysForLegVectorRepo
import com.cyletec.model.domain.journey.VibeFrequency
import com.cyletec.model.domain.journey.VibeFrequencyInfo
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.vibesdk.isPrivateTransitLeg
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max

internal class JourneyFrequencyService(
    private val journeysForLegVectorRepo: JourneysForLegVectorRepo,
) {

    /**
     * Uses AnyDate vectors built from each leg's own departure time, so the gaps describe service
     * around the planned trip rather than the current moment.
     */
    fun classifyFrequencyOfJourney(journey: VibeJourney): Single<VibeJourney> {
        return getJourneyTransitLegAlternatives(journey, false)
            .observeOn(Schedulers.computation())
            .map { alternatives ->
                var longestThreshold: Int? = null
                // Starts as HIGH and can only drop to LOW, so a journey whose legs report no gap,
                // or which has no alternatives at all, stays HIGH.
                var frequency: VibeFrequency = VibeFrequency.HIGH
                val legsFreq = HashMap<String, VibeFrequencyInfo>()
                for (alternative in alternatives) {
                    val thresholdSecond =
                        alternative.frequency ?: continue // skip if theres no threshold
                    // Gaps are in seconds, and a gap of exactly 600 still counts as HIGH. For
                    // example, leg gaps of 300 and 900 make the legs HIGH and LOW, the journey
                    // LOW, and longestThreshold 900.
                    val freq = if (thresholdSecond > HF_THRESHOLD) {
                        VibeFrequency.LOW
                    } else {
                        VibeFrequency.HIGH
                    }
                    longestThreshold?.let {
                        longestThreshold = max(it, thresholdSecond)
                    } ?: run {
                        longestThreshold = thresholdSecond
                    }
                    if (freq == VibeFrequency.LOW) {
                        frequency = VibeFrequency.LOW
                    }
                    // indexOf matches by equality against journey.legs, so a per-leg entry is
                    // written only when the leg is found there.
                    journey.legs.indexOf(alternative.originalLeg)
                        .takeIf { index -> index != -1 }
                        ?.let { index ->
                            val leg = journey.legs[index]
                            legsFreq[leg.id] = VibeFrequencyInfo(freq, thresholdSecond)
                        }
                }
                val freqInfo = VibeFrequencyInfo(frequency, longestThreshold)
                return@map journey.cloneWithFreqInfo(freqInfo, legsFreq)
            }
    }

    /**
     * Emits a JourneyFrequencyError unless the filtered input passes the gap test and every
     * distinct leg vector is high frequency as well. `now` is passed to each repo lookup.
     */
    fun getHFGrouping(
        journeys: List<VibeJourney>,
        now: Long = System.currentTimeMillis(),
    ): Single<Map<JourneyVector, VibeJourney>> {
        return Single
            .create<Map<JourneyVector, VibeJourney>> { emitter ->
                val filteredJourneys = filterJourneysWithOverlappingLegs(journeys)
                // Passing needs at least three short gaps, so at least four non-overlapping
                // journeys must remain here, which also keeps hfGrouping non-empty.
                if (!isHighFrequencyNoFilter(filteredJourneys)) {
                    emitter.onError(JourneyFrequencyError("not enough journeys close enough"))
                    return@create
                }
                val hfGrouping: ConcurrentHashMap<JourneyVector, VibeJourney> = ConcurrentHashMap()

                // we are keeping only the earliest journey for each JourneyVector
                filteredJourneys.forEach {
                    val vector = JourneyVector(it)
                    val existingJourney = hfGrouping[vector]
                    if (existingJourney == null || existingJourney.departureTimestamp > it.departureTimestamp) {
                        hfGrouping[vector] = it
                    }
                }
                // A single group means all the journeys share one vector, so no per-leg check is
                // run.
                if (hfGrouping.size == 1) {
                    emitter.onSuccess(hfGrouping)
                    return@create
                }
                val legVectorHFList = hfGrouping.keys.flatMap {
                    it.legs
                }.toSet()
                // The limit applies to distinct leg vectors across all groups, because a set
                // merges vectors that appear in several groups.
                if (legVectorHFList.size > VECTOR_HF_LEG_CHECK_LIMIT) {
                    // best effort
                    emitter.onError(JourneyFrequencyError("no hf grouping due to exceed limit"))
                    return@create
                }
                val successFlag = AtomicBoolean(true)
                // Each repo call counts down exactly once, on success or error, so the await below
                // returns once every lookup has finished.
                val countdown = CountDownLatch(legVectorHFList.size)
                legVectorHFList.forEach { legVector ->
                    journeysForLegVectorRepo.getLegVectorJourneys(
                        legVector,
                        now,
                        VECTOR_HF_LEG_CHECK_LIMIT,
                    ).subscribe(
                        { vectorLegJourneys ->
                            if (!isHighFrequency(vectorLegJourneys)) {
                                successFlag.set(false)
                            }
                            countdown.countDown()
                        },
                        {
                            // An erroring lookup counts the same as a low-frequency one: the whole
                            // grouping fails.
                            successFlag.set(false)
                            countdown.countDown()
                        },
                    )
                }
                try {
                    countdown.await()
                } catch (e: InterruptedException) {
                    emitter.onError(e)
                    return@create
                }
                if (successFlag.get()) {
                    emitter.onSuccess(hfGrouping)
                } else {
                    emitter.onError(JourneyFrequencyError("no hf grouping due to all vector are lf"))
                }
            }
            .subscribeOn(Schedulers.io())
    }

    fun getJourneyTransitLegAlternatives(
        journey: VibeJourney,
        nowFlag: Boolean,
    ): Single<List<AlternativeLegResult>> {
        return Single
            .create<List<AlternativeLegResult>> { emitter ->
                val legs = journey.transitLegs
                    .filterNot { it.isPrivateTransitLeg() }
                // Results are keyed by leg index because the callbacks can finish in any order.
                // Reading them back by index keeps the order of the legs.
                val countdown = CountDownLatch(legs.size)
                val results = ConcurrentHashMap<Int, AlternativeLegResult>()
                legs
                    .forEachIndexed { index: Int, originalLeg: VibeLeg ->
                        getTransitLegAlternativesAndFrequency(
                            originalLeg,
                            nowFlag,
                        ).subscribe(
                            { result ->
                                results[index] = result
                                countdown.countDown()
                            },
                            {
                                // A failed leg counts down without storing anything, so it is
                                // simply missing from the emitted list.
                                countdown.countDown()
                            },
                        )
                    }
                try {
                    countdown.await()
                } catch (e: InterruptedException) {
                    emitter.onError(e)
                }
                // just process success results
                val faultToleranceResult: MutableList<AlternativeLegResult> = mutableListOf()
                // With no eligible legs the latch starts at zero and this emits an empty list.
                for (idx in 0 until legs.size) {
                    val result = results[idx] ?: continue
                    faultToleranceResult.add(result)
                }
                emitter.onSuccess(faultToleranceResult)
            }
            .subscribeOn(Schedulers.io())
    }

    fun getTransitLegAlternativesAndFrequency(
        leg: VibeLeg,
        nowFlag: Boolean,
    ): Single<AlternativeLegResult> {
        // Now asks for journeys from the current time, and AnyDate anchors the lookup at the leg's
        // own departure timestamp.
        val legDateType = if (nowFlag) LegVector.DateType.Now else LegVector.DateType.AnyDate(
            leg.departureTimestamp,
        )
        val legVector = LegVector(leg, legDateType)
        return journeysForLegVectorRepo.getLegVectorJourneys(
            legVector,
            legVector.dateType.getTimeStamp(),
            4,
        )
            .observeOn(Schedulers.computation())
            .map { journeys ->
                val now = System.currentTimeMillis()
                // Only journeys still to depart count toward the gap, but transportAlternatives
                // below is built from every returned journey, including past ones.
                val futures = journeys
                    .asSequence()
                    .filter { it.departureTimestamp > now } // just get ones after now
                    .sortedBy { it.departureTimestamp }
                    .toList()

                val transportAlternatives = mutableListOf<String>()
                journeys
                    .map { it.legs.firstOrNull()?.transitDetails?.serviceShortName }
                    .forEach {
                        // Only the first leg's service short name is taken. Journeys without a
                        // first leg or without transit details contribute nothing.
                        if (it != null) transportAlternatives.add(it)
                    }

                // The values are seconds until departure, not minutes, because the division is by
                // 1000 only.
                val futureMinutes = futures
                    .map { ((it.departureTimestamp - now) / 1000).toInt() }

                var frequency: Int? = null
                // For example, departures in 120, 420 and 1020 seconds give gaps of 300 and 600,
                // so frequency is 600. With fewer than two future departures it stays null.
                if (futureMinutes.size >= 2) {
                    var max: Int = 0
                    var last: Int = futureMinutes[0]
                    for (idx in 1 until futureMinutes.size) {
                        max = max(max, futureMinutes[idx] - last)
                        last = futureMinutes[idx]
                    }
                    frequency = max
                }
                return@map AlternativeLegResult(
                    leg,
                    transportAlternatives,
                    futureMinutes,
                    frequency,
                )
            }.subscribeOn(Schedulers.io())
    }

    // journeys are HF when both the sorted planned departures and the sorted planned arrivals
    // have at least HF_INTERVAL_COUNT gaps below HF_THRESHOLD seconds
    private fun isHighFrequency(journeys: List<VibeJourney>): Boolean {
        // Filtering first stops several returned journeys that ride the same vehicle from each
        // counting as separate departures.
        return isHighFrequencyNoFilter(filterJourneysWithOverlappingLegs(journeys))
    }

    /**
     * Sorts by planned times and counts the consecutive gaps that are under ten whole minutes.
     * Gaps are truncated to minutes, so 9 min 59 s counts and exactly 10 min does not. For
     * example, departures at 0, 5, 12, 20 and 25 min give gaps of 5, 7, 8 and 5, a count of 4,
     * which passes.
     */
    private fun isHighFrequencyNoFilter(journeys: List<VibeJourney>): Boolean {
        var frequencyThreshold = 0
        val departureJourneys = journeys.sortedBy { it.departureTimestampPlanned }
        if (departureJourneys.size > 1) {
            var recentTS = departureJourneys[0].departureTimestampPlanned
            for (index in 1 until departureJourneys.size) {
                val journey = departureJourneys[index]
                if ((abs(journey.departureTimestampPlanned - recentTS) / 1000L / 60L) < HF_THRESHOLD / 60) {
                    frequencyThreshold += 1
                }
                recentTS = journey.departureTimestampPlanned
            }
        }

        // Arrivals are checked only when departures already pass, and they need their own three
        // short gaps.
        if (frequencyThreshold < HF_INTERVAL_COUNT) {
            return false
        }
        // Resets the counter so arrival gaps are counted separately from departure gaps.
        frequencyThreshold = 0
        val arrivalJourneys = journeys.sortedBy { it.arrivalTimestampPlanned }
        if (arrivalJourneys.size > 1) {
            var recentTS = arrivalJourneys[0].arrivalTimestampPlanned
            for (index in 1 until arrivalJourneys.size) {
                val journey = arrivalJourneys[index]
                if ((abs(journey.arrivalTimestampPlanned - recentTS) / 1000L / 60L) < HF_THRESHOLD / 60) {
                    frequencyThreshold += 1
                }
                recentTS = journey.arrivalTimestampPlanned
            }
        }

        return frequencyThreshold >= HF_INTERVAL_COUNT
    }

    // drops every journey that shares a transport id with a journey already kept
    private fun filterJourneysWithOverlappingLegs(journeys: List<VibeJourney>): List<VibeJourney> {
        val filteredJourneys = mutableListOf<VibeJourney>()
        val set = hashSetOf<String>()

        // Keeps the first journey seen for each transport id. Journeys whose legs have no
        // transport id never overlap and are always kept.
        journeys.forEach { journey ->
            val leg = journey.transitLegs
            val transitIDs = leg.mapNotNull { value -> value.transitDetails?.transportId }
            val hasOverlap = transitIDs.any { id ->
                set.contains(id)
            }
            if (hasOverlap) {
                // do not add to final list
            } else {
                set.addAll(transitIDs)
                filteredJourneys.add(journey)
            }
        }
        return filteredJourneys
    }

    companion object {
        /**
         * Used in seconds for leg gaps in classifyFrequencyOfJourney, and divided by 60 into whole
         * minutes for the gap count.
         */
        private const val HF_THRESHOLD = 600
        private const val HF_INTERVAL_COUNT = 3
        /**
         * Caps how many distinct leg vectors getHFGrouping will check, and is also passed to each
         * of those repo lookups.
         */
        private const val VECTOR_HF_LEG_CHECK_LIMIT = 5
    }
}
