/*
 * Retrofit declaration of the upstream HTTP endpoints, with paths relative to the base URL the
 * Retrofit instance is built with. Calls that return data give an RxJava Single. Consent
 * decisions, reservation cancels and driving-license writes give a Completable that only signals
 * success or error. Actions on rentals and reservations are POSTs to an actions path rather than
 * plain CRUD verbs.
 */
package com.cyletec.upstream.api

import com.cyletec.upstream.api.data.request.MobilityReservationRequest
import com.cyletec.upstream.api.data.request.UpstreamEndRentalRequest
import com.cyletec.upstream.api.data.request.UpstreamStartRentalRequest
import com.cyletec.upstream.api.data.response.MobilityReservationResponse
import com.cyletec.upstream.api.data.response.UpstreamOrdersResponse
import com.cyletec.upstream.api.data.response.UpstreamPaymentOptionsResponse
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
import com.cyletec.utils.api.Response

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UpstreamApi {

    @GET("partnerships/{partnerId}")
    fun getPartnership(@Path("partnerId") partnerId: String): Single<Partnership>

    @GET("profile")
    fun getUpstreamProfile(): Single<UpstreamProfile>

    @POST("rentals/{orderId}/actions/end")
    fun endRental(@Path("orderId") orderId: String, @Body endRental: UpstreamEndRentalRequest): Single<UpstreamOrder>

    @POST("rentals/actions/start")
    fun startRental(@Body startRental: UpstreamStartRentalRequest): Single<UpstreamStartRentalResponse>

    @GET("orders")
    fun getOrders(
        @Query("state") state: UpstreamOrderState? = null,
        @Query("fetchOrderDetails") fetchOrderDetails: Boolean = false,
        @Query("partnerId") partnerId: String? =null,
        @Query("pageNumber") pageNumber: Int? =null,
        @Query("pageSize") pageSize: Int? =null): Single<UpstreamOrdersResponse>

    @GET("orders/{orderId}")
    fun getOrder(@Path("orderId") orderId : String): Single<UpstreamOrder>

    /**
     * Returns a wrapper response, whereas createPaymentOption returns the single option it
     * created.
     */
    @GET("payment-options")
    fun getPaymentOptions(): Single<UpstreamPaymentOptionsResponse>

    @POST("payment-options")
    fun createPaymentOption(@Body paymentOption: UpstreamPaymentOption): Single<UpstreamPaymentOption>

    /**
     * Everything identifying the honk travels in the UpstreamHonk body; the path carries no ids.
     */
    @POST("rentals/actions/honk")
    fun honk(@Body honk: UpstreamHonk): Single<Response>

    /**
     * onlyOpen may be null, in which case Retrofit sends only partnerId.
     */
    @GET("consent-info")
    fun listConsentsByPartnerId(@Query("partnerId") partnerId: String,
                                @Query("onlyOpen") onlyOpen: Boolean?): Single<List<UpstreamConsent>>

    @PUT("consent-info/{name}/actions/decide")
    fun setConsentDecision(@Path("name") name: String, @Body decision: UpstreamConsentDecision): Completable

    @GET("consent-info/{name}")
    fun getConsentLastVersion(@Path("name") name: String):Single<UpstreamConsent>

    @POST("reservations/actions/create")
    fun createReservation(@Body creteReservationRequest: MobilityReservationRequest): Single<MobilityReservationResponse>

    /**
     * Cancelling is a POST to the reservation's cancel action, addressed by the order id.
     */
    @POST("reservations/{orderId}/actions/cancel")
    fun deleteReservation(@Path("orderId") orderId: String): Completable

    @DELETE("driving-license/{id}")
    fun deleteDrivingLicense(@Path("id") id: String): Completable

    /**
     * Returns one license object, not a list.
     */
    @GET("driving-license")
    fun getDrivingLicense(): Single<UpstreamLicenseData>


    /**
     * Adding posts the license with no id in the path, while updating and deleting need the
     * license id in the path.
     */
    @POST("driving-license")
    fun addDrivingLicense(
        @Body addDrivingLicense: UpstreamLicenseData
    ): Completable

    @PUT("driving-license/{id}")
    fun updateDrivingLicense(
        @Path("id") id: String,
        @Body updateDrivingLicense: UpstreamLicenseData
    ): Completable

}
