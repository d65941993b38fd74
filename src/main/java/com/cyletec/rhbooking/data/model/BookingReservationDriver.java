/*
 * Driver details attached to a reservation: first and last name, phone number and photo. Each is a
 * String mapped to the JSON key of the same name. The object is immutable and exposes the four
 * values through getters.
 */
package com.cyletec.rhbooking.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class BookingReservationDriver {
    @SerializedName("firstName")
    private final String firstName;
    @SerializedName("lastName")
    private final String lastName;
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("photo")
    private final String photo;

    /**
     * All four values must be non-null and are checked in parameter order, so a null firstName is
     * reported before any other. An empty string passes.
     */
    public BookingReservationDriver(String firstName, String lastName, String phoneNumber, String photo) {
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        Intrinsics.checkParameterIsNotNull(photo, "photo");
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.photo = photo;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getPhoto() {
        return this.photo;
    }
}
