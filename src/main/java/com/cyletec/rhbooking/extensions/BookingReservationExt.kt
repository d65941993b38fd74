@file:JvmName("BookingReservationExtKt")

package com.cyletec.rhbooking.extensions

import com.cyletec.rhbooking.data.model.BookingReservation

// Kotlin form of the statics of BookingReservationKt.java, delegating to it.

val BookingReservation.isBookingCompleted: Boolean get() = BookingReservationKt.isBookingCompleted(this)
