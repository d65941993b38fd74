/*
 * Static form of a Kotlin extension that decides whether a booking reservation has reached a final
 * state.
 */
package com.cyletec.rhbooking.extensions;

import com.cyletec.rhbooking.data.model.BookingReservation;
import com.cyletec.rhbooking.data.model.BookingState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class BookingReservationKt {
    /**
     * True only for PICKED_UP, CANCELLED or DROPPED_OFF; a null state matches nothing in the list,
     * so it gives false.
     */
    public static final boolean isBookingCompleted(BookingReservation bookingReservation) {
        Intrinsics.checkParameterIsNotNull(bookingReservation, "$this$isBookingCompleted");
        return CollectionsKt.contains((Iterable) CollectionsKt.listOf(new BookingState[]{BookingState.PICKED_UP, BookingState.CANCELLED, BookingState.DROPPED_OFF}), (Object) bookingReservation.getState());
    }
}
