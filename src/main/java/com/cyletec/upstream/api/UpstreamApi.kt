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

import g.a.c_2
import g.a.e0

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UpstreamApi {

    @GET("partnerships/{partnerId}")
    fun getPartnership(@Path("partnerId") partnerId: String): e0<Partnership>

    @GET("profile")
    fun getUpstreamProfile(): e0<UpstreamProfile>

    @POST("rentals/{orderId}/actions/end")
    fun endRental(@Path("orderId") orderId: String, @Body endRental: UpstreamEndRentalRequest): e0<UpstreamOrder>

    @POST("rentals/actions/start")
    fun startRental(@Body startRental: UpstreamStartRentalRequest): e0<UpstreamStartRentalResponse>

    @GET("orders")
    fun getOrders(
        @Query("state") state: UpstreamOrderState? = null,
        @Query("fetchOrderDetails") fetchOrderDetails: Boolean = false,
        @Query("partnerId") partnerId: String? =null,
        @Query("pageNumber") pageNumber: Int? =null,
        @Query("pageSize") pageSize: Int? =null): e0<UpstreamOrdersResponse>

    @GET("orders/{orderId}")
    fun getOrder(@Path("orderId") orderId : String): e0<UpstreamOrder>

    @GET("payment-options")
    fun getPaymentOptions(): e0<UpstreamPaymentOptionsResponse>

    @POST("payment-options")
    fun createPaymentOption(@Body paymentOption: UpstreamPaymentOption): e0<UpstreamPaymentOption>

    /**
     * The honk target travels in the UpstreamHonk body, not the path.
     */
    @POST("rentals/actions/honk")
    fun honk(@Body honk: UpstreamHonk): e0<Response>

    /**
     * onlyOpen is nullable, so a null leaves the parameter off the request entirely.
     */
    @GET("consent-info")
    fun listConsentsByPartnerId(@Query("partnerId") partnerId: String,
                                @Query("onlyOpen") onlyOpen: Boolean?): e0<List<UpstreamConsent>>

    @PUT("consent-info/{name}/actions/decide")
    fun setConsentDecision(@Path("name") name: String, @Body decision: UpstreamConsentDecision): c_2

    @GET("consent-info/{name}")
    fun getConsentLastVersion(@Path("name") name: String):e0<UpstreamConsent>

    @POST("reservations/actions/create")
    fun createReservation(@Body creteReservationRequest: MobilityReservationRequest): e0<MobilityReservationResponse>

    /**
     * Cancelling is a POST on an action path, not a DELETE.
     */
    @POST("reservations/{orderId}/actions/cancel")
    fun deleteReservation(@Path("orderId") orderId: String): c_2

    @DELETE("driving-license/{id}")
    fun deleteDrivingLicense(@Path("id") id: String): c_2

    @GET("driving-license")
    fun getDrivingLicense(): e0<UpstreamLicenseData>


    @POST("driving-license")
    fun addDrivingLicense(
        @Body addDrivingLicense: UpstreamLicenseData
    ): c_2

    @PUT("driving-license/{id}")
    fun updateDrivingLicense(
        @Path("id") id: String,
        @Body updateDrivingLicense: UpstreamLicenseData
    ): c_2

}
