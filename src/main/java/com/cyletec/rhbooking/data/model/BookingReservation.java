/*
 * Holds one reservation as parsed from JSON: an id, a state and optional driver, vehicle, tracking
 * and fare sections, each mapped from the key named in its annotation. Only the id is checked for
 * null, and only when the six-argument constructor runs; all fields are final and exposed by
 * getters.
 */
package com.cyletec.rhbooking.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BookingReservation {
    @SerializedName("attributes")
    private final BookingReservationAttributes bookingReservationAttributes;
    @SerializedName("driver")
    private final BookingReservationDriver bookingReservationDriver;
    @SerializedName("tracking")
    private final BookingReservationTracking bookingReservationTracking;
    @SerializedName("vehicle")
    private final BookingReservationVehicle bookingReservationVehicle;
    @SerializedName("reservationId")
    private final String reservationId;
    /**
     * Null when the JSON has no state or when the defaulting constructor clears it.
     */
    @SerializedName("state")
    private final BookingState state;

    /**
     * Rejects a null reservationId with an exception naming the parameter; the other five
     * arguments may be null.
     */
    public BookingReservation(String reservationId2, BookingState state2, BookingReservationDriver bookingReservationDriver2, BookingReservationVehicle bookingReservationVehicle2, BookingReservationTracking bookingReservationTracking2, BookingReservationAttributes bookingReservationAttributes2) {
        Intrinsics.checkParameterIsNotNull(reservationId2, "reservationId");
        this.reservationId = reservationId2;
        this.state = state2;
        this.bookingReservationDriver = bookingReservationDriver2;
        this.bookingReservationVehicle = bookingReservationVehicle2;
        this.bookingReservationTracking = bookingReservationTracking2;
        this.bookingReservationAttributes = bookingReservationAttributes2;
    }

    /**
     * Defaulting constructor: bits of i2 mark which arguments to replace with null, bit 2 for
     * state up to bit 32 for attributes; bit 1 is never read, so str is always passed through and
     * still checked. Example: i2 = 6 (2 | 4) nulls state and driver and keeps vehicle, tracking
     * and attributes.
     */
    public /* synthetic */ BookingReservation(String str, BookingState bookingState, BookingReservationDriver bookingReservationDriver2, BookingReservationVehicle bookingReservationVehicle2, BookingReservationTracking bookingReservationTracking2, BookingReservationAttributes bookingReservationAttributes2, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(str, (i2 & 2) != 0 ? null : bookingState, (i2 & 4) != 0 ? null : bookingReservationDriver2, (i2 & 8) != 0 ? null : bookingReservationVehicle2, (i2 & 16) != 0 ? null : bookingReservationTracking2, (i2 & 32) != 0 ? null : bookingReservationAttributes2);
    }

    public final BookingReservationAttributes getBookingReservationAttributes() {
        return this.bookingReservationAttributes;
    }

    public final BookingReservationDriver getBookingReservationDriver() {
        return this.bookingReservationDriver;
    }

    public final BookingReservationTracking getBookingReservationTracking() {
        return this.bookingReservationTracking;
    }

    public final BookingReservationVehicle getBookingReservationVehicle() {
        return this.bookingReservationVehicle;
    }

    public final String getReservationId() {
        return this.reservationId;
    }

    public final BookingState getState() {
        return this.state;
    }
}
