package com.cyletec.upstream.repo

import com.cyletec.upstream.api.UpstreamApi
import com.cyletec.upstream.api.UpstreamSdkEvent
import com.cyletec.upstream.api.data.request.MobilityReservationRequest
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest
import com.cyletec.upstream.api.data.response.MobilityReservationResponse
import com.cyletec.upstream.api.data.response.UpstreamStartRentalResponse
import com.cyletec.upstream.model.Partnership
import com.cyletec.upstream.model.UpstreamConsent
import com.cyletec.upstream.model.UpstreamConsentDecision
import com.cyletec.upstream.model.UpstreamHonk
import com.cyletec.upstream.model.UpstreamLicenseData
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.upstream.model.UpstreamProfile
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.api.Response
import com.cyletec.utils.toDate
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.impls.Optional
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

class UpstreamRepo(
        private val localDataProvider: LocalDataProvider,
        private val upstreamApi: UpstreamApi
) {

    // region Profile

    /**
     * Returns the profile of the current user.
     */
    fun getProfile(): Single<UpstreamProfile> = upstreamApi.getUpstreamProfile()

    // endregion

    // region Provider

    fun getProviderInformation(providerId: String) = localDataProvider.getProviderInformation(providerId)

    /**
     * Providers are read from the local data provider when this method is called, not when the
     * Single is subscribed.
     */
    fun getProviders(): Single<List<UpstreamProviderInfo?>> = Single.just(localDataProvider.providers)

    // endregion

    // region Orders

    /**
     * Returns details about Upstream orders of the current user.
     *
     * @param state the state of the orders to query for
     * @param active whether only active orders should be returned
     * @param provider the name of the provider of the orders to return
     * @param page the page of the results desired
     * @param pageSize the number of orders per page
     */
    fun getOrders(state: UpstreamOrderState? = null,
                  active: Boolean = false,
                  provider: String? = null,
                  page: Int? = null,
                  pageSize: Int? = null): Single<List<UpstreamOrder>> = upstreamApi
            .getOrders(state, active, provider, page, pageSize)
            .map { it.orders }
            .addProviderInfoForList()

    /**
     * @param orderId the order ID
     * @return [Single] with [UpstreamOrder]
     */
    fun getOrder(orderId: String): Single<UpstreamOrder> = upstreamApi.getOrder(orderId).addProviderInfo()

    /**
     * Triggers the start of a rental on the specified vehicle.
     *
     * @param request request params
     *
     * @return rental details if the request is successful, error otherwise
     */
    fun startRental(request: UpstreamStartRentalRequest): Single<UpstreamStartRentalResponse> = upstreamApi.startRental(request).doAfterSuccess {
        // doAfterSuccess broadcasts only after the downstream subscriber has received the
        // response.
        LocalBroadcastCenter.broadcast(UpstreamSdkEvent.UPSTREAM_ORDER_STARTED.name, Payload<Any>(it.orderId))
    }

    /**
     * Ends the rental with the specified order ID.
     *
     * @param orderId the order ID
     * @param request the end rental request
     *
     * @return the order details if the request is successful, error otherwise
     */
    fun endRental(orderId: String, request: UpstreamEndRentalRequest): Single<UpstreamOrder> {

        // Without rental details in the response, query the order details explicitly

        return upstreamApi.endRental(orderId, request).flatMap {
            // If the end-rental response already carries rental details it is used as is;
            // otherwise the order is fetched again to get them.
            if (it.rentalDetails != null) {
                Single.just(it)
            } else {
                getOrder(it.orderId)
            }
        }.addProviderInfo()
                .doOnSuccess {
                    // Broadcast only after the provider info is attached and the whole chain
                    // succeeded; errors broadcast nothing.
                    LocalBroadcastCenter.broadcast(UpstreamSdkEvent.UPSTREAM_ORDER_ENDED.name, Payload<Any>(it.orderId))
                }
    }

    fun createReservation(request: MobilityReservationRequest): Single<MobilityReservationResponse> =
        upstreamApi.createReservation(request)
            .doOnSuccess {  response ->
                if (response.startTime.toDate().before(Date())) {
                    // A start time already earlier than the device clock at the moment of success
                    // counts as a started reservation, not a created one.
                    LocalBroadcastCenter.broadcast(UpstreamSdkEvent.RESERVATION_STARTED.name, Payload<Any>(response.orderId))
                } else {
                    LocalBroadcastCenter.broadcast(UpstreamSdkEvent.RESERVATION_CREATED.name, Payload<Any>(response.orderId))
                }
            }

    // endregion

    fun honk(providerId: String, vehicleId: String): Single<Response> = upstreamApi.honk(
            UpstreamHonk(
                providerId, vehicleId)).compose(applySingleSchedulers())

    // region Partnership

    /**
     * Obtains the details of the partnership.
     *
     * @return partnership details
     */
    fun getPartnership(partnerId: String): Single<Partnership> = upstreamApi.getPartnership(partnerId)

    // endregion

    // region Consent

    fun getConsentLastVersion(name: String): Single<UpstreamConsent> = upstreamApi.getConsentLastVersion(name)

    fun setConsentDecision(name: String, decision: UpstreamConsentDecision): Completable {
        return upstreamApi.setConsentDecision(name, decision)
    }

    fun listConsentsByPartnerId(partnerId: String, requiredAcceptance: Boolean?): Single<List<UpstreamConsent>> {
        return upstreamApi.listConsentsByPartnerId(partnerId, requiredAcceptance)
    }

    // endregion

    // region Driving licenses

    /**
     * Makes a request to API to include a new driving license.
     *
     * @param licenseData [UpstreamLicenseData] with the driving license's details to add
     * @return [Completable] instance
     */
    fun addDrivingLicense(licenseData: UpstreamLicenseData): Completable {
        return upstreamApi.addDrivingLicense(licenseData)
    }

    /**
     * This method can be used to edit an existing [UpstreamLicenseData].
     *
     * @param id the id of the [UpstreamLicenseData]
     * @param licenseData new values to update
     * @return [Completable] instance
     */
    fun updateDrivingLicense(id: String, licenseData: UpstreamLicenseData): Completable {
        return upstreamApi.updateDrivingLicense(id, licenseData)
    }

    /**
     * Method to delete an existing [UpstreamLicenseData].
     *
     * @param id the id of the [UpstreamLicenseData]
     * @return [Completable] instance
     */
    fun deleteDrivingLicense(id: String): Completable {
        return upstreamApi.deleteDrivingLicense(id)
    }

    /**
     * Method to get a [UpstreamLicenseData] data.
     *
     * @return [Single]
     */
    fun getDrivingLicense(): Single<UpstreamLicenseData> {
        return upstreamApi.getDrivingLicense()
    }

    /**
     * Makes a request to API to get all the
     * [UpstreamPaymentOption]s from the profile.
     *
     * @return [Single] with the list of [UpstreamPaymentOption]s
     */
    fun getPaymentOptions(): Single<List<UpstreamPaymentOption>> {
        return upstreamApi
                .getPaymentOptions()
                .map { it.items }
    }

    /**
     * Makes a request to API to add a new [UpstreamPaymentOption].
     *
     * @param paymentOption [UpstreamPaymentOption] instance with the payment method to add
     * @return [Single] with the created [UpstreamPaymentOption]
     */
    fun createPaymentOption(paymentOption: UpstreamPaymentOption): Single<UpstreamPaymentOption> {
        return upstreamApi.createPaymentOption(paymentOption)
    }

    /**
     * Deletes the reservation with the given ID and broadcasts its cancellation.
     *
     * @return [Completable] instance
     */
    fun deleteReservation(id: String): Completable {
        return upstreamApi.deleteReservation(id).doOnComplete {
            // Cancellation is broadcast only when the delete completes; an error broadcasts
            // nothing.
            LocalBroadcastCenter.broadcast(UpstreamSdkEvent.RESERVATION_CANCELED.name, Payload(id))
        }
    }


    // endregion

    private fun Single<UpstreamOrder>.addProviderInfo(): Single<UpstreamOrder> {
        // singleOrError fails unless exactly one order comes out of the provider lookup step.
        return this.toObservable()
                .addProviderInformation()
                .singleOrError()
    }

    /**
     * Flattens the list so each order gets its own lookup, then collects the orders back into one
     * list; an empty list gives an empty list.
     */
    private fun Single<List<UpstreamOrder>>.addProviderInfoForList(): Single<List<UpstreamOrder>> {
        return this.toObservable()
                .flatMapIterable { it }
                .addProviderInformation()
                .toList()
    }

    /**
     * Looks up each order's provider and writes the result into the order itself, so the emitted
     * orders are the same instances, now with providerInfo set.
     */
    private fun Observable<UpstreamOrder>.addProviderInformation(): Observable<UpstreamOrder> {
        return this.flatMap(
            { order ->
                getProviderInformation(order.providerId)
                        .map { provider ->
                            Optional.ofNonNull(provider)
                        }
                        .onErrorReturn {
                            // A failed provider lookup is turned into an empty value, so the order
                            // is still emitted with a null providerInfo instead of failing the
                            // whole request.
                            Optional.ofNullable(null)
                        }
                        .toObservable()
            },
            { order, optionalProviderInfo ->
                order.apply {
                    // Mutates the order in place; callers holding the same instance see the
                    // change.
                    providerInfo = optionalProviderInfo.value
                }
            }
        )
    }
}
