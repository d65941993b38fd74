package com.cyletec.rhbooking.data.repository

import com.cyletec.core.common.extensions.adminAreaLevel1
import com.cyletec.core.common.extensions.formattedAddress
import com.cyletec.core.common.extensions.localityForBooking
import com.cyletec.core.common.extensions.postalCode
import com.cyletec.core.common.extensions.street
import com.cyletec.core.common.extensions.streetNumber
import com.cyletec.core.data.model.rhbooking.BookingInfo
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.vibeclient.profile.ProfileClient
import com.cyletec.core.vibeclient.profile.model.ProfilePreference
import com.cyletec.googledirection.GoogleClient
import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.rhbooking.data.api.RHBookingApi
import com.cyletec.rhbooking.data.model.BookingReservation
import com.cyletec.rhbooking.data.model.api.request.BookingAddressRequest
import com.cyletec.rhbooking.data.model.api.request.BookingJourneyRequest
import com.cyletec.rhbooking.data.model.api.request.BookingPOIRequest
import com.cyletec.rhbooking.data.model.api.request.BookingPersonRequest
import com.cyletec.rhbooking.data.model.api.request.BookingStatusRequest
import com.cyletec.rhbooking.data.model.api.request.BookingVehicleRequest
import com.cyletec.rhbooking.data.model.api.request.CancelBookingRequest
import com.cyletec.rhbooking.data.model.api.response.CancelBookingResponse
import com.cyletec.rhbooking.extensions.providerName
import com.cyletec.utils.extensions.vibesdk.getLatLng
import com.google.android.gms.maps.model.LatLng

import dagger.Lazy

import io.reactivex.Single

import java.util.Locale

/**
 * At most one booking is tracked, through preferencesRepository.rhBookingInfo. The Google client
 * is a Lazy and is only obtained when an address has to be fetched.
 */
class RHBookingRepository(
    private val bookingApi: RHBookingApi,
    private val profileClient: ProfileClient,
    private val preferencesRepository: PreferencesRepository,
    private val googleClient: Lazy<GoogleClient>,
) {

    /**
     * Build a booking request.
     *
     * @param vibeLeg of booking.
     * @param departure alternative departure geocoding if we don't want it to be the default one.
     * @param arrival alternative arrival geocoding if we don't want it to be the default one.
     *
     * @return a [Single] that returns a model of the request.
     */
    fun buildBookingRequest(
        vibeLeg: VibeLeg,
        departure: GeoCodingResponse? = null,
        arrival: GeoCodingResponse? = null
    ): Single<BookingVehicleRequest> {
        // The non-empty check only guards against an empty list. It does not ensure the keys read
        // in buildBookingRequestParams are present.
        return profileClient
            .preferences
            .flatMap { profiles ->
                if (profiles.isNotEmpty()) {
                    val departurePOI = vibeLeg.departurePoi
                    val arrivalPOI = vibeLeg.arrivalPoi
                    // Coordinates always come from the leg's POIs. Only the address part can be
                    // replaced by the optional geocoding arguments.
                    buildBookingAddressRequest(departurePOI, departure, arrivalPOI, arrival)
                        .map { (departureAddress, arrivalAddress) ->
                            buildBookingRequestParams(
                                vibeLeg = vibeLeg,
                                profiles = profiles,
                                departureAddress = departureAddress,
                                departureLocation = departurePOI.getLatLng(),
                                arrivalAddress = arrivalAddress,
                                arrivalLocation = arrivalPOI.getLatLng(),
                            )
                        }
                } else {
                    // The caller sees a Throwable with message "empty_profile" and no booking call
                    // is made.
                    Single.error<BookingVehicleRequest>(Throwable("empty_profile"))
                }
            }
    }


    /**
     * Create a booking.
     *
     * @param vibeLeg of booking.
     * @param departure alternative departure geocoding if we don't want it to be the default one.
     * @param arrival alternative arrival geocoding if we don't want it to be the default one.
     *
     * @return a [Single] that returns a booking reservation.
     */
    fun createBooking(
        vibeLeg: VibeLeg,
        departure: GeoCodingResponse? = null,
        arrival: GeoCodingResponse? = null
    ): Single<BookingReservation> {
        return buildBookingRequest(vibeLeg, departure, arrival)
            .flatMap { bookingApi.create(it) }
            .flatMap { response ->
                val rhBookingInfo = BookingInfo(
                    reservationId = response.data.reservationId,
                    bookingLeg = vibeLeg
                )
                // The cache is written only after the create call succeeds, and it overwrites any
                // booking already cached.
                cacheBookingInfo(rhBookingInfo)
                Single.just(
                    BookingReservation(
                        response.data.reservationId, null, null, null, null, null
                    )
                )
            }
    }

    /**
     * Create a booking if there is no active booking, else replace the active one.
     *
     * @param vibeLeg of booking.
     * @param departure alternative departure geocoding if we don't want it to be the default one.
     * @param arrival alternative arrival geocoding if we don't want it to be the default one.
     *
     * @return a [Single] that returns a booking reservation.
     */
    fun createOrReplaceBooking(
        vibeLeg: VibeLeg,
        departure: GeoCodingResponse? = null,
        arrival: GeoCodingResponse? = null
    ): Single<BookingReservation> {
        // The cached booking is read when this method is called, not when the returned Single is
        // subscribed.
        val activeBooking = preferencesRepository.rhBookingInfo
        return activeBooking?.let { replaceBooking(it, vibeLeg, departure, arrival) }
            ?: createBooking(vibeLeg, departure, arrival)
    }

    /**
     * Replace a booking with another.
     *
     * @param activeBooking currently active booking to be canceled.
     * @param vibeLeg of booking.
     * @param departure alternative departure geocoding if we don't want it to be the default one.
     * @param arrival alternative arrival geocoding if we don't want it to be the default one.
     *
     * @return a [Single] that returns a booking reservation.
     */
    fun replaceBooking(
        activeBooking: BookingInfo,
        vibeLeg: VibeLeg,
        departure: GeoCodingResponse?,
        arrival: GeoCodingResponse?
    ): Single<BookingReservation> {
        val providerName = activeBooking.providerName
        val reservationId = activeBooking.reservationId
        // The new booking is created only after the cancel succeeds. If the cancel fails, nothing
        // is created and the cached booking stays in place.
        return cancelBooking(providerName, reservationId).flatMap {
            createBooking(vibeLeg, departure, arrival)
        }
    }

    /**
     * Cancel the active booking if any, otherwise it will emit true.
     *
     * @return a [Single] that returns a boolean, true if successfully canceled,
     * clears booking cache.
     */
    fun cancelActiveBooking(): Single<Boolean> {
        // Without a cached booking this emits true with no network call. A failed cancel surfaces
        // as an error, never as false.
        return preferencesRepository.rhBookingInfo?.let {
            val providerName = it.providerName
            val reservationId = it.reservationId
            cancelBooking(providerName, reservationId)
                .map { true }
        } ?: Single.just(true)
    }

    /**
     * Get booking status of given booking.
     *
     * @param vibeLeg of booking.
     * @param reservationId booking id.
     *
     * @return a [Single] that returns a booking reservation.
     */
    fun getBookingStatus(vibeLeg: VibeLeg, reservationId: String): Single<BookingReservation> {
        // A missing sourceId is sent as an empty string here, whereas buildBookingRequestParams
        // passes it through as null.
        val sourceId = vibeLeg.sharedMobilityDetails?.mobilityService?.sourceId.orEmpty()
        return bookingApi.status(BookingStatusRequest(sourceId, reservationId)).map { it.data }
    }

    /** Fetch address from google if not given. */
    private fun buildBookingAddressRequest(
        departurePOI: VibePoi,
        departure: GeoCodingResponse?,
        arrivalPOI: VibePoi,
        arrival: GeoCodingResponse?
    ): Single<Pair<BookingAddressRequest, BookingAddressRequest>> {
        // Both addresses must resolve; an error from either fails the pair. The order is kept:
        // first departure, then arrival.
        return Single.zip(
            buildBookingAddressRequest(departurePOI, departure),
            buildBookingAddressRequest(arrivalPOI, arrival)
        ) { departureAddress, arrivalAddress -> departureAddress to arrivalAddress }
    }

    /** If [geocoding] is given it will just map to [BookingAddressRequest] otherwise
     * it will request the address using google api and then map the response. */
    private fun buildBookingAddressRequest(poi: VibePoi, geocoding: GeoCodingResponse?) =
        geocoding?.let {
            // A supplied geocoding result skips the Google reverse-geocoding call entirely.
            Single.just(getBookingAddressRequest(it))
        } ?: fetchAddress(lng = poi.getLatLng(), poi.name)

    /** Call to google for reverse geocoding. */
    private fun fetchAddress(lng: LatLng, name: String? = null) =
        googleClient.get().reservedGeoCoding(lng, Locale.getDefault().language, null)
            .map { getBookingAddressRequest(it) }

    /**
     * Build booking params from the leg, the addresses and the profile preferences.
     *
     * @param vibeLeg of booking.
     * @param profiles profile preferences holding the personal info.
     * @param departureAddress the reverse geo coding of [departureLocation].
     * @param departureLocation in LatLng format of latitude and longitude.
     * @param arrivalAddress the reverse geo coding of [arrivalLocation].
     * @param arrivalLocation in LatLng format of latitude and longitude.
     *
     * @return booking request params.
     */
    fun buildBookingRequestParams(
        vibeLeg: VibeLeg,
        profiles: List<ProfilePreference>,
        departureAddress: BookingAddressRequest,
        departureLocation: LatLng,
        arrivalAddress: BookingAddressRequest,
        arrivalLocation: LatLng
    ): BookingVehicleRequest {
        val departurePOI = BookingPOIRequest(
            departureLocation.latitude,
            departureLocation.longitude,
            departureAddress
        )
        val arrivalPOI = BookingPOIRequest(
            arrivalLocation.latitude,
            arrivalLocation.longitude,
            arrivalAddress
        )
        val journey = BookingJourneyRequest(
            departurePOI,
            arrivalPOI,
            vibeLeg.departureTimestampPlanned,
            vibeLeg.departureTimezone
        )
        // Each of "email", "firstName" and "lastName" must be present in the profile list. A
        // missing key makes first() throw NoSuchElementException, which fails the whole request
        // Single. The phone number comes from preferences, not from the profile list.
        val person = BookingPersonRequest(
            email = profiles.first { it.key == "email" }.value,
            firstName = profiles.first { it.key == "firstName" }.value,
            lastName = profiles.first { it.key == "lastName" }.value,
            phoneNumber = preferencesRepository.phoneNumber
        )
        // sourceId may be null when the leg has no shared mobility service.
        return BookingVehicleRequest(
            vibeLeg.sharedMobilityDetails?.mobilityService?.sourceId,
            journey,
            person
        )
    }

    /**
     * Used by both replace and cancel paths, so both share the cache-clearing behaviour.
     */
    private fun cancelBooking(
        providerName: String,
        reservationId: String
    ): Single<CancelBookingResponse> {
        // The cache is cleared only on a successful cancel. On error the cached booking is kept,
        // so a later cancel or replace can target it again.
        return bookingApi.cancel(CancelBookingRequest(providerName, reservationId))
            .doOnSuccess { clearBookingCache() }
    }

    /**
     * Keeps the booking so cancelActiveBooking and createOrReplaceBooking can find it later.
     */
    private fun cacheBookingInfo(rhBookingInfo: BookingInfo) {
        preferencesRepository.rhBookingInfo = rhBookingInfo
    }

    /** Clear booking cached info because the booking have been canceled. */
    private fun clearBookingCache() {
        // Setting null means cancelActiveBooking and createOrReplaceBooking treat the user as
        // having no active booking.
        preferencesRepository.rhBookingInfo = null
    }

    /**
     * Maps the geocoding fields one to one. Each field comes from its own extension.
     */
    private fun getBookingAddressRequest(geocoding: GeoCodingResponse) = BookingAddressRequest(
        geocoding.street,
        geocoding.streetNumber,
        geocoding.localityForBooking,
        geocoding.adminAreaLevel1,
        geocoding.postalCode,
        geocoding.formattedAddress
    )

}
