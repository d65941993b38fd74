/*
 * Drives a ride-hailing booking card by reading the active booking from preferences, fetching its
 * reservation status, and reverse-geocoding the leg's departure and arrival points into LiveData
 * for the view. onViewCreated posts LOADING and starts one status fetch plus both geocodes. Every
 * successful status passes through fetchTaxiReservationStatus's doOnSuccess, which picks the
 * screen step. A completed booking shows DRIVER_INFO and stops polling, a state with no name shows
 * a waiting step, and any other state shows DRIVER_INFO. Polling starts after the first fetch, and
 * all subscriptions are registered with untilCleared.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.model.rhbooking.BookingInfo
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.googledirection.GoogleClient
import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.rhbooking.data.model.BookingReservation
import com.cyletec.rhbooking.data.repository.RHBookingRepository
import com.cyletec.rhbooking.extensions.isBookingCompleted
import com.cyletec.utils.extensions.common.applyFlowableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.getIntervalSchedulers
import com.cyletec.utils.extensions.common.justSubscribe
import com.cyletec.utils.extensions.common.postValue
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.common.value
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.cyletec.utils.extensions.vibesdk.isPreBookingPrivateTransit
import dagger.Lazy
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PrivateLegCardViewModel(
    private val bookingRepository: RHBookingRepository,
    private val preferencesRepository: PreferencesRepository,
    private val googleClient: Lazy<GoogleClient>
) : BaseViewModel() {

    private var autoFetchBookingStatus: Disposable? = null
    val showLoading: LiveData<Boolean> = MutableLiveData()
    val bookingReservation: LiveData<BookingReservation> = MutableLiveData()
    val departureAddress: LiveData<GeoCodingResponse> = MutableLiveData()
    val arrivalAddress: LiveData<GeoCodingResponse> = MutableLiveData()
    val screenStep: LiveData<BookingScreenStep> = MutableLiveData()

    fun onViewCreated() {
        // Without a stored booking nothing is posted and no request starts, because currentVibeLeg
        // would throw.
        if (activeBooking == null) return
        postValue(screenStep, BookingScreenStep.LOADING)

        // The status fetch and the two geocodes run in parallel and may complete in any order.
        getTaxiReservationStatus(currentVibeLeg, activeBooking!!.reservationId)
        fetchDepartureAddress()
        fetchArrivalAddress()
    }

    private fun adjustScreenStep(it: BookingReservation) {
        when {
            // A missing state and a state without a name are treated alike, meaning no driver is
            // assigned yet.
            it.state?.name == null -> {
                // Uses the stored booking, or else one built from this reservation's id.
                val bookingInfo = activeBooking
                    ?: BookingInfo(reservationId = it.reservationId, bookingLeg = currentVibeLeg)
                postValue(
                    screenStep,
                    when {
                        // Pre-booked private transit shows PRE_BOOKING_CONFIRMING, and every other
                        // leg shows WAITING_DRIVER.
                        isPreBookingPrivateTransit(bookingLeg = bookingInfo.bookingLeg) -> BookingScreenStep
                            .PRE_BOOKING_CONFIRMING

                        else -> BookingScreenStep.WAITING_DRIVER
                    }
                )
            }
            else -> {
                // The reservation is posted before the step so observers of DRIVER_INFO already
                // have driver data.
                postValue(bookingReservation, it)
                postValue(screenStep, BookingScreenStep.DRIVER_INFO)
            }
        }
    }

    // Polls the booking status every 5 seconds; the poll is disposed once the booking is completed.
    private fun autoFetchBookingStatus(vibeLeg: VibeLeg, reservationId: String) {
        // Only one poll runs, because any earlier one is disposed before a new one starts.
        autoFetchBookingStatus?.dispose()

        val interval = getIntervalSchedulers(period = 5, unit = TimeUnit.SECONDS)

        // The Disposable is kept in the field so that fetchTaxiReservationStatus can stop the poll
        // from within a tick.
        autoFetchBookingStatus = untilCleared(
            interval.compose(applyFlowableSchedulers())
                .subscribeSuccess {
                    // onErrorReturn comes after doOnSuccess, so a failed tick posts nothing and
                    // the interval keeps running. Each tick starts its own fetch and does not wait
                    // for the previous one.
                    untilCleared(
                        fetchTaxiReservationStatus(vibeLeg, reservationId)
                            .onErrorReturn { BookingReservation(reservationId, null, null, null, null, null) }
                            .justSubscribe()
                    )
                }
        )
    }

    private fun fetchArrivalAddress() {
        val to = currentVibeLeg.arrivalPoi

        // The request passes the point's coordinates, the device language and the point's name. A
        // failure is only logged, so arrivalAddress stays unset.
        val reservedGeoCoding = googleClient.get().reservedGeoCoding(
            to.getLatLng(),
            Locale.getDefault().language,
            to.name
        )
        untilCleared(
            reservedGeoCoding
                .compose(applySingleSchedulers())
                .subscribe(
                    { value(arrivalAddress, it) },
                    { Timber.e(it) }
                )
        )
    }

    private fun fetchDepartureAddress() {
        val from = currentVibeLeg.departurePoi

        // This mirrors the arrival lookup. On failure departureAddress is left empty.
        val reservedGeoCoding = googleClient.get().reservedGeoCoding(
            from.getLatLng(),
            Locale.getDefault().language,
            from.name
        )
        untilCleared(
            reservedGeoCoding
                .compose(applySingleSchedulers())
                .subscribe(
                    { value(departureAddress, it) },
                    { Timber.e(it) }
                )
        )
    }

    /**
     * Throws NullPointerException whenever preferences hold no booking, so callers need
     * activeBooking to be set.
     */
    private val currentVibeLeg: VibeLeg
        get() = activeBooking?.bookingLeg ?: throw NullPointerException()

    private fun getTaxiReservationStatus(vibeLeg: VibeLeg, reservationId: String) {

        untilCleared(
            fetchTaxiReservationStatus(vibeLeg, reservationId)
                .subscribe({
                    // Polling starts only when the first status is not yet completed, so a
                    // finished booking never polls. A failed first fetch also starts polling.
                    if (!it.isBookingCompleted) {
                        autoFetchBookingStatus(vibeLeg, reservationId)
                    }
                }, {
                    Timber.e(it)
                    autoFetchBookingStatus(vibeLeg, reservationId)
                })
        )
    }

    /**
     * The doOnSuccess side effects run for every subscriber, including the first fetch and each
     * poll tick.
     */
    fun fetchTaxiReservationStatus(vibeLeg: VibeLeg, reservationId: String): Single<BookingReservation> {
        return bookingRepository.getBookingStatus(vibeLeg, reservationId)
            .compose(applySingleSchedulers())
            .doOnSuccess {
                when {
                    it.isBookingCompleted -> {
                        // When a tick sees the completed state, this disposes the poll that
                        // produced it, so no further ticks occur.
                        autoFetchBookingStatus?.dispose()
                        postValue(bookingReservation, it)
                        postValue(screenStep, BookingScreenStep.DRIVER_INFO)
                    }
                    else -> adjustScreenStep(it)
                }
            }
    }

    /**
     * The value is read from preferences on each access, so it can change between calls.
     */
    val activeBooking: BookingInfo?
        get() = preferencesRepository.rhBookingInfo

    /**
     * Returns null when the leg has no shared mobility details, and throws when no booking is
     * stored.
     */
    fun getProviderIconUrl(): Uri? = currentVibeLeg.sharedMobilityDetails?.mobilityService?.icon
}
