/*
 * Turns journey-assistance updates and user location changes into nudges, which go out on
 * LocalBroadcastCenter as "AssistanceNudgeUpdated" or "AssistanceNudgeCancelled" events. The
 * controller listens for those same events and relays them as "...Refresh" events. Assistance
 * updates go through update, which restores or rebuilds an AssistanceNudgeState for the active
 * journey and schedules start and not-on-journey nudges. User state changes find the current leg
 * and decide whether to show a next-step or arrival nudge. The single assistanceNudgeState is
 * shared by every method, and saveState copies it to nudgeRepo after each change so that flags
 * survive a restart.
 */
package com.cyletec.assistance.controller

import com.cyletec.analytics.Analytics
import com.cyletec.assistance.extensions.transitLeg
import com.cyletec.assistance.models.AssistanceNudgeItem
import com.cyletec.assistance.models.AssistanceNudgeState
import com.cyletec.assistance.models.AssistanceNudgeType
import com.cyletec.assistance.repos.AssistanceNudgeStateRepo
import com.cyletec.core.common.extensions.millsRoundUpAndToMinute
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.assistance.AssistanceState
import com.cyletec.model.domain.context.UserState
import com.cyletec.model.domain.context.UserStateInfo
import com.cyletec.model.domain.journey.VibeFrequency
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload
import com.cyletec.utils.scope.FeatureScope
import com.cyletec.vibe.Context
import timber.log.Timber
import org.joda.time.DateTime

/**
 * Holds one journey's nudge state at a time. Every entry point reads assistanceNudgeState and
 * returns quietly when it is null.
 */
@FeatureScope
internal class AssistanceNudgeController(
    private val contextApi: Context,
    private val nudgeRepo: AssistanceNudgeStateRepo
) {

    /**
     * Intent extra keys that the init listeners use to read the parcelable AssistanceState and
     * UserStateInfo.
     */
    companion object {
        const val ASSISTANCE_STATE = "assistanceState"
        const val USER_STATE_INFO = "stateInfo"
    }

    /**
     * Id of the journey whose NOT_ON_JOURNEY nudge was already scheduled. It is kept only in
     * memory, not in nudgeRepo, and stops a repeat update for the same journey from scheduling it
     * twice.
     */
    private var scheduledNotOnJourneyForJourney: String? = null
    private var assistanceNudgeState: AssistanceNudgeState? = null

    /**
     * Listeners are registered with this controller as owner. A broadcast whose extra is missing
     * or of another type is dropped by the ?.let.
     */
    init {
        LocalBroadcastCenter.registerForIntent(this, "ASSISTANCE_JOURNEY_UPDATED") { intent ->
            intent.getParcelableExtra<AssistanceState>(ASSISTANCE_STATE)?.let {
                Timber.i("Assistance Journey Updated")
                assistanceJourneyUpdated(it)
            }
        }
        LocalBroadcastCenter.registerForIntent(this, "USER_STATE_RESET") { intent ->
            intent.getParcelableExtra<UserStateInfo>(USER_STATE_INFO)?.let {
                Timber.i("User State Reset")
                userStateChanged(it)
            }
        }
        LocalBroadcastCenter.registerForIntent(this, "USER_STATE_CHANGED") { intent ->
            intent.getParcelableExtra<UserStateInfo>(USER_STATE_INFO)?.let {
                Timber.i("User State Changed")
                userStateChanged(it)
            }
        }

        // postNudge, cancelNudge and clearAssistanceState send these events, so every nudge this
        // class emits also comes back out under a "Refresh" name.
        LocalBroadcastCenter.register<AssistanceNudgeItem>(this, "AssistanceNudgeUpdated") {
            Timber.i("Assistance Nudge Updated")
            LocalBroadcastCenter.broadcast("AssistanceNudgeUpdateRefresh", Payload(it))
        }
        LocalBroadcastCenter.register<AssistanceNudgeItem>(this, "AssistanceNudgeCancelled") {
            Timber.i("Assistance Nudge Cancelled")
            LocalBroadcastCenter.broadcast("AssistanceNudgeCancelledRefresh", Payload(it))
        }
        LocalBroadcastCenter.registerForIntent(this, "AssistanceNudgeCancelAll") {
            Timber.i("All Assistance Nudges Cancelled")
            LocalBroadcastCenter.broadcast("AssistanceNudgeCancelAllRefresh", Payload(it))
        }
        // Restores the persisted state so a same-journey update can find it, even though update
        // reads the repo again itself.
        assistanceNudgeState = nudgeRepo.assistanceNudgeState
    }

    private fun assistanceJourneyUpdated(state: AssistanceState) {
        update(state)
    }

    private fun cancelNudge(nudgeItem: AssistanceNudgeItem) {
        LocalBroadcastCenter.broadcast("AssistanceNudgeCancelled", Payload(nudgeItem))
    }

    /**
     * The cancel-all broadcast goes first, then each scheduled nudge is cancelled on its own. The
     * list must be read before the field is nulled, and the repo copy is removed so that update
     * cannot restore it.
     */
    private fun clearAssistanceState() {
        LocalBroadcastCenter.broadcast("AssistanceNudgeCancelAll")
        assistanceNudgeState?.scheduledNudges?.forEach { cancelNudge(it) }
        assistanceNudgeState = null
        nudgeRepo.removeAssistanceNudgeState()
    }

    private fun displayArrivalStep(
        vibeLeg: VibeLeg
    ) {
        // Shown at most once per journey. The flag is saved before posting, so a repeat arrival
        // event, even after a restart, posts nothing.
        assistanceNudgeState?.let { state ->
            if (!state.displayedEndOfJourney) {
                state.displayedEndOfJourney = true
                saveState()
                postNudge(
                    AssistanceNudgeItem(
                        AssistanceNudgeType.ARRIVAL_STEP,
                        state.journey,
                        vibeLeg,
                        DateTime.now()
                    )
                )
            }
        }
    }

    /**
     * A next-step nudge only moves forward through the journey. For example, with
     * displayedNextStepIndex 1, a leg at index 3 posts a nudge and stores 3, and a leg at index 2
     * is then ignored. indexOf gives -1 for a leg not in legs, which never passes.
     */
    private fun displayNextStep(vibeLeg: VibeLeg) {
        assistanceNudgeState?.let { stateToDisplay ->
            val index = stateToDisplay.journey.legs.indexOf(vibeLeg)
            if (index > stateToDisplay.displayedNextStepIndex) {
                val last = stateToDisplay.journey.transitLegs.lastOrNull()
                // The last transit leg gets no next step, because reaching it is handled as
                // arrival.
                if (vibeLeg != last) {
                    stateToDisplay.displayedNextStepIndex = index
                    saveState()
                    postNudge(
                        AssistanceNudgeItem(
                            AssistanceNudgeType.NEXT_ASSISTANCE_STEP,
                            stateToDisplay.journey,
                            vibeLeg,
                            DateTime.now()
                        )
                    )
                } // else end of journey
            }
        }
    }

    private fun displayUserEarly(vibeLeg: VibeLeg) {
        assistanceNudgeState?.let { stateToDisplay ->
            val index = stateToDisplay.journey.legs.indexOf(vibeLeg)
            if (index > stateToDisplay.displayedUserEarlyIndex) {
                assistanceNudgeState?.displayedUserEarlyIndex = index
                saveState()
                postNudge(
                    AssistanceNudgeItem(
                        AssistanceNudgeType.USER_EARLY,
                        stateToDisplay.journey,
                        vibeLeg,
                        DateTime.now()
                    )
                )
            }
        }
    }

    private fun postNudge(nudgeItem: AssistanceNudgeItem) {
        LocalBroadcastCenter.broadcast("AssistanceNudgeUpdated", Payload(nudgeItem))
    }

    private fun saveState() {
        assistanceNudgeState?.let {
            nudgeRepo.setAssistanceNudgeState(it)
        }
    }

    /**
     * Schedules a NOT_ON_JOURNEY nudge for some minutes after departure: 20 for HIGH frequency,
     * and 10 otherwise, including when frequencyInfo is null.
     */
    private fun scheduleNotOnJourneyNudge(state: AssistanceNudgeState) {
        val journey = state.journey
        val currentDate = DateTime.now()
        val timeToDepart = if (state.journey.frequencyInfo?.frequencyType == VibeFrequency.HIGH) {
            20
        } else {
            10
        }

        // The time is clamped to no earlier than now. For example, with a departure at 8:00 and a
        // HIGH frequency, now at 7:50 gives 8:20, while now at 8:30 gives 8:30, so the nudge is
        // due at once.
        val nextDate = maxOf(currentDate.millis, DateTime(journey.departureTimestamp).plusMinutes(timeToDepart).millis)

        if (nextDate < currentDate.millis) {
            return
        }
        if (scheduledNotOnJourneyForJourney == journey.id) {
            return
        }
        scheduledNotOnJourneyForJourney = journey.id

        val nudgeItem = AssistanceNudgeItem(
            AssistanceNudgeType.NOT_ON_JOURNEY,
            state.journey,
            null,
            DateTime(nextDate)
        )

        // Added to scheduledNudges so that clearAssistanceState can cancel it later.
        this.assistanceNudgeState?.scheduledNudges?.add(nudgeItem)
        postNudge(nudgeItem)
        saveState()
    }

    private fun scheduleStartAssistanceNudge(
        state: AssistanceNudgeState
    ) {
        val journey = state.journey
        val currentDate = DateTime.now()

        // Departure minus 5 minutes, clamped to the range from now to departure. With a departure
        // at 9:00, now at 8:40 gives 8:55 and now at 8:57 gives 8:57. Now at 9:10 gives 9:00,
        // which is before now, so nothing is scheduled.
        val nextDate = minOf(
            maxOf(
                currentDate.millis,
                DateTime(journey.departureTimestamp).minusMinutes(5).millis
            ),
            journey.departureTimestamp
        )

        if (nextDate >= currentDate.millis) {
            // Setting this flag stops setupNudges from scheduling the start nudge again on later
            // updates of the same journey.
            assistanceNudgeState?.scheduledStartAssistance = true

            val nudgeItem = AssistanceNudgeItem(
                AssistanceNudgeType.START_ASSISTANCE,
                state.journey,
                null,
                DateTime(nextDate)
            )

            postNudge(nudgeItem)
            this.assistanceNudgeState?.scheduledNudges?.add(nudgeItem)
            saveState()
        }
    }

    /**
     * The start nudge is scheduled only for HIGH frequency journeys. The not-on-journey nudge is
     * scheduled until the user has been seen on the journey.
     */
    private fun setupNudges(state: AssistanceNudgeState) {
        if (!state.scheduledStartAssistance && state.journey.frequencyInfo?.frequencyType == VibeFrequency.HIGH) {
            scheduleStartAssistanceNudge(state)
        }
        if (!state.seenOnJourney) {
            scheduleNotOnJourneyNudge(state)
        }
    }

    /** Start Vibe Assistance components */
    fun start() {
        // The assistance state is applied first because userStateChanged returns early while
        // assistanceNudgeState is null.
        contextApi.assistanceState?.let {
            update(it)
        }
        userStateChanged(contextApi.userState)
    }

    fun update(assistanceState: AssistanceState) {
        // With no active journey, all nudges and the stored state are cleared.
        val journey = assistanceState.activeJourney ?: return clearAssistanceState()

        // A different journey id, or no state yet, clears the old journey's nudges before new
        // state is built.
        if (journey.id != this.assistanceNudgeState?.journey?.id) {
            clearAssistanceState()
        }

        // Reuse the stored state only when it belongs to the same journey
        val state = nudgeRepo.assistanceNudgeState?.takeIf { it.journey.id == journey.id }?.apply {
            // The stored object keeps its flags and indexes but takes the fresh journey data.
            this.journey = journey
        } ?: AssistanceNudgeState(journey)

        // The field is set before saveState, which reads it. setupNudges runs afterwards because
        // the schedulers change this field, not their argument.
        assistanceNudgeState = state
        saveState()
        setupNudges(state)
    }

    fun userStateChanged(userStateInfo: UserStateInfo) {
        val journeyId = userStateInfo.journeyId
        val state = assistanceNudgeState
        val legId = userStateInfo.legId
        // The leg is looked up by id in the current journey, so a leg id from another journey
        // gives null and the method returns.
        val vibeLeg = state?.journey?.legs?.firstOrNull { it.id == legId }

        if (journeyId == null || state == null || state.journey.id != journeyId || legId == null || vibeLeg == null) {
            return
        }

        // Only AT_POI and ON_JOURNEY_LEG lead to nudges. Every other state is ignored.
        when (userStateInfo.state) {
            UserState.AT_POI,
            UserState.ON_JOURNEY_LEG -> {
                // Once the user is on the journey, the not-on-journey nudge is cancelled and taken
                // out of the list. The seenOnJourney flag also stops setupNudges from scheduling
                // it again.
                assistanceNudgeState?.seenOnJourney = true
                saveState()

                assistanceNudgeState?.notOnJourneyNudge?.let {
                    cancelNudge(it)
                    assistanceNudgeState?.scheduledNudges?.remove(it)
                }

                // Null when the journey has no transit legs.
                val lastTransit = state.journey.transitLegs.lastOrNull()
                when {
                    // && binds tighter than ||, so arrival means either being on the last transit
                    // leg at its arrival POI, or being on a final leg that is walking.
                    vibeLeg == lastTransit && userStateInfo.poi == lastTransit?.arrivalPoi ||
                            (vibeLeg == state.journey.legs.last() && vibeLeg.transitMode == ModeOfTransport.WALKING) -> {
                        assistanceNudgeState?.let { assistanceNudgeState ->
                            if (!assistanceNudgeState.displayedEndOfJourney) {
                                val assistanceState = state.journey
                                // Tracked only before the first arrival nudge, because
                                // displayArrivalStep sets displayedEndOfJourney right after this.
                                val analyticsMap = mapOf<String, Any>(
                                    "journey_duration" to assistanceState.duration.millsRoundUpAndToMinute(),
                                    "legs" to assistanceState.legs.size
                                )
                                Analytics.withTracker(Analytics.ETracker.VIBE)
                                    .trackEvent(
                                        "assistance_end",
                                        values = analyticsMap
                                    )
                            }
                        }
                        displayArrivalStep(vibeLeg)
                    }
                    // At the departure POI of a non-walking leg, the nudge is for that leg itself.
                    vibeLeg.transitMode != ModeOfTransport.WALKING &&
                            vibeLeg.departurePoi == userStateInfo.poi -> {
                        // Before transit leg
                        displayNextStep(vibeLeg)
                    }
                    else -> {
                        // Walking to, or arrived at the start of, the next transit leg
                        if (state.journey.transitLeg(vibeLeg) != null) {
                            // The leg that transitLeg gives back is shown while the user walks, or
                            // once they reach the current leg's arrival POI.
                            val nextTransitLeg = state.journey.transitLeg(vibeLeg)!!
                            if (vibeLeg.transitMode == ModeOfTransport.WALKING || userStateInfo.poi == vibeLeg.arrivalPoi) {
                                displayNextStep(nextTransitLeg)
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
