/*
 * Immutable holder for one reservation as exchanged through Gson. It carries the id and state plus
 * optional driver, vehicle, tracking and attribute sections, each held as its own model object.
 * Callers read it only through getters, and nothing changes after construction.
 */
package com.cyletec.rhbooking.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BookingReservation {
    /**
     * Gson reads and writes this field under the JSON key "attributes", not under its field name.
     * The other keys in this class likewise drop the bookingReservation prefix, so renaming a
     * field leaves the wire format unchanged.
     */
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
    @SerializedName("state")
    private final BookingState state;

    /**
     * Only reservationId is checked for null, failing with an exception that names it. State and
     * all four sections may be null, so readers of every getter but getReservationId must handle
     * null. The check runs only when this constructor is called.
     */
    public BookingReservation(String reservationId, BookingState state, BookingReservationDriver bookingReservationDriver, BookingReservationVehicle bookingReservationVehicle, BookingReservationTracking bookingReservationTracking, BookingReservationAttributes bookingReservationAttributes) {
        Intrinsics.checkParameterIsNotNull(reservationId, "reservationId");
        this.reservationId = reservationId;
        this.state = state;
        this.bookingReservationDriver = bookingReservationDriver;
        this.bookingReservationVehicle = bookingReservationVehicle;
        this.bookingReservationTracking = bookingReservationTracking;
        this.bookingReservationAttributes = bookingReservationAttributes;
    }

    /**
     * Each set bit in mask replaces the matching argument with null: 2 is state, 4 driver, 8
     * vehicle, 16 tracking and 32 attributes. Bit 1 is never tested, so reservationId is always
     * taken as passed. For example, mask = 6 nulls both state and driver.
     */
    public /* synthetic */ BookingReservation(String reservationId, BookingState state, BookingReservationDriver bookingReservationDriver, BookingReservationVehicle bookingReservationVehicle, BookingReservationTracking bookingReservationTracking, BookingReservationAttributes bookingReservationAttributes, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Delegates to the main constructor, so the null check on reservationId still applies
        // whatever the mask.
        this(reservationId, (mask & 2) != 0 ? null : state, (mask & 4) != 0 ? null : bookingReservationDriver, (mask & 8) != 0 ? null : bookingReservationVehicle, (mask & 16) != 0 ? null : bookingReservationTracking, (mask & 32) != 0 ? null : bookingReservationAttributes);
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
