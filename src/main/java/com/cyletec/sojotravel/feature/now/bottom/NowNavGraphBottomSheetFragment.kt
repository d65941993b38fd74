/*
 * Hosts the "now" screen's bottom sheet as a navigation graph. Each show method builds a direction
 * from navGraph and pushes it onto the nav host's controller. When the top fragment changes,
 * onFragmentStackChanged re-attaches the stored callbacks, sets navGraph.rootBackStackName and
 * reports the result through onNavigationFinished. The read-only properties report what is showing
 * from the current fragment's type, and some also check the sheet state. onNowStateChanged
 * forwards each state to child fragments, hides the sheet while in a journey state and shows it
 * again when a journey state ends.
 */
package com.cyletec.sojotravel.feature.now.bottom

import androidx.fragment.app.Fragment

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.fragment.bottom.NavGraphBottomSheetFragment
import com.cyletec.core.common.ConsumeNowStateChanged
import com.cyletec.core.common.NowState
import com.cyletec.core.common.extensions.isOnJourneyState
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.map.feature.nowmap.BackReason
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.journey.BaseJourneyDetail
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragment
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior

class NowNavGraphBottomSheetFragment : NavGraphBottomSheetFragment<NowBottomGraph>(),
    ConsumeNowStateChanged {
    /**
     * The callback is kept here because the fragment may not exist yet. If a HereAndNowFragment is
     * already on top, the setter hands it the callback at once; otherwise onFragmentStackChanged
     * assigns it when that fragment becomes current. Setting null also clears the callback on the
     * current fragment.
     */
    var hereAndNowFragmentCallback: HereAndNowFragmentCallback? = null
        set(value) {
            field = value
            val currentDiscoveryCallback =
                getCurrentBottomFragment() as? HereAndNowFragment
            currentDiscoveryCallback?.callback = field
        }

    /**
     * Works like hereAndNowFragmentCallback, but for DroppedInLocationFragment. It is pushed into
     * the current fragment if one is on top, and assigned in onFragmentStackChanged otherwise.
     */
    var droppedInLocationFragmentCallback: DroppedInLocationFragmentCallback? = null
        set(value) {
            field = value
            val currentDroppedInDiscoveryCallback =
                getCurrentBottomFragment() as? DroppedInLocationFragment
            currentDroppedInDiscoveryCallback?.callback = field
        }

    /**
     * Builds every direction used by the show methods and holds rootBackStackName, which
     * onFragmentStackChanged rewrites.
     */
    override val navGraph: NowBottomGraph = NowBottomGraph()

    /**
     * Called after each stack change with the new top fragment and the rootBackStackName in effect
     * after that change. It is skipped when there is no current fragment.
     */
    var onNavigationFinished: ((Fragment, String?) -> Unit)? = null

    /**
     * Maps the top fragment's type to a BackReason. Any type not listed here, HereAndNowFragment
     * included, yields UNKNOWN.
     */
    val currentBackReason: BackReason
        get() = when (val current = getCurrentBottomFragment()) {
            is JourneyDetailFragment -> BackReason.JOURNEY_PREVIEW
            is DepartureListFragment -> BackReason.DEPARTURE_LIST
            is DepartureDetailFragment -> BackReason.DEPARTURE_DETAIL
            is MobilityPreReservationFragment -> BackReason.MOBILITY_PRE_RESERVATION
            is SharedMobilityStationFragment -> BackReason.MOBILITY_STATION
            is MobilityReservationDetailFragment -> BackReason.MOBILITY_RESERVATION_DETAIL
            is SharedVehicleFragment -> BackReason.SHARED_VEHICLE_LOCATION
            is PrivateTransitPlannerBoardFragment -> BackReason.PRIVATE_JOURNEY_PLANNER
            is DroppedInLocationFragment -> BackReason.DROPPED_IN_LOCATION
            is InterModalJourneyDetailFragment -> BackReason.INTER_MODAL_JOURNEY_PREVIEW
            else -> BackReason.UNKNOWN
        }

    /**
     * Unlike isPrivateTransitShowing and isSharedMobilityStationBoardShowing, this also requires
     * the sheet not to be hidden.
     */
    val isHereAndNowShowing: Boolean
        get() = getCurrentBottomFragment() is HereAndNowFragment && currentState != BottomSheetBehavior.STATE_HIDDEN

    val isSharedVehicleLocationBoardShowing: Boolean
        get() = getCurrentBottomFragment() is SharedVehicleFragment && currentState != BottomSheetBehavior.STATE_HIDDEN

    val isPrivateTransitShowing: Boolean
        get() = getCurrentBottomFragment() is PrivateTransitPlannerBoardFragment

    val isSharedMobilityStationBoardShowing: Boolean
        get() = getCurrentBottomFragment() is SharedMobilityStationFragment

    /**
     * True for either journey detail type. Each check calls getCurrentBottomFragment separately.
     */
    val isJourneyDetailShowing: Boolean
        get() = getCurrentBottomFragment() is JourneyDetailFragment || getCurrentBottomFragment() is InterModalJourneyDetailFragment

    /**
     * Reads navHostFragment.currentFragment directly and returns null when that fragment is not a
     * BaseJourneyDetail.
     */
    fun showingJourney(): VibeJourney? =
        (navHostFragment.currentFragment as? BaseJourneyDetail)?.vibeJourney

    /**
     * The state seen on the previous onNowStateChanged call. It is null before the first call, and
     * there it counts like a journey state, so the first non-journey state can show the hidden
     * sheet.
     */
    private var nowState: NowState? = null

    fun resetToParentScreen() {
        // Pops back to the parent screen right away rather than deferring the pop.
        navHostFragment.navController.popToParent(immediate = true)
    }

    fun showJourneyDetail(
        journey: VibeJourney,
        journeyDetailCallback: JourneyDetailFragment.JourneyDetailCallback,
        fromScreenName: JourneyDetailFragment.ScreenNavigateToJourneyDetail,
        showReason: JourneyDetailFragment.ShowReason
    ) {
        // Pushes a new destination, so back navigation returns to whatever was on top before.
        navHostFragment.navController.navigateTo(
            direction = navGraph.createJourneyDetailDirection(
                journey = journey,
                journeyDetailCallback = journeyDetailCallback,
                fromScreenName = fromScreenName,
                showReason = showReason
            )
        )
    }

    fun showInterModalJourneyDetail(
        journey: VibeJourney,
        interModalJourneyDetailCallback: InterModalJourneyDetailFragment.InterModalJourneyDetailCallback
    ) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createInterModalJourneyDetailDirection(
                journey = journey,
                interModalJourneyDetailCallback = interModalJourneyDetailCallback
            )
        )
    }

    fun showJourneyPreviewTransportTrip(leg: VibeLeg, serviceName: String?) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createJourneyPreviewTransportTripDirection(
                leg = leg,
                label = serviceName
            )
        )
    }

    fun showStationBoard(stop: Stop) {
        // Both analytics calls run on every call, before navigating, with the stop's id as
        // station_id.
        Analytics.trackScreen("departure_board")
        Analytics.withTracker(Analytics.ETracker.VIBE)
            .trackEvent(
                "here_now_tapped_departure_board",
                values = mapOf("station_id" to stop.id)
            )
        navHostFragment.navController.navigateTo(navGraph.createStationBoardDirection(stop))
    }

    fun showDepartureInterModal(departures: List<Departure>, leg: VibeLeg, directionInstruction: String) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createDepartureInterModalDirection(
                departures = departures,
                leg = leg,
                directionInstruction = directionInstruction
            )
        )
    }

    fun showStationDepartureDetail(stop: Stop, departure: StationDeparture) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createDepartureDetailDirection(
                stop = stop,
                departure = departure
            )
        )
    }

    /**
     * The optional values go into the direction unchanged; privateTransitJourney is passed as
     * replacementPrivateTransitJourney.
     */
    fun showSharedVehicle(
        sharedVehicleLocation: SharedVehicleLocation,
        callback: ShareVehicleFragmentCallback? = null,
        journey: ReplacementVibeJourney? = null,
        privateTransitJourney: PrivateTransitJourney? = null
    ) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createSharedVehicleDirection(
                sharedVehicleLocation = sharedVehicleLocation,
                callback = callback,
                journey = journey,
                replacementPrivateTransitJourney = privateTransitJourney
            )
        )
    }

    fun showSharedMobilityBoard(
        mobilityStation: MobilityStation,
        replacementVibeJourney: ReplacementVibeJourney? = null,
        privateTransitJourney: PrivateTransitJourney? = null
    ) {
        // Either journey may be null; both are handed to the direction as given.
        navHostFragment.navController.navigateTo(
            direction = navGraph.createSharedMobilityBoardDirection(
                mobilityStation = mobilityStation,
                replacementJourney = replacementVibeJourney,
                privateTransitJourney = privateTransitJourney
            )
        )
    }

    fun showDroppedInLocation(droppedInLocation: LatLng, mapZoom: Float) {
        // The zoom is passed along so the dropped-in board receives the map zoom at the time of
        // the drop.
        navHostFragment.navController.navigateTo(
            direction = navGraph.createDroppedInLocationDirection(
                droppedInLocation = droppedInLocation,
                zoom = mapZoom
            )
        )
    }

    fun showPreReservation(mobilityStation: MobilityStation) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createPreReservation(
                mobilityStation = mobilityStation
            )
        )
    }

    fun showReservationDetail(reservationId: String) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createReservationDetail(reservationId = reservationId)
        )
    }

    /**
     * Updates the showing journey in place without navigating. Nothing happens when the top
     * fragment is not a BaseJourneyDetail.
     */
    fun updateShowingJourney(vibeJourney: VibeJourney, showReason: JourneyDetailFragment.ShowReason) {
        (navHostFragment.currentFragment as? BaseJourneyDetail)?.updateJourneyData(vibeJourney, showReason)
    }

    fun keepSingleJourneyDetail() {
        // Delegates to keepSingleTopFragment, with JourneyDetailFragment as the fragment type.
        navHostFragment.navController.keepSingleTopFragment(JourneyDetailFragment::class.java)
    }

    fun showPrivateTransitPlanner(
        privateTransitItem: PrivateTransitItem,
        updateJourney: Boolean,
        callback: PrivateTransitPlannerBoardFragmentCallback
    ) {
        // updateJourney is passed as isFromJourneyResult.
        navHostFragment.navController.navigateTo(
            direction = navGraph.createPrivateTransitPlannerDirection(
                privateTransitItem = privateTransitItem,
                isFromJourneyResult = updateJourney,
                callback = callback
            )
        )
    }

    fun showRHBookingPreview(journey: VibeJourney, callback: RHBookingPreviewFragment.Callback) {
        navHostFragment.navController.navigateTo(
            direction = navGraph.createRHBookingPreviewDirection(
                journey = journey,
                callback = callback
            )
        )
    }

    override fun onFragmentStackChanged(current: Fragment?) {
        // Dragging is re-enabled on every stack change before the type checks run. A destination
        // that needs dragging off has to turn it off again after it becomes current.
        bottomSheetStateController.isAllowDragAction = true
        when (current) {
            is HereAndNowFragment -> {
                current.callback = hereAndNowFragmentCallback
                // The root name is cleared here. Fragment types not matched below leave the
                // previous rootBackStackName in place.
                navGraph.rootBackStackName = null
            }
            is DroppedInLocationFragment -> {
                current.callback = droppedInLocationFragmentCallback
                // The dropped-in board receives its callback only here, or through the property
                // setter while it is on top.
                navGraph.rootBackStackName = "dropped_in_location_board"
            }
            is PrivateTransitPlannerBoardFragment -> {
                navGraph.rootBackStackName = "stack_name_private_journey_planner"
            }
            is JourneyDetailFragment -> {
                navGraph.rootBackStackName = "journey_board"
            }
        }
        // A null current fragment returns early, after dragging has already been re-enabled, so
        // the listener is not called.
        onNavigationFinished?.invoke(current ?: return, navGraph.rootBackStackName)
    }

    override fun onNowStateChanged(state: NowState) {
        // Forwards the state to every child fragment that implements ConsumeNowStateChanged, not
        // only the one on top. This runs before the sheet's own visibility is decided.
        navHostFragment.childFragmentManager.fragments.forEach { fragment ->
            (fragment as? ConsumeNowStateChanged)?.onNowStateChanged(state)
        }

        val isOnJourneyMode = state.isOnJourneyState()
        if (isOnJourneyMode) {
            hideBottomSheetLayout()
        } else {
            val previousState = this.nowState
            // Example: previous state null and sheet hidden, so the sheet is shown. Previous state
            // not a journey state and sheet hidden by the user, so it stays hidden. Previous state
            // a journey state but sheet already visible, so nothing happens.
            if ((previousState == null || previousState.isOnJourneyState()) && bottomSheetStateController.state == BottomSheetBehavior.STATE_HIDDEN) {
                showBottomSheetView()
            }
        }
        // Stored last so that the check above compares against the state from the prior call.
        this.nowState = state
    }
}
