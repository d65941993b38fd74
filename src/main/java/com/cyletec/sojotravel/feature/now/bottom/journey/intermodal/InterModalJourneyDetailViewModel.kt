/*
 * Builds the ordered timeline of items shown for an intermodal journey and loads upcoming
 * departures for its public transit legs. constructInterModalJourneyData turns the journey's legs
 * into typed items, adds change and address markers, tags the first and last items and publishes
 * the list through interModalJourney. getUpcomingDepartures reads that published list, so it does
 * nothing until the timeline has been built. It queries the repository once per public leg and
 * posts each filtered result. The first result with top departures starts a minutely task that
 * emits refresh signals until onCleared stops it.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.common.extensions.sdk.toStopInterModalParam
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.data.model.intermodal.InterModalAddressPoint
import com.cyletec.sojotravel.data.model.intermodal.InterModalChangeLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalDrivingLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalPublicTransitLeg
import com.cyletec.sojotravel.data.model.intermodal.InterModalWalkingLeg
import com.cyletec.sojotravel.data.model.intermodal.LegType
import com.cyletec.sojotravel.data.model.intermodal.UpComingDeparturesInformation
import com.cyletec.sojotravel.data.repository.StationRepository
import com.cyletec.sojotravel.extensions.vibesdk.isInThePast
import com.cyletec.sojotravel.extensions.vibesdk.isWithin24H
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.vibesdk.isPrivateTransitLeg
import com.cyletec.utils.extensions.vibesdk.isPublicTransitLeg
import com.cyletec.utils.extensions.vibesdk.isWalkingLeg
import com.cyletec.utils.extensions.vibesdk.latLng
import com.cyletec.utils.impls.MinutelyTask

open class InterModalJourneyDetailViewModel(
    private val departureRepo: StationRepository
) : BaseViewModel() {
    companion object {
        /**
         * Caps how many same-service departures getTopDepartures returns for a leg.
         */
        private const val LIMIT_TOP_NUMBER_DEPARTURE = 3
    }
    private val _navigateToOnBoardingFlow = MutableLiveData<Boolean>()
    private val _bookingJourney = MutableLiveData<Boolean>()
    private val _interModalJourney = MutableLiveData<List<InterModalLeg>>()
    private val _upcomingDepartureInfo = MutableLiveData<UpComingDeparturesInformation>()
    private val _refreshDepartureTime = MutableLiveData<Boolean>()

    /**
     * Emits true on every tick, so observers treat refreshDepartureTime as a repeated signal
     * rather than as a changing state.
     */
    internal val refreshDepartureTimeTask : MinutelyTask = object : MinutelyTask(){
        override fun onRunJob() {
           _refreshDepartureTime.value = true
        }
    }

    val navigateToOnBoardingFlow: LiveData<Boolean> get() = _navigateToOnBoardingFlow
    val bookingJourney: LiveData<Boolean> get() = _bookingJourney
    val interModalJourney: LiveData<List<InterModalLeg>> get() = _interModalJourney
    val upcomingDepartureInfo: LiveData<UpComingDeparturesInformation> get() = _upcomingDepartureInfo
    val refreshDepartureTime: LiveData<Boolean> get() = _refreshDepartureTime

    internal fun filterProperDepartures(
        leg: VibeLeg,
        list : List<Departure>
    ): List<Departure> {
        // Drops past departures, departures more than 24 hours ahead and those with a different
        // transit mode, then sorts by actual departure time so the two helpers below see the
        // soonest first.
        return list.filter { !it.isInThePast() && it.isWithin24H() && it.transitMode == leg.transitMode }
            .sortedBy { it.actualDepartureTimestamp }
    }
    internal fun getServiceNames(list : List<Departure>, leg : VibeLeg) : List<ServiceNameDataHolder> {
        // Keeps one entry per other service, the earliest when the input is sorted; a null short
        // name on the leg counts as a match for null-named departures, which are then excluded
        // here.
        return list.filter { it.transitDetails?.serviceShortName != leg.transitDetails?.serviceShortName }
            .distinctBy { it.transitDetails?.serviceShortName }
            .map { ServiceNameDataHolder.fromDeparture(it) }
    }
    internal fun getTopDepartures( list : List<Departure>, leg : VibeLeg) : List<Departure> {
        // Same-service departures only, so with five sorted matches the three soonest are
        // returned.
        return list.filter { it.transitDetails?.serviceShortName == leg.transitDetails?.serviceShortName }
            .take(LIMIT_TOP_NUMBER_DEPARTURE)
    }
    private fun shouldAppendChangeLeg(leg: InterModalLeg, nextLeg: InterModalLeg): Boolean {
        // A change marker is only placed between two vehicle legs; a walking leg between them
        // suppresses it.
        return (leg is InterModalDrivingLeg || leg is InterModalPublicTransitLeg)
                && (nextLeg is InterModalDrivingLeg || nextLeg is InterModalPublicTransitLeg)
    }
    fun constructInterModalJourneyData(journey: VibeJourney) {
        val legs = mutableListOf<InterModalLeg>()
        // Legs matching none of the three kinds are left out of the timeline.
        journey.legs.forEach { leg ->
            when {
                leg.isPrivateTransitLeg() -> legs.add(InterModalDrivingLeg(leg))
                leg.isPublicTransitLeg() -> legs.add(InterModalPublicTransitLeg(leg))
                leg.isWalkingLeg() -> legs.add(InterModalWalkingLeg(leg))
            }
        }
        // Insertions go into a copy so the indices used while iterating legs never shift; if no
        // leg was kept, first() below throws on the empty list.
        val legsWithChanges = ArrayList(legs)
        legs.forEachIndexed { index, leg ->
            if (index < legs.size - 1 && shouldAppendChangeLeg(leg, legs[index + 1])) {
                val legData = when (leg) {
                    is InterModalDrivingLeg -> leg.leg
                    else -> (leg as InterModalPublicTransitLeg).leg
                }
                // The position is looked up in the grown list, e.g. [drive, transit, walk] becomes
                // [drive, change, transit, walk] after index 0, and transit to walk adds nothing.
                val insertIndex = legsWithChanges.indexOf(leg) + 1
                // The marker sits at the arrival point of the earlier vehicle leg.
                legsWithChanges.add(insertIndex, InterModalChangeLeg(legData.arrivalPoi.latLng))
            }
        }
        //Append address point when the first & last legs are walking legs
        if (legsWithChanges.first() is InterModalWalkingLeg) {
            legsWithChanges.add(0, InterModalAddressPoint(journey.departurePoi.name))
        }
        if (legsWithChanges.last() is InterModalWalkingLeg) {
            legsWithChanges.add(InterModalAddressPoint(journey.arrivalPoi.name))
        }
        //Set departure leg & arrival leg to make correspondingly timeline markers
        legsWithChanges.first().legType = LegType.DEPARTURE_LEG
        // With a single item it is first tagged DEPARTURE_LEG and then overwritten as ARRIVAL_LEG.
        legsWithChanges.last().legType = LegType.ARRIVAL_LEG
        _interModalJourney.value = legsWithChanges
    }

    fun getUpcomingDepartures() {
        // Without a built timeline no request is made.
        this.interModalJourney.value?.let {
            val publicLegs = it.filterIsInstance<InterModalPublicTransitLeg>().map { it.leg }
            // Shared by every subscription created in this call, so only the first qualifying
            // result starts the task.
            var isHavingDepartures = false
            // Each request's result arrives on its own and is posted separately, tagged with its
            // leg id for the observer.
            publicLegs.forEachIndexed { index, leg ->
                val observable = departureRepo.getDepartureInformation(
                    stop = leg.toStopInterModalParam,
                    timeFrom = leg.departureTimestamp
                )
                    .map { departureBoard ->
                        val properDepartures = filterProperDepartures(leg, departureBoard.departures)
                        UpComingDeparturesInformation(
                            leg.id,
                            getTopDepartures(properDepartures, leg),
                            getServiceNames(properDepartures, leg),
                            properDepartures
                        )
                    }
                    .compose(applySingleSchedulers())
                untilCleared(
                    observable.subscribeSuccess {
                        // The minutely refresh starts once, from the first callback that has
                        // top departures.
                        if (it.topDepartures.isNotEmpty() && !isHavingDepartures) {
                            isHavingDepartures = true
                            refreshDepartureTimeTask.start()
                        }
                        // postValue hands the value to the main thread, unlike the direct value
                        // assignments elsewhere in this class.
                        _upcomingDepartureInfo.postValue(it)
                    }
                )
            }
        }
    }

    /**
     * Only emits the booking signal; subclasses can override this to act on the journey.
     */
    open fun onBookingJourney(vibeJourney: VibeJourney) {
        _bookingJourney.value = true
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the ticks so no refresh signal is emitted once the ViewModel is cleared.
        refreshDepartureTimeTask.stop()
    }
}
