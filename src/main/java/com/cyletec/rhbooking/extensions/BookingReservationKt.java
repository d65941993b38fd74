package com.cyletec.rhbooking.extensions;

import com.cyletec.rhbooking.data.model.BookingReservation;
import com.cyletec.rhbooking.data.model.BookingState;

import i.a0.d.Intrinsics;
import i.v.CollectionsKt;

public final class BookingReservationKt {
    /**
     * The state is checked against PICKED_UP, CANCELLED and DROPPED_OFF. A picked-up booking
     * therefore already counts as completed, and changing which states qualify means editing only
     * this array.
     */
    public static final boolean isBookingCompleted(BookingReservation bookingReservation) {
        Intrinsics.b(bookingReservation, "$this$isBookingCompleted");
        return CollectionsKt.a((Iterable) CollectionsKt.c(new BookingState[]{BookingState.PICKED_UP, BookingState.CANCELLED, BookingState.DROPPED_OFF}), (Object) bookingReservation.getState());
    }
}
