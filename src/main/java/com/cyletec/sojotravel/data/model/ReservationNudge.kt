/*
 * Immutable value pairing an id with a start and end time.
 */
package com.cyletec.sojotravel.data.model

import java.util.Date

data class ReservationNudge(
    val id: String,
    val startTime: Date,
    val endTime: Date
)
