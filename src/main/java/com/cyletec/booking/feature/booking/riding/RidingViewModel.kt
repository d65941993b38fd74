package com.cyletec.booking.feature.booking.riding

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.booking.extensions.toLatLng
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamRental
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.utils.toDate
import com.google.android.gms.maps.model.LatLng

import java.util.Date

/**
 * The ride screen's state: the order the state machine monitors, the journeys that were bound to
 * it when the rental started, and a reservation that has started in the meantime.
 */
class RidingViewModel(
    private val upstreamClient: dagger.Lazy<UpstreamClient>,
    private val bookingRepo: BookingPreferenceRepository
) : BaseViewModel() {

    /** The order being ridden, or null once the state machine stopped monitoring it. */
    val currentMonitoringOrder: UpstreamOrder?
        get() = upstreamClient.get().machine.monitoringOrder

    /** Where the monitored rental started, or null when it carries no rental details. */
    val startedLocation: LatLng?
        get() = (currentMonitoringOrder?.rentalDetails as? UpstreamRental)?.startedAtLocation?.toLatLng()

    /** The order the screen shows: the monitored one, or the one kept in the saved state. */
    val lastSavedStateOrder: LiveData<UpstreamOrder> = MutableLiveData()
    val bindingReplacementJourney: LiveData<ReplacementVibeJourney> = MutableLiveData()
    val bindingPrivateTransitJourney: LiveData<PrivateTransitJourney> = MutableLiveData()
    val mobilityReservationStarted: LiveData<UpstreamOrder> = MutableLiveData()

    init {
        currentMonitoringOrder?.let { lastSavedStateOrder.asMutable()?.postValue(it) }
    }

    /** Posts the stored journeys that are bound to the monitored order; others are left out. */
    fun fetchBindings() {
        val orderId = currentMonitoringOrder?.orderId ?: return
        bookingRepo.bindingReplacementJourney?.takeIf { it.bindingOrderId == orderId }
            ?.let { bindingReplacementJourney.asMutable()?.postValue(it) }
        bookingRepo.bindingPrivateTransitJourney?.takeIf { it.bindingOrderId == orderId }
            ?.let { bindingPrivateTransitJourney.asMutable()?.postValue(it) }
    }

    /**
     * Posts the latest reservation whose start time has passed, once per reservation: the flag
     * is stored before posting, as the main screen does for the same dialog.
     */
    fun checkForStartedReservation() {
        upstreamClient.get().machine.reservations.lastOrNull { order ->
            (order.rentalDetails as? MobilityReservationDetail)?.startTime?.toDate()?.before(Date()) == true
        }?.takeIf { !bookingRepo.hasShownReservationStarted(it.orderId) }?.let {
            bookingRepo.setHasShownReservationStarted(it.orderId, true)
            mobilityReservationStarted.asMutable()?.postValue(it)
        }
    }

    fun saveState(outState: Bundle) {
        currentMonitoringOrder?.let { outState.putParcelable(KEY_SAVED_ORDER, it) }
    }

    fun restoreState(savedInstanceState: Bundle) {
        savedInstanceState.getParcelable<UpstreamOrder>(KEY_SAVED_ORDER)?.let {
            lastSavedStateOrder.asMutable()?.postValue(it)
        }
    }

    companion object {
        private const val KEY_SAVED_ORDER = "riding_saved_order"
    }
}
