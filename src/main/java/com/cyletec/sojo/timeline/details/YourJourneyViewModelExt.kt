@file:JvmName("YourJourneyViewModelExt")

package com.cyletec.sojo.timeline.details

import com.cyletec.core.data.model.JourneyItem

// Kotlin face of the decompiled YourJourneyViewModelKt statics.
fun JourneyItem.toRouteMapViewData() = YourJourneyViewModelKt.toRouteMapViewData(this)
