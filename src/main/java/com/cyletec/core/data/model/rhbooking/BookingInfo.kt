/*
 * Links a reservation id to the journey leg it books.
 */
package com.cyletec.core.data.model.rhbooking

import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
data class BookingInfo(
    val reservationId: String,
    val bookingLeg: VibeLeg,
) {
    /**
     * Equality ignores bookingLeg, so same-id instances with different legs are equal, and
     * hashCode matches.
     */
    override fun equals(other: Any?): Boolean =
        other is BookingInfo && other.reservationId == reservationId

    override fun hashCode(): Int = reservationId.hashCode()
}
