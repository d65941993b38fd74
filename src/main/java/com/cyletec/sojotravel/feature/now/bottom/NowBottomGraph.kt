/*
 * Builds the NavDirection values that open each screen of the now bottom area, one factory method
 * per screen, with getRootDirection supplying HereAndNowFragment as the start. Each factory pairs
 * a fragment class with a unique id and an argument object from that fragment's own newArgument or
 * newArguments helper. Screens that need a callback get it through a lambda that type-checks the
 * created instance and sets a field on it, so callbacks never travel in the arguments. Most
 * factories read the mutable rootBackStackName at call time, so it must be assigned before
 * building directions that should carry it.
 */
package com.cyletec.sojotravel.feature.now.bottom

import com.cyletec.core.achitecture.fragment.nav.NavDirection
import com.cyletec.core.achitecture.fragment.nav.NavGraph
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalFragment
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragment
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.CitiBikeStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.NextBikeStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.PubliBikeStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment
import com.cyletec.sojotravel.feature.now.bottom.transporttrip.TransportTripFragment
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.gms.maps.model.LatLng

/**
 * Apart from rootBackStackName the class holds no state, and every factory call constructs a new
 * NavDirection.
 */
@GeneratedJacocoIgnore
class NowBottomGraph : NavGraph {

    /**
     * Root entry with no arguments, no instance setup and null in the slot that other factories
     * fill with rootBackStackName or a board id; its id constant is private, so only this graph
     * produces it.
     */
    override fun getRootDirection(): NavDirection = NavDirection(
        HereAndNowFragment::class.java,
        UNIQUE_NOW_BOTTOM_GRAPH_ROOT,
        null,
        null,
        true,
        null,
        false
    )

    /**
     * Null until a caller assigns it. Every factory except the root, departure detail and
     * pre-reservation copies the current value when called, so changing it later does not alter
     * directions already built.
     */
    var rootBackStackName: String? = null

    /**
     * Puts UNIQUE_ID_STATION_BOARD where most factories put rootBackStackName, the same id that
     * createStationBoardDirection registers, linking the detail by id to the station board entry.
     */
    fun createDepartureDetailDirection(
        stop: Stop,
        departure: StationDeparture
    ): NavDirection = NavDirection(
        DepartureDetailFragment::class.java,
        UNIQUE_ID_DEPARTURE_DETAIL,
        DepartureDetailFragment.newArgument(stop, departure),
        null,
        true,
        UNIQUE_ID_STATION_BOARD,
        false
    )

    /**
     * Station board for a single stop; its id is the one createDepartureDetailDirection refers to.
     */
    fun createStationBoardDirection(
        stop: Stop
    ): NavDirection = NavDirection(
        DepartureListFragment::class.java,
        UNIQUE_ID_STATION_BOARD,
        DepartureListFragment.newArgument(stop),
        null,
        true,
        rootBackStackName,
        false
    )

    /**
     * Both optional journeys default to null and are forwarded unchanged, and the argument builder
     * is always SharedMobilityStationFragment.newArguments, whichever subclass the when picks.
     */
    fun createSharedMobilityBoardDirection(
        mobilityStation: MobilityStation,
        replacementJourney: ReplacementVibeJourney? = null,
        privateTransitJourney: PrivateTransitJourney? = null
    ): NavDirection {
        // The mobility service's source id picks the station board; unknown sources use the generic one
        val (fragment, stationBoardId) = when (mobilityStation.mobilityService?.sourceId) {
            // A null mobilityService gives a null sourceId and lands in the else branch, which
            // maps to the same pair as MOBILITY_ID; a station whose source id equals PUBLI_BIKE_ID
            // opens PubliBikeStationFragment under UNIQUE_ID_PUBLI_BIKE_STATION_BOARD.
            MOBILITY_ID -> MobilityStationFragment::class.java to UNIQUE_ID_MOBILITY_STATION_BOARD
            PUBLI_BIKE_ID -> PubliBikeStationFragment::class.java to UNIQUE_ID_PUBLI_BIKE_STATION_BOARD
            NEXT_BIKE_ID -> NextBikeStationFragment::class.java to UNIQUE_ID_NEXT_BIKE_STATION_BOARD
            CITI_BIKE_ID -> CitiBikeStationFragment::class.java to UNIQUE_ID_CITI_BIKE_STATION_BOARD
            else -> MobilityStationFragment::class.java to UNIQUE_ID_MOBILITY_STATION_BOARD
        }

        // The pair's first half becomes the fragment class and the second the unique id, so each
        // source gets its own id while all share one argument format.
        return NavDirection(
        fragment,
        stationBoardId,
        SharedMobilityStationFragment.newArguments(mobilityStation, replacementJourney, privateTransitJourney),
        null,
        true,
        rootBackStackName,
        false
    )
    }

    /**
     * Builds arguments from the station alone and always passes UNIQUE_ID_MOBILITY_STATION_BOARD
     * in the slot where most factories put rootBackStackName, whichever source-specific id the
     * station board was opened under.
     */
    fun createPreReservation(
        mobilityStation: MobilityStation
    ): NavDirection = NavDirection(
        MobilityPreReservationFragment::class.java,
        UNIQUE_ID_MOBILITY_PRE_RESERVATION,
        SharedMobilityStationFragment.newArguments(mobilityStation),
        null,
        true,
        UNIQUE_ID_MOBILITY_STATION_BOARD,
        false
    )

    /**
     * The callback is optional; when it is null the lambda still runs and assigns null to
     * shareVehicleFragmentCallback. The journeys go into the arguments, the callback only onto the
     * instance.
     */
    fun createSharedVehicleDirection(
        sharedVehicleLocation: SharedVehicleLocation,
        callback: ShareVehicleFragmentCallback? = null,
        journey: ReplacementVibeJourney? = null,
        replacementPrivateTransitJourney: PrivateTransitJourney? = null
    ): NavDirection = NavDirection(
        SharedVehicleFragment::class.java,
        UNIQUE_ID_SHARED_VEHICLE,
        SharedVehicleFragment.newArgument(sharedVehicleLocation, journey, replacementPrivateTransitJourney),
        { if (it is SharedVehicleFragment) it.shareVehicleFragmentCallback = callback },
        true,
        rootBackStackName,
        false
    )

    /**
     * Carries the coordinate and zoom level in the fragment's arguments; its id constant is
     * public.
     */
    fun createDroppedInLocationDirection(
        droppedInLocation: LatLng,
        zoom: Float
    ): NavDirection = NavDirection(
        DroppedInLocationFragment::class.java,
        UNIQUE_ID_DROPPED_IN_LOCATION_BOARD,
        DroppedInLocationFragment.newArgument(droppedInLocation, zoom),
        null,
        true,
        rootBackStackName,
        false
    )

    /**
     * Shares UNIQUE_ID_JOURNEY_BOARD with journey detail, inter-modal detail, RH booking preview
     * and departure inter-modal; label may be null and is passed as is.
     */
    fun createJourneyPreviewTransportTripDirection(
        leg: VibeLeg,
        label: String?
    ): NavDirection = NavDirection(
        TransportTripFragment::class.java,
        UNIQUE_ID_JOURNEY_BOARD,
        TransportTripFragment.newArguments(leg, label),
        null,
        true,
        rootBackStackName,
        false
    )

    /**
     * showReason defaults to PREVIEW_BOOKMARK. Journey, reason and origin screen go into arguments
     * while the callback is set on the instance. This and the inter-modal detail are the only
     * directions passing true as the final flag.
     */
    fun createJourneyDetailDirection(
        journey: VibeJourney,
        journeyDetailCallback: JourneyDetailFragment.JourneyDetailCallback,
        fromScreenName: JourneyDetailFragment.ScreenNavigateToJourneyDetail,
        showReason: JourneyDetailFragment.ShowReason = JourneyDetailFragment.ShowReason.PREVIEW_BOOKMARK
    ): NavDirection = NavDirection(
        JourneyDetailFragment::class.java,
        UNIQUE_ID_JOURNEY_BOARD,
        JourneyDetailFragment.newArgument(journey, showReason, fromScreenName),
        { if (it is JourneyDetailFragment) it.journeyDetailCallback = journeyDetailCallback },
        true,
        rootBackStackName,
        true
    )

    /**
     * Uses a safe cast instead of an is check, with the same effect: an instance of another type
     * leaves the callback unset.
     */
    fun createInterModalJourneyDetailDirection(
        journey: VibeJourney,
        interModalJourneyDetailCallback: InterModalJourneyDetailFragment.InterModalJourneyDetailCallback
    ): NavDirection = NavDirection(
        InterModalJourneyDetailFragment::class.java,
        UNIQUE_ID_JOURNEY_BOARD,
        InterModalJourneyDetailFragment.newArgument(journey),
        { (it as? InterModalJourneyDetailFragment)?.interModalJourneyDetailCallback = interModalJourneyDetailCallback },
        true,
        rootBackStackName,
        true
    )

    /**
     * Needs no callback; the reservation id string is the only argument.
     */
    fun createReservationDetail(reservationId: String): NavDirection = NavDirection(
        MobilityReservationDetailFragment::class.java,
        UNIQUE_ID_MOBILITY_RESERVATION_DETAIL,
        MobilityReservationDetailFragment.newArguments(reservationId),
        null,
        true,
        rootBackStackName,
        false
    )

    /**
     * Passes null as the second value to newArgument; the callback is attached to the instance
     * afterwards by the lambda.
     */
    fun createRHBookingPreviewDirection(
        journey: VibeJourney,
        callback: RHBookingPreviewFragment.Callback
    ): NavDirection = NavDirection(
        RHBookingPreviewFragment::class.java,
        UNIQUE_ID_JOURNEY_BOARD,
        RHBookingPreviewFragment.newArgument(journey, null),
        { if (it is RHBookingPreviewFragment) it.callback = callback },
        true,
        rootBackStackName,
        false
    )

    /**
     * Departures, leg and instruction text all travel in the arguments, and no instance setup is
     * done.
     */
    fun createDepartureInterModalDirection(
        departures: List<Departure>,
        leg: VibeLeg,
        directionInstruction: String
    ): NavDirection = NavDirection(
        DepartureInterModalFragment::class.java,
        UNIQUE_ID_JOURNEY_BOARD,
        DepartureInterModalFragment.newArgument(departures, leg, directionInstruction),
        null,
        true,
        rootBackStackName,
        false
    )

    /**
     * Only the item goes into arguments; isFromJourneyResult and the callback are written onto the
     * instance by the lambda, and the id is the public STACK_NAME_PRIVATE_JOURNEY_PLANNER
     * constant.
     */
    fun createPrivateTransitPlannerDirection(
        privateTransitItem: PrivateTransitItem,
        isFromJourneyResult: Boolean,
        callback: PrivateTransitPlannerBoardFragmentCallback
    ): NavDirection = NavDirection(
        PrivateTransitPlannerBoardFragment::class.java,
        STACK_NAME_PRIVATE_JOURNEY_PLANNER,
        PrivateTransitPlannerBoardFragment.newArguments(privateTransitItem),
        {
            (it as? PrivateTransitPlannerBoardFragment)?.apply {
                // Inside apply, this is the fragment, so this.callback and
                // this.isFromJourneyResult name its properties, while the right-hand sides are the
                // method parameters of the same names.
                this.callback = callback
                this.isFromJourneyResult = isFromJourneyResult
            }
        },
        true,
        rootBackStackName,
        false
    )

    /**
     * Ids keep each screen distinct. UNIQUE_ID_JOURNEY_BOARD, UNIQUE_ID_DROPPED_IN_LOCATION_BOARD
     * and STACK_NAME_PRIVATE_JOURNEY_PLANNER are public; the rest are private to this graph.
     */
    companion object {
        const val UNIQUE_ID_JOURNEY_BOARD = "journey_board"
        private const val UNIQUE_NOW_BOTTOM_GRAPH_ROOT: String = "unique_now_bottom_graph_root"
        private const val UNIQUE_ID_DEPARTURE_DETAIL: String = "departure_detail_board"
        private const val UNIQUE_ID_STATION_BOARD: String = "station_board"
        private const val UNIQUE_ID_MOBILITY_STATION_BOARD: String = "mobility_station_board"
        private const val UNIQUE_ID_PUBLI_BIKE_STATION_BOARD: String = "publi_bike_station_board"
        private const val UNIQUE_ID_NEXT_BIKE_STATION_BOARD: String = "next_bike_station_board"
        private const val UNIQUE_ID_CITI_BIKE_STATION_BOARD: String = "citi_bike_station_board"
        private const val UNIQUE_ID_MOBILITY_PRE_RESERVATION: String = "mobility_pre_reservation"
        private const val UNIQUE_ID_MOBILITY_RESERVATION_DETAIL: String = "mobility_reservation_detail"
        const val UNIQUE_ID_DROPPED_IN_LOCATION_BOARD: String = "dropped_in_location_board"
        private const val UNIQUE_ID_SHARED_VEHICLE = "shared_vehicle"
        // Compared with the mobility service sourceId by string equality in
        // createSharedMobilityBoardDirection; a sourceId matching none of these falls back to the
        // generic mobility board.
        private const val MOBILITY_ID = "111"
        private const val PUBLI_BIKE_ID = "112"
        private const val NEXT_BIKE_ID = "122"
        private const val CITI_BIKE_ID = "NYC"

        const val STACK_NAME_PRIVATE_JOURNEY_PLANNER = "stack_name_private_journey_planner"
    }
}
