/*
 * Tracks which card and which map element the journey assistance view should focus on, combining
 * an automatic focus driven by the user state with overrides the user sets by picking a card.
 * update() is the main path: it swaps in the fresh journey and cards, asks one state handler for a
 * candidate of card, map focus, leg and location, and keeps that candidate only if it moves
 * forward through the journey or the user has moved far enough. It then returns only the card and
 * map focuses that actually changed. The effective focus is always the override when one is set,
 * otherwise the automatic one. doNotFocusWalkingLeg carries state across updates so that walking
 * legs the user was found close to are later shown as POIs.
 */
package com.cyletec.assistance.models

import android.location.Location

import com.cyletec.assistance.extensions.isLegAfterOtherLeg
import com.cyletec.assistance.extensions.poiIsAfter
import com.cyletec.assistance.extensions.transitLeg
import com.cyletec.assistance.extensions.walkingLegBefore
import com.cyletec.assistance.models.AssistanceSharedConst.WALKING_DISTANCE_RANGE
import com.cyletec.assistance.utils.jsonadapter.LocationJsonAdapter
import com.cyletec.core.common.extensions.sdk.getFirstWalkingLeg
import com.cyletec.core.common.extensions.sdk.prevLeg
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.context.UserState
import com.cyletec.model.domain.context.UserStateInfo
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.extensions.common.distance
import com.cyletec.utils.extensions.vibesdk.distanceTo
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.impls.tuples.Quadtree
import com.google.gson.annotations.JsonAdapter

import org.joda.time.DateTime

/**
 * The initial automatic focus is firstCard and the departure POI of firstLeg; equals and hashCode
 * below replace the generated ones and use only these three values.
 */
data class AssistanceFocusState(
    private var journey: VibeJourney,
    val firstCard: CardDataItem,
    val firstLeg: VibeLeg
) {

    /*
    Override set via user interaction.
    When this is set, it overrides the automatic updates from the state machine.
    This override is reset when one of:
    - the state machine moves the automatic card focus forward
    - user focuses the card that matches the automatic card focus
     */
    var cardFocusOverride: CardFocus? = null

    /**
     * Only overrideCardFocus sets this, and every path that clears cardFocusOverride clears it
     * too.
     */
    var mapFocusOverride: JourneyMapFocusState? = null

    /*
    Focus updated via state machine.
    This can also be overwritten by the manual user swiping.
     */
    var autoCardFocus = CardFocus(firstCard, false)

    /**
     * Starts on the departure POI of the first leg, with no location attached.
     */
    var autoMapFocus = JourneyMapFocusState(JourneyMapFocus.Poi(firstLeg.departurePoi, firstLeg), null)

    /**
     * While true, update never returns a map focus. It goes back to false when overrides are
     * cleared, when the automatic card focus advances, or when the candidate map focus differs
     * from the automatic one.
     */
    var disableInsignificantAutoMapFocusUpdates = false
        private set

    /**
     * Only checkDisplayWalkingLegRules changes this, and only to false, so once it is off it stays
     * off for this state.
     */
    var canDisplayFirstWalkingLeg: Boolean = true
        private set

    /**
     * This is where the user stood when the automatic map focus was last set.
     * checkLocationUpdateRequired measures movement against it, and the Gson adapter lets a
     * Location be serialized.
     */
    @JsonAdapter(LocationJsonAdapter::class)
    private var lastLocationMapFocusSet: Location? = null

    /**
     * These walking legs are shown as a POI instead of the whole leg. A leg is added when a
     * high-accuracy reading puts the user closer than WALKING_DISTANCE_RANGE.start, and removed
     * when it is the journey's last leg.
     */
    private val doNotFocusWalkingLeg = mutableListOf<VibeLeg>()

    var arrivalTimeStamp: Long? = null
        private set

    init {
        // Copies the flag's initial false onto the first automatic map focus.
        autoMapFocus.disableAutoFocus = disableInsignificantAutoMapFocusUpdates
    }

    /*
    Gets current focal state accounting for the user override
     */
    val cardFocus: CardFocus get() = cardFocusOverride ?: autoCardFocus
    /**
     * The override wins whenever it is non-null, regardless of what the automatic focus holds.
     */
    val mapFocus: JourneyMapFocusState get() = mapFocusOverride ?: autoMapFocus
    /**
     * Becomes true 30 minutes before the planned departure, for example after 09:30 for a 10:00
     * departure.
     */
    val dynamicJourneyAssistanceStarted: Boolean
        get() = DateTime(journey.departureTimestampPlanned)
            .minusMinutes(30)
            .isBefore(DateTime.now())

    fun getJourneyId(): String = journey.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssistanceFocusState) return false

        // journey is replaced on each update(), so equality and hash follow the latest journey and
        // ignore every focus field.
        if (this.journey != other.journey) return false
        if (this.firstCard != other.firstCard) return false
        if (this.firstLeg != other.firstLeg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = journey.hashCode()
        result = 31 * result + firstCard.hashCode()
        result = 31 * result + firstLeg.hashCode()
        return result
    }

    val isFocusOverriddenByUser: Boolean get() = cardFocusOverride != null

    /*
    Changes state following user interaction with the UI.
    The new focus state will be maintained, unless it's overriden by incoming state updates.
     */
    fun overrideCardFocus(item: CardDataItem, lastKnownLocation: Location?) {
        // The override is set before the leg check, so a card without a leg still overrides the
        // card focus and leaves the map focus as it was.
        cardFocusOverride = CardFocus(item, false)
        val leg = item.leg ?: return
        // When the picked card leads to the same next leg as the automatic card, the user is back
        // on the automatic focus, so all overrides are dropped. Because ids are compared, two
        // cards with no next leg also match.
        if (autoCardFocus.cardDataItem.nextLeg?.id == cardFocusOverride?.cardDataItem?.nextLeg?.id) {
            mapFocusOverride = null
            cardFocusOverride = null
            disableInsignificantAutoMapFocusUpdates = false
            return
        }
        // A departure card focuses its leg's departure POI. When the user is farther than
        // WALKING_DISTANCE_RANGE.start from the next leg's departure and the card has a current
        // leg, the whole current leg is shown instead.
        if (item.isDepartureCard) {
            mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Poi(leg.departurePoi, leg))
            if (lastKnownLocation != null) {
                val distanceToNextLegDeparture = item.nextLeg?.departurePoi?.getLatLng()?.distance(lastKnownLocation)
                if (item.currentLeg != null && distanceToNextLegDeparture != null && distanceToNextLegDeparture > WALKING_DISTANCE_RANGE.start) {
                    mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Leg(item.currentLeg))
                }
            }
            return
        }
        // An arrival card shows a walking leg in full, and for any other mode only its arrival
        // POI.
        if (item.isArrivalCard) {
            if (leg.transitMode == ModeOfTransport.WALKING) {
                mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Leg(leg))
                return
            }
            mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Poi(leg.arrivalPoi, leg))
            return
        }
        // For other cards the default is the next leg's departure POI. Without a location the
        // card's own leg is shown. With a location, if the leg before the next leg is a walking
        // leg and the user is beyond the range start, that walking leg is shown.
        val nextLeg = item.nextLeg
        if (nextLeg != null) {
            mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Poi(nextLeg.departurePoi, nextLeg))
            if (lastKnownLocation == null) {
                mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Leg(leg))
                return
            }
            val distanceToNextLegDeparture = nextLeg.departurePoi.getLatLng().distance(lastKnownLocation)
            val prevLeg = journey.prevLeg(nextLeg)
            if (prevLeg != null && prevLeg.isWalkingLeg) {
                if (distanceToNextLegDeparture > WALKING_DISTANCE_RANGE.start) {
                    mapFocusOverride = JourneyMapFocusState(JourneyMapFocus.Leg(prevLeg))
                }
            }
        }
    }

    /*
    Returns to the automatic focus: clears the user's card and map overrides.
     */
    fun clearOverrideCardFocus() {
        mapFocusOverride = null
        cardFocusOverride = null
        disableInsignificantAutoMapFocusUpdates = false
    }

    fun setDisableInsignificantAutoMapFocusUpdates() {
        disableInsignificantAutoMapFocusUpdates = true
    }

    /**
     * Only the first arrival is recorded, in epoch milliseconds, and later calls keep it.
     */
    fun setHasArrived() {
        if (arrivalTimeStamp != null) return
        arrivalTimeStamp = DateTime.now().millis
    }

    /*
    Updates the focal state with fresh locations from the state machine.
    Will update automatic focus and possibly user defined focus.
     */
    fun update(
        userStateInfo: UserStateInfo,
        cardsDataModel: CardsDataModel,
        lastKnownLocation: Location?
    ): Pair<CardFocus?, JourneyMapFocusState?> {
        // The journey must be replaced first, because every lookup below, the handlers included,
        // reads legs from it.
        journey = cardsDataModel.journey
        // Rebinds the stored focuses to the new card and leg objects, so the comparisons below are
        // not thrown off by stale instances.
        updateCurrentFocusModelObjects(cardsDataModel)

        // IDLE is handled only while the automatic map focus is a walking leg or the departure POI
        // of its leg. For any other state, or a null candidate, update reports no change.
        val quadTree = when (val state = userStateInfo.state) {
            UserState.AT_POI -> handleAtPoiState(userStateInfo, cardsDataModel, lastKnownLocation)
            UserState.ON_JOURNEY_LEG -> handleOnJourneyLegState(
                userStateInfo,
                cardsDataModel,
                lastKnownLocation
            )
            UserState.IDLE -> {
                if (canMoveMapBetweenWalkingLegAndDeparturePoi(autoMapFocus.focus)) handleIdleState(
                    lastKnownLocation
                ) else null
            }
            else -> null
        } ?: return Pair(null, null)

        var (frontendCardDataItem, focusStateMapFocus, focusStateLeg, focusStateLocation) = quadTree
        // The AT_POI and ON_JOURNEY_LEG handlers return a null leg when their input is incomplete,
        // and this return turns that into "nothing changed".
        if (focusStateLeg == null) return Pair(null, null)

        // The card is marked as on a journey leg only while riding a non-walking leg.
        val outputFocus = CardFocus(
            frontendCardDataItem,
            userStateInfo.state == UserState.ON_JOURNEY_LEG && focusStateLeg.transitMode != ModeOfTransport.WALKING
        )

        val cardFocusUpdated = cardFocus != outputFocus
        // This is true only when the candidate equals the current automatic map focus and either
        // the effective focus already shows it or insignificant updates are disabled.
        val mapFocusUpdated = autoMapFocus.focus == focusStateMapFocus &&
            (mapFocus.focus == focusStateMapFocus || disableInsignificantAutoMapFocusUpdates)

        // These snapshots are taken before any mutation, so the effective focus before and after
        // can be compared.
        val currentCardFocus = cardFocus
        val currentMapFocus = mapFocus

        // The automatic card focus only advances to a card later in the list, or when either card
        // is not in the list. Advancing discards every user override.
        if (cardFocusUpdated && canMoveFrom(autoCardFocus, outputFocus, cardsDataModel)) {
            cardFocusOverride = null
            mapFocusOverride = null
            disableInsignificantAutoMapFocusUpdates = false
            autoCardFocus = outputFocus
        }

        var cardFocus: CardFocus? = null
        // A card focus is returned only if the effective focus changed, which includes the case
        // where an override was just dropped.
        if (currentCardFocus != this.cardFocus) {
            cardFocus = this.cardFocus
        }

        // Clearing the anchor makes the next leg focus count as needing a location update.
        if (!mapFocusUpdated) {
            lastLocationMapFocusSet = null
            disableInsignificantAutoMapFocusUpdates = false
        }

        val locationLockUpdateRequired =
            checkLocationUpdateRequired(focusStateMapFocus, lastKnownLocation)
        val isForwardOrEqualFocus = canMoveFrom(autoMapFocus.focus, focusStateMapFocus, cardsDataModel)

        // The candidate is accepted when the user moved more than 5 m on a leg focus, or when it
        // is equal to or ahead of the current focus. Before assistance starts the location is
        // dropped, so the map is not tied to the user and the anchor stays null.
        if (locationLockUpdateRequired || isForwardOrEqualFocus) {
            if (!dynamicJourneyAssistanceStarted) focusStateLocation = null
            autoMapFocus = JourneyMapFocusState(focusStateMapFocus, focusStateLocation)
            lastLocationMapFocusSet = focusStateLocation
        }

        checkDisplayWalkingLegRules(autoMapFocus)

        // A map focus is returned only when the effective focus changed or a location refresh is
        // due, and never while insignificant updates are disabled.
        val mapFocus = if ((currentMapFocus.focus != this.mapFocus.focus || locationLockUpdateRequired) && !disableInsignificantAutoMapFocusUpdates)
            this.mapFocus
        else null

        return Pair(cardFocus, mapFocus)
    }

    private fun updateCurrentFocusModelObjects(cardsDataModel: CardsDataModel) {
        // The card is matched by current leg id, and the old focus is kept when no new card
        // matches.
        val updateCardFocus = { cardFocus: CardFocus? ->
            if (cardFocus == null) null else {
                val updatedItem = cardsDataModel.items.firstOrNull {
                    it.currentLeg?.id == cardFocus.cardDataItem.currentLeg?.id
                }
                if (updatedItem != null) CardFocus(updatedItem, cardFocus.onJourneyLeg) else cardFocus
            }
        }
        // The focus is matched by leg id in the new journey. A POI focus keeps its POI but takes
        // the fresh leg, and the location is carried over.
        val updateMapFocus = { focus: JourneyMapFocusState? ->
            if (focus == null) null else {
                val updatedLeg = journey.legs.firstOrNull { it.id == focus.focus.leg().id }
                if (updatedLeg == null) focus else {
                    when (focus.focus) {
                        is JourneyMapFocus.Leg -> JourneyMapFocusState(
                            JourneyMapFocus.Leg(updatedLeg),
                            focus.location
                        )
                        is JourneyMapFocus.Poi -> JourneyMapFocusState(
                            JourneyMapFocus.Poi(focus.focus.poi, updatedLeg),
                            focus.location
                        )
                    }
                }
            }
        }

        autoCardFocus = updateCardFocus(autoCardFocus) ?: autoCardFocus
        // Overrides stay null when they were null.
        cardFocusOverride = updateCardFocus(cardFocusOverride)
        autoMapFocus = updateMapFocus(autoMapFocus) ?: autoMapFocus
        mapFocusOverride = updateMapFocus(mapFocusOverride)
    }

    private fun handleAtPoiState(
        userStateInfo: UserStateInfo,
        cardsDataModel: CardsDataModel,
        lastKnownLocation: Location?
    ): Quadtree<CardDataItem, JourneyMapFocus, VibeLeg?, Location?> {
        // If any input is missing, the current automatic focus is returned with a null leg, which
        // update treats as no change.
        val leg = userStateInfo.legId?.let { journey.getLegWithId(it) }
        val poi = userStateInfo.poi
        val attributes = userStateInfo.locationAttributes
        var cardDataItem = cardsDataModel.items.lastOrNull()
        if (leg == null || poi == null || attributes == null || cardDataItem == null) {
            return Quadtree(
                autoCardFocus.cardDataItem,
                autoMapFocus.focus,
                null,
                null
            )
        }
        // At the departure of a transit leg, the card leading to that leg is used, falling back to
        // the current effective card. Otherwise the card leading to journey.transitLeg(leg) is
        // used, falling back to the last card.
        cardDataItem = when {
            leg.departurePoi == poi && leg.transitMode != ModeOfTransport.WALKING -> {
                cardsDataModel.items.firstOrNull {
                    it.nextLeg?.id == leg.id
                } ?: cardFocus.cardDataItem
            }
            else -> {
                cardsDataModel.items.firstOrNull {
                    it.nextLeg?.id == journey.transitLeg(leg)?.id
                } ?: cardDataItem
            }
        }
        val mapEntity: JourneyMapFocus
        var userLocation: Location? = null
        // At the start of a walking leg the whole leg is shown unless it is flagged. The user
        // location is attached except on the journey's final leg.
        if (leg.transitMode == ModeOfTransport.WALKING && poi == leg.departurePoi) {
            if (doNotFocusWalkingLeg.contains(leg)) {
                mapEntity = JourneyMapFocus.Poi(poi, leg)
            } else {
                mapEntity = JourneyMapFocus.Leg(leg)
                if (leg != journey.legs.last()) userLocation = lastKnownLocation
            }
        } else {
            // At a walking leg's arrival, that leg is the one to focus. For a transit leg the
            // neighbour is used if it walks: with legs [walk, bus, walk], the bus departure gives
            // legs[0] and any other POI gives legs[2].
            val walkingLegToFocusOn = when {
                leg.transitMode == ModeOfTransport.WALKING && poi == leg.arrivalPoi -> leg
                leg.transitMode != ModeOfTransport.WALKING -> {
                    val legIndex = journey.legs.indexOf(leg)
                    val nextWalkingLeg = when (poi) {
                        leg.departurePoi -> journey.legs.getOrNull(legIndex - 1)
                        else -> journey.legs.getOrNull(legIndex + 1)
                    }
                    nextWalkingLeg.takeIf { it?.transitMode == ModeOfTransport.WALKING }
                }
                else -> null
            }
            // The final walking leg is never kept in the flag list, so it can always be shown
            // again.
            if (walkingLegToFocusOn != null && walkingLegToFocusOn == journey.legs.last()) {
                doNotFocusWalkingLeg.remove(walkingLegToFocusOn)
            }
            when {
                walkingLegToFocusOn == null ||
                        doNotFocusWalkingLeg.contains(walkingLegToFocusOn) -> {
                    mapEntity = JourneyMapFocus.Poi(poi, leg)
                }
                // A precise reading outside the display range shows the POI. Only a reading closer
                // than the range start flags the leg; one beyond the range end does not.
                attributes.isHighAccuracy && !attributes.distance.inWalkingDistanceDisplayRange() -> {
                    if (attributes.distance < WALKING_DISTANCE_RANGE.start) doNotFocusWalkingLeg.add(walkingLegToFocusOn)
                    mapEntity = JourneyMapFocus.Poi(poi, leg)
                }
                else -> {
                    mapEntity = JourneyMapFocus.Leg(walkingLegToFocusOn)
                    if (walkingLegToFocusOn != journey.legs.last()) userLocation = lastKnownLocation
                }
            }
        }
        return Quadtree(cardDataItem, mapEntity, leg, userLocation)
    }

    /**
     * Returns null when there is no location or no walking leg to consider, and update then
     * reports no change.
     */
    private fun handleIdleState(lastKnownLocation: Location?): Quadtree<CardDataItem, JourneyMapFocus, VibeLeg?, Location?>? {
        if (lastKnownLocation == null) return null
        // The focused leg is used if it is a walking leg, otherwise the walking leg before it.
        var walkingLegBeforePoi = if (autoMapFocus.focus.leg().transitMode == ModeOfTransport.WALKING)
            autoMapFocus.focus.leg()
        else
            journey.walkingLegBefore(autoMapFocus.focus.leg())

        if (walkingLegBeforePoi == null) return null

        val cardDataItem = autoCardFocus.cardDataItem
        // The distance runs from the user to where the walking leg ends.
        val distance: Double = walkingLegBeforePoi.arrivalPoi.distanceTo(lastKnownLocation)

        if (walkingLegBeforePoi == journey.legs.last()) {
            doNotFocusWalkingLeg.remove(walkingLegBeforePoi)
        }

        val transitLegBeforePoi = journey.transitLeg(walkingLegBeforePoi)
        var userLocation: Location? = null
        val mapEntity = when {
            doNotFocusWalkingLeg.contains(walkingLegBeforePoi) && transitLegBeforePoi != null -> {
                // Focusing the next transit departure instead of the walking leg, so the transit leg is reported
                walkingLegBeforePoi = transitLegBeforePoi
                JourneyMapFocus.Poi(transitLegBeforePoi.departurePoi, transitLegBeforePoi)
            }
            // Beyond the range end the leg is shown without the user. Within it, the location is
            // attached so the map can include the user.
            distance > WALKING_DISTANCE_RANGE.endInclusive -> JourneyMapFocus.Leg(
                walkingLegBeforePoi
            )
            else -> {
                userLocation = lastKnownLocation
                JourneyMapFocus.Leg(walkingLegBeforePoi)
            }
        }
        return Quadtree(cardDataItem, mapEntity, walkingLegBeforePoi, userLocation)
    }

    private fun handleOnJourneyLegState(
        userStateInfo: UserStateInfo,
        cardsDataModel: CardsDataModel,
        lastKnownLocation: Location?
    ): Quadtree<CardDataItem, JourneyMapFocus, VibeLeg?, Location?> {
        val legId = userStateInfo.legId
        // A leg id that is unknown, or an empty card list, gives the same no-change result as in
        // handleAtPoiState.
        val legOnJourney = journey.legs.firstOrNull { it.id == legId }
        val onJourneyCard = cardsDataModel.items.lastOrNull()

        if (legOnJourney == null || onJourneyCard == null) {
            return Quadtree(
                autoCardFocus.cardDataItem,
                autoMapFocus.focus,
                null,
                null
            )
        }

        // The card leading to this leg's transit leg is used, falling back to the last card. The
        // map shows the whole leg together with the current location.
        val transitLeg = journey.transitLeg(legOnJourney)
        val dataModelItem = cardsDataModel.items.firstOrNull {
            it.nextLeg?.id == transitLeg?.id
        } ?: onJourneyCard
        val mapEntity = JourneyMapFocus.Leg(legOnJourney)

        return Quadtree(dataModelItem, mapEntity, legOnJourney, lastKnownLocation)
    }

    /*
    Checks if a leg focus needs a location update: this is the case when no location has been
    set for the map focus yet, or when the user location has moved more than 5 meters since then.
     */
    private fun checkLocationUpdateRequired(
        mapFocus: JourneyMapFocus,
        lastKnownLocation: Location?
    ): Boolean {
        // Only a leg focus with a known location can need a refresh: with an anchor set, a 7 m
        // move gives true and a 3 m move gives false, while a POI focus always gives false.
        if (lastKnownLocation != null && mapFocus is JourneyMapFocus.Leg) {
            if (lastLocationMapFocusSet == null) return true
            return lastKnownLocation.distanceTo(lastLocationMapFocusSet!!) > 5
        }
        return false
    }

    /*
    Checks if the new map focus entity is considered as a "forward" desired state
     */
    private fun canMoveFrom(
        oldState: JourneyMapFocus,
        newState: JourneyMapFocus,
        cardsDataModel: CardsDataModel
    ): Boolean = with(cardsDataModel) {
        // Inside with(), journey resolves to cardsDataModel.journey. firstArrivalLeg is the last
        // leg and lastDepartureLeg is the first transit leg, and without either one any move is
        // allowed.
        val firstArrivalLeg = journey.legs.lastOrNull()
        val lastDepartureLeg = journey.transitLegs.firstOrNull()
        if (firstArrivalLeg == null || lastDepartureLeg == null) return true
        when (newState) {
            is JourneyMapFocus.Leg -> {
                return canMoveToLeg(
                    newState,
                    oldState,
                    lastDepartureLeg,
                    firstArrivalLeg
                )
            }
            is JourneyMapFocus.Poi -> return canMoveToPoi(newState, oldState)
        }
    }

    /**
     * True when the focus is on a walking leg, or equals a POI focus on its own leg's departure
     * POI.
     */
    private fun canMoveMapBetweenWalkingLegAndDeparturePoi(mapFocus: JourneyMapFocus): Boolean {
        return (mapFocus.leg().transitMode == ModeOfTransport.WALKING ||
            mapFocus == JourneyMapFocus.Poi(mapFocus.leg().departurePoi, mapFocus.leg()))
    }

    private fun canMoveFrom(
        oldCardFocus: CardFocus,
        newCardFocus: CardFocus,
        cardsDataModel: CardsDataModel
    ): Boolean {
        // Cards are found by equality, and a card that is missing allows the move. With old index
        // 2, a new index of 3 gives true, while a new index of 2 gives false, so unlike the map
        // check an equal position does not count.
        val indexOfOldCard = cardsDataModel.items.indexOf(oldCardFocus.cardDataItem)
        val indexOfNewCard = cardsDataModel.items.indexOf(newCardFocus.cardDataItem)
        return indexOfOldCard == -1 || indexOfNewCard == -1 || indexOfNewCard > indexOfOldCard
    }

    /**
     * Does nothing before assistance starts. Otherwise the flag is switched off when there is no
     * walking or transit leg, when the first walking leg is flagged, or when the automatic map
     * focus is on anything other than that walking leg or the departure POI of the first transit
     * leg.
     */
    private fun checkDisplayWalkingLegRules(mapFocus: JourneyMapFocusState) {
        if (!dynamicJourneyAssistanceStarted) return
        if (!canDisplayFirstWalkingLeg) return

        val walkingLeg = journey.getFirstWalkingLeg()
        val transitLeg = journey.transitLegs.firstOrNull()

        if (walkingLeg == null || transitLeg == null) {
            canDisplayFirstWalkingLeg = false
            return
        }

        if (doNotFocusWalkingLeg.contains(walkingLeg)) {
            canDisplayFirstWalkingLeg = false
            return
        }

        when (val focus = mapFocus.focus) {
            is JourneyMapFocus.Leg -> if (focus.leg.id == walkingLeg.id) return
            is JourneyMapFocus.Poi -> if (focus.leg.id == transitLeg.id && focus.leg.departurePoi == focus.poi) return
        }

        canDisplayFirstWalkingLeg = false
    }

    private fun canMoveToLeg(
        newState: JourneyMapFocus.Leg,
        oldState: JourneyMapFocus,
        lastDepartureLeg: VibeLeg,
        firstArrivalLeg: VibeLeg
    ): Boolean {
        val leg = newState.leg
        // Two backward steps are explicitly allowed: from the first transit leg's departure POI to
        // a walking first leg, and from the last leg's arrival POI to a walking last leg.
        if (leg.transitMode == ModeOfTransport.WALKING && leg == journey.legs.firstOrNull()) {
            if (oldState == JourneyMapFocus.Poi(lastDepartureLeg.departurePoi, lastDepartureLeg)) return true
        }
        if (leg.transitMode == ModeOfTransport.WALKING && leg == journey.legs.lastOrNull()) {
            if (oldState == JourneyMapFocus.Poi(firstArrivalLeg.arrivalPoi, firstArrivalLeg)) return true
        }
        // Leg to leg follows isLegAfterOtherLeg. From a POI on the same leg, moving is allowed
        // only from that leg's departure POI.
        return when (oldState) {
            is JourneyMapFocus.Leg -> isLegAfterOtherLeg(
                journey,
                newState.leg,
                oldState.leg
            )
            is JourneyMapFocus.Poi -> if (oldState.leg.id == newState.leg.id) {
                oldState.poi == newState.leg.departurePoi
            } else {
                isLegAfterOtherLeg(journey, newState.leg, oldState.leg)
            }
        }
    }

    /**
     * POI to POI follows poiIsAfter. From a leg to a POI on the same leg, moving is allowed only
     * to its arrival POI; across legs isLegAfterOtherLeg decides.
     */
    private fun canMoveToPoi(
        newState: JourneyMapFocus.Poi,
        oldState: JourneyMapFocus
    ) = when (oldState) {
        is JourneyMapFocus.Poi -> poiIsAfter(
            journey,
            newState.leg,
            newState.poi,
            oldState.leg,
            oldState.poi
        )
        is JourneyMapFocus.Leg -> if (oldState.leg.id == newState.leg.id) {
            newState.poi == newState.leg.arrivalPoi
        } else {
            isLegAfterOtherLeg(journey, newState.leg, oldState.leg)
        }
    }

    /**
     * Determines if distance fits into a "walking leg is displayed on the map" range
     */
    private fun Double.inWalkingDistanceDisplayRange(): Boolean =
        this in WALKING_DISTANCE_RANGE

}
