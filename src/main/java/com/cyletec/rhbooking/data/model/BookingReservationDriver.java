/*
 * Holds the driver's details for a reservation: first and last name, phone number and photo
 * string, each mapped from the JSON key in its annotation and exposed by a getter.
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
     * All four arguments are required; a null one makes its check throw with that parameter's
     * name, before any field is set.
     */
    public BookingReservationDriver(String firstName2, String lastName2, String phoneNumber2, String photo2) {
        Intrinsics.checkParameterIsNotNull(firstName2, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName2, "lastName");
        Intrinsics.checkParameterIsNotNull(phoneNumber2, "phoneNumber");
        Intrinsics.checkParameterIsNotNull(photo2, "photo");
        this.firstName = firstName2;
        this.lastName = lastName2;
        this.phoneNumber = phoneNumber2;
        this.photo = photo2;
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
