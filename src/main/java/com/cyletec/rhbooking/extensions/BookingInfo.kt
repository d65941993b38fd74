/*
 * Turns a BookingInfo's booking leg into display strings, namely the formatted planned pickup time
 * and the mobility service's source id, and holds shared date and time patterns.
 */
package com.cyletec.rhbooking.extensions

import com.cyletec.core.data.model.rhbooking.BookingInfo
import com.cyletec.utils.utils.TimestampHelper

val BookingInfo.pickupTimeForConfirmScreen: String
    get() = TimestampHelper.formatDate(
        timestamp = bookingLeg.departureTimestampPlanned,
        format = LONG_DATE_TIME_FORMAT
    )

/**
 * This is an empty string when the shared mobility details, the service or its source id is null.
 */
val BookingInfo.providerName: String
    get() = bookingLeg.sharedMobilityDetails?.mobilityService?.sourceId.orEmpty()

const val LONG_DATE_TIME_FORMAT = "E MMM dd, h:mm a"

const val TIME_FORMAT = "h:mm a"

const val DATE_FORMAT = "M/d"
