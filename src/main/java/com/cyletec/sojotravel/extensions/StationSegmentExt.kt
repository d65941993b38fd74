// Kotlin facade over the StationSegmentKt statics, so Kotlin callers reach them as extensions.
@file:JvmName("StationSegmentExt")

package com.cyletec.sojotravel.extensions

import com.cyletec.sojotravel.data.model.StationSegment

fun StationSegment.getArrivalDelayText(): String? = StationSegmentKt.getArrivalDelayText(this)
fun StationSegment.getArrivalTime(): Long? = StationSegmentKt.getArrivalTime(this)
