@file:JvmName("RequestPoiFactoryKt")

package com.cyletec.jp.extensions

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.model.domain.journey.VibeServiceDetails
import com.cyletec.model.domain.ModeOfTransport

// The constructor form with named and default arguments that jp's Kotlin callers use for core's
// Java RequestPoi; it passes every argument, defaults included, to the Java constructor.
fun RequestPoi(
    sourceId: String? = null,
    name: String,
    lat: Double? = null,
    lon: Double? = null,
    isStarred: Boolean = false,
    timestamp: Long = 0L,
    stationName: String? = null,
    placesId: String? = null,
    serviceMessages: List<VibeServiceDetails>? = null,
    supportedTransitModes: List<ModeOfTransport>? = null,
    poiType: RequestPoiType = RequestPoiType.NORMAL
) = com.cyletec.core.vibeclient.sojorouting.model.RequestPoi(
    sourceId, name, lat, lon, isStarred, timestamp, stationName, placesId, serviceMessages, supportedTransitModes, poiType
)
