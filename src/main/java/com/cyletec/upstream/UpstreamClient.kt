/*
 * Declares what callers use to talk to the upstream rental backend: partnership and provider
 * lookups, the user's profile, rentals and orders, payment options, consents, driving licenses,
 * and mobility search and reservations. Results arrive in one of two ways. Most come through
 * CoreApiCallback or CoreVoidApiCallback, several of which are nullable so a caller can start a
 * call and ignore its outcome. The rest come through a Single that the caller must subscribe to.
 * The instance also carries two mutable settings, the authentication token and the booking
 * endpoint switch, which callers may change between calls, and it exposes an order state machine.
 */
package com.cyletec.upstream

import com.cyletec.upstream.api.data.request.MobilityReservationRequest
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest
import com.cyletec.upstream.api.data.response.MobilityAvailableCategory
import com.cyletec.upstream.api.data.response.MobilityReservationResponse
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse
import com.cyletec.upstream.machine.UpstreamOrderStateMachine
import com.cyletec.upstream.model.Partnership
import com.cyletec.upstream.model.UpstreamConsent
import com.cyletec.upstream.model.UpstreamConsentDecision
import com.cyletec.upstream.model.UpstreamLicenseData
import com.cyletec.upstream.model.UpstreamLocation
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.upstream.model.UpstreamProfile
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.api.CoreApiCallback
import com.cyletec.utils.api.CoreVoidApiCallback
import com.cyletec.utils.api.Response

import io.reactivex.Single

import java.util.Date

/**
 * Every call here takes a callback or returns Single. The matching UpstreamApi calls are all reactive.
 */
interface UpstreamClient {

    /**
     * Read-only through this interface, so callers can use the state machine but cannot replace
     * it.
     */
    val machine: UpstreamOrderStateMachine

    var newBookingEndPointEnabled: Boolean

    /**
     * Non-null, so there is no null value to clear it; callers can only assign another string.
     */
    var authenticationToken: String

    /**
     * Returns a Single, so nothing happens until it is subscribed, and errors reach the subscriber
     * rather than a callback.
     */
    fun getPartnership(checkInkey: String): Single<Partnership>

    fun getProviderInformation(partnerId: String, callback: CoreApiCallback<UpstreamProviderInfo>)
    fun getProviders(callback: CoreApiCallback<List<UpstreamProviderInfo>>?)

    fun getProfile(callback: CoreApiCallback<UpstreamProfile>)

    fun startRental(request: UpstreamStartRentalRequest, callback: CoreApiCallback<UpstreamStartRentalResponse>?)

    fun endRental(
        orderId: String,
        request: UpstreamEndRentalRequest,
        callback: CoreApiCallback<UpstreamOrder>?
    )

    fun honk(orderId: String, vehicleId: String, callback: CoreApiCallback<Response>?)

    fun getOrder(orderId: String, callback: CoreApiCallback<UpstreamOrder>?)

    /**
     * Defaults differ from UpstreamApi.getOrders: here fetchOrderDetails is true unless the caller
     * passes false, while state, partner and paging all default to null.
     */
    fun getOrders(
        state: UpstreamOrderState? = null,
        fetchOrderDetails: Boolean = true,
        partnerId: String? =null,
        pageNumber: Int? =null,
        pageSize: Int? =null,
        callback: CoreApiCallback<List<UpstreamOrder>>?
    )

    fun getPaymentOptions(callback: CoreApiCallback<List<UpstreamPaymentOption>>?)

    fun createPaymentOption(
        paymentOption: UpstreamPaymentOption,
        callback: CoreApiCallback<UpstreamPaymentOption>
    )

    fun listConsentsByPartnerId(
        partnerId: String,
        onlyOpen: Boolean?,
        callback: CoreApiCallback<List<UpstreamConsent>>
    )

    fun checkConsent(name: String, version: String, callback: CoreApiCallback<UpstreamConsent>)

    fun setConsentDecision(
        name: String,
        decision: UpstreamConsentDecision,
        callback: CoreVoidApiCallback?
    )

    fun getConsentLastVersion(name: String, callback: CoreApiCallback<UpstreamConsent>)

    fun getDrivingLicense(callback: CoreApiCallback<UpstreamLicenseData>)

    fun addDrivingLicense(
        license: UpstreamLicenseData,
        callback: CoreVoidApiCallback?
    )

    fun updateDrivingLicense(
        id: String,
        license: UpstreamLicenseData,
        callback: CoreVoidApiCallback?
    )

    fun searchAvailableMobilities(
        categoryIds: List<String>,
        from: UpstreamLocation,
        fromDate: Date,
        to: UpstreamLocation? = null,
        toDate: Date? = null
    ): Single<List<MobilityAvailableCategory>>

    fun createReservation(
        request: MobilityReservationRequest,
        callback: CoreApiCallback<MobilityReservationResponse>?
    )

    /**
     * The matching UpstreamApi call cancels with a POST to the reservation's cancel action rather
     * than an HTTP DELETE.
     */
    fun deleteReservation(orderId: String, callback: CoreVoidApiCallback?)

    fun deleteDrivingLicense(id: String, callback: CoreVoidApiCallback?)

}
