/*
 * Manages the one active journey bookmark and sends analytics events for it, using a remote
 * bookmark service and a routing client. The active bookmark is not stored here. It is rebuilt on
 * every read from the assistance state in the injected context, so each create, replace or delete
 * decision uses the state as it stands when that method is called. Creation first classifies the
 * journey's frequency through the routing client and only then stores the bookmark. Replacement
 * deletes the old bookmark and creates the new one only if the delete reports true. Start tracking
 * writes the booked journey's id and time to preferences, and stop tracking reads them back to
 * measure how long assistance ran.
 */
package com.cyletec.core.data.repo

import android.content.Context

import com.cyletec.analytics.Analytics
import com.cyletec.core.common.extensions.millsRoundUpAndToMinute
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.data.model.MultipleBookmarkException
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient
import com.cyletec.model.domain.assistance.AssistanceState
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.extensions.common.isNetworkAvailable
import com.cyletec.utils.extensions.common.toApiCallback
import com.cyletec.utils.extensions.common.toCompletable
import com.cyletec.utils.extensions.common.toMaybe
import com.cyletec.utils.extensions.common.toOptionalSingle
import com.cyletec.utils.utils.OpenForTesting
import com.cyletec.vibe.Bookmarks

import io.reactivex.Completable
import io.reactivex.Single

import kotlin.math.absoluteValue
import kotlin.math.sign

@OpenForTesting
class JourneyBookmarkRepository(
    private val appContext: Context,
    private val bookmarks: dagger.Lazy<Bookmarks>,
    private val sojoRouting: dagger.Lazy<SojoRoutingClient>,
    private val context: dagger.Lazy<com.cyletec.vibe.Context>,
    private val prefRepo: PreferencesRepository
) {
    val activeJourney get() = activeBookmark?.journey

    /**
     * Yields null unless the assistance state has both an active journey and an id. An explicit
     * active bookmark id takes precedence over the journey's own bookmarkId.
     */
    val activeBookmark: VibeJourneyBookmark?
        get() {
            val journey = currentAssistanceState?.activeJourney
            val id = currentAssistanceState?.activeBookmarkId
                ?: journey?.bookmarkId
            return if (journey != null && id != null) {
                VibeJourneyBookmark(id, journey)
            } else null
        }

    /**
     * The Single is built once, but Single.create runs its body on every subscription. Each
     * subscriber therefore triggers a fresh fetch, and the lazy bookmarks service is only resolved
     * at that point.
     */
    val allBookmarks: Single<List<VibeJourneyBookmark>> =
        Single.create { bookmarks.get().getAllVibeJourneyBookmarks(it.toApiCallback()) }

    val currentAssistanceState: AssistanceState?
        get() = context.get().assistanceState

    /**
     * The active bookmark is read when this method is called, not at subscription. If one exists,
     * the result fails with MultipleBookmarkException and nothing is created.
     */
    fun createVibeJourneyBookmark(journey: VibeJourney) = activeBookmark.toOptionalSingle()
        .flatMap {
            if (it.value == null) {
                createBookmarkInternal(journey)
            } else {
                Single.error(MultipleBookmarkException())
            }
        }

    /**
     * With no active bookmark, this fails with "No_Active_Bookmark". It deletes by id, so stop
     * tracking and clearing the walking-leg preference happen only in the success handler below.
     */
    fun deleteActiveVibeJourneyBookmark() =
        activeBookmark.toMaybe()
            .switchIfEmpty(Single.error<VibeJourneyBookmark>(Throwable("No_Active_Bookmark")))
            .flatMap { bookmarkJourney ->
                deleteVibeJourneyBookmark(bookmarkJourney.id)
                    .doOnSuccess {
                        // A false result passes through with no side effects. The preference and
                        // the analytics stay untouched.
                        if (it) {
                            prefRepo.disableWalkingLeg = null
                            trackStopJourney(bookmarkJourney.journey)
                        }
                    }
            }

    /**
     * Each item goes through the object overload, so stop is tracked once per deleted bookmark.
     * flatMap may run the deletes concurrently, and any single failure fails the whole
     * Completable.
     */
    fun deleteAllVibeJourneyBookmark(): Completable =
        allBookmarks.toObservable()
            .flatMapIterable { it }
            .flatMap { deleteVibeJourneyBookmark(it).toObservable() }
            .toList()
            .ignoreElement()

    /**
     * The id overload does no tracking of its own. Callers that need analytics add it themselves.
     */
    fun deleteVibeJourneyBookmark(id: String) =
        Single.create { bookmarks.get().deleteVibeJourneyBookmark(id, it.toApiCallback()) }

    fun deleteVibeJourneyBookmark(bookmark: VibeJourneyBookmark) =
        Single.create<Boolean> { bookmarks.get().deleteVibeJourneyBookmark(bookmark, it.toApiCallback()) }
            .doOnSuccess { trackStopJourney(bookmark.journey) }

    fun createOrReplaceVibeJourneyBookmark(journey: VibeJourney): Single<VibeJourneyBookmark> {
        return activeBookmark.toOptionalSingle().flatMap {
            val value = it.value
            if (value != null) {
                replaceVibeJourneyBookmark(value, journey)
            } else {
                createBookmarkInternal(journey)
            }
        }
    }

    /**
     * Because of the flatMap, the bookmark is only stored after classification succeeds. Start is
     * tracked with the journey the service returns, which may differ from the argument.
     */
    fun createBookmarkInternal(journey: VibeJourney) =
        sojoRouting.get().classifyFrequencyOfJourney(journey)
            .flatMap { journeyWithFrequency ->
                Single.create<VibeJourneyBookmark> {
                    bookmarks.get().createVibeJourneyBookmark(
                        journeyWithFrequency,
                        it.toApiCallback()
                    )
                }
            }
            .doOnSuccess { trackStartJourney(it.journey) }

    /**
     * Fails with "No_Bookmark" when nothing is active. Otherwise it behaves like
     * replaceVibeJourneyBookmark.
     */
    fun replaceActiveVibeJourneyBookmark(journey: VibeJourney) = activeBookmark
        .toMaybe()
        .switchIfEmpty(Single.error<VibeJourneyBookmark>(Throwable("No_Bookmark")))
        .flatMap { replaceVibeJourneyBookmark(it, journey) }

    fun replaceVibeJourneyBookmark(
        bookmarkJourney: VibeJourneyBookmark,
        journey: VibeJourney
    ): Single<VibeJourneyBookmark> {
        // The network check gates the chain: deletion is only attempted once that Completable
        // completes.
        return appContext.isNetworkAvailable()
            .toCompletable()
            .andThen(deleteVibeJourneyBookmark(bookmarkJourney.id))
            .flatMap { deleted ->
                if (deleted) {
                    // Stop is tracked before creation, while the stored start time still belongs
                    // to the old journey. The new creation then overwrites it in
                    // trackStartJourney.
                    trackStopJourney(bookmarkJourney.journey)
                    createBookmarkInternal(journey)
                } else {
                    // deleting failed, don't create the new bookmark
                    Single.error(Throwable("Failed to delete old bookmark"))
                }
            }
    }

    fun trackStartJourney(journey: VibeJourney) {
        // Can be negative when the planned departure has already passed.
        val minutesUntilStart =
            journey.departureTimestampPlanned - System.currentTimeMillis()

        // The rounding helper gets only the absolute value and the sign is reapplied afterwards.
        // For example, -90000 ms becomes -1 times the helper's result for 90000 ms.
        val propMap = mapOf(
            "minutes_before_start" to
                minutesUntilStart.toDouble().sign.toInt() * minutesUntilStart.absoluteValue.millsRoundUpAndToMinute(),
            "journey_duration" to
                journey.duration.millsRoundUpAndToMinute(),
            "legs" to journey.legs.size
        )

        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "assistance_start",
            values = propMap
        )
        Analytics.withTracker(Analytics.ETracker.VIBE).incrementCustomProperty(
            "journey_booked"
        )
        // store start time of the booked journey
        prefRepo.bookedJourneyStartTime = Pair(journey.id, System.currentTimeMillis())
    }

    fun trackStopJourney(journey: VibeJourney?) {

        val propMap = mutableMapOf<String, Any>()

        // If no start time is stored or the ids differ, the stop event carries only the journey
        // fields, or no fields at all when journey is null.
        val journeyStartTime = prefRepo.bookedJourneyStartTime
        // check if start time is set and matches the one of current journey
        if (journeyStartTime != null && journeyStartTime.first == journey?.id) {
            val timeFromStart =
                (System.currentTimeMillis() - journeyStartTime.second).millsRoundUpAndToMinute()
            propMap["minutes_since_start"] = timeFromStart
            // A run shorter than 3 rounded minutes is reported as premature.
            propMap["premature"] = timeFromStart < 3
        }
        journey?.let {
            propMap["journey_duration"] = it.duration.millsRoundUpAndToMinute()
            propMap["legs"] = it.legs.size
        }

        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "assistance_stop",
            values = propMap
        )
    }
}
