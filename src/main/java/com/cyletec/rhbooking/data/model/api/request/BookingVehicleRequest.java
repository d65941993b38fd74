/*
 * Top-level body for booking a vehicle: the provider id, the journey under the key "journey" and
 * the person under "person". The journey in turn holds the two BookingPOIRequest points and their
 * addresses.
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingVehicleRequest {
    @SerializedName("journey")
    private final BookingJourneyRequest bookingJourneyRequest;
    @SerializedName("person")
    private final BookingPersonRequest person;
    @SerializedName("providerId")
    private final String providerId;

    /**
     * Journey and person are checked for null, journey first. The providerId is not checked,
     * unlike in the status and cancel requests, where it is required.
     */
    public BookingVehicleRequest(String providerId, BookingJourneyRequest bookingJourneyRequest, BookingPersonRequest person) {
        Intrinsics.checkParameterIsNotNull(bookingJourneyRequest, "bookingJourneyRequest");
        Intrinsics.checkParameterIsNotNull(person, "person");
        this.providerId = providerId;
        this.bookingJourneyRequest = bookingJourneyRequest;
        this.person = person;
    }

    public final BookingJourneyRequest getBookingJourneyRequest() {
        return this.bookingJourneyRequest;
    }

    public final BookingPersonRequest getPerson() {
        return this.person;
    }

    public final String getProviderId() {
        return this.providerId;
    }
}
