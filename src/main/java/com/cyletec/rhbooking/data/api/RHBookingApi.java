/*
 * Declares the booking endpoints as a Retrofit interface: each method POSTs its request object as
 * the body and returns an RxJava Single holding the parsed response.
 */
package com.cyletec.rhbooking.data.api;

import com.cyletec.rhbooking.data.model.api.request.BookingStatusRequest;
import com.cyletec.rhbooking.data.model.api.request.BookingVehicleRequest;
import com.cyletec.rhbooking.data.model.api.request.CancelBookingRequest;
import com.cyletec.rhbooking.data.model.api.response.BookingVehicleResponse;
import com.cyletec.rhbooking.data.model.api.response.BookingVehicleStatusResponse;
import com.cyletec.rhbooking.data.model.api.response.CancelBookingResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RHBookingApi {
    /**
     * Relative path, resolved against the base URL of the Retrofit instance that created this
     * client.
     */
    @POST("v1/booking/create")
    Single<BookingVehicleResponse> create(@Body BookingVehicleRequest bookingVehicleRequest);

    @POST("v1/booking/status")
    Single<BookingVehicleStatusResponse> status(@Body BookingStatusRequest bookingVehicleStatusRequest);

    /**
     * Cancel takes the same provider and reservation ids as the status call but returns its own
     * response type.
     */
    @POST("v1/booking/cancel")
    Single<CancelBookingResponse> cancel(@Body CancelBookingRequest cancelBookingRequest);
}
