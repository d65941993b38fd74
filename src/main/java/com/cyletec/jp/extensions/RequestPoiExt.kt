@file:JvmName("RequestPoiExtFacadeKt")

package com.cyletec.jp.extensions

import android.content.Context
import android.location.Location
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi

// Kotlin forms of the statics of RequestPoiKt.java that Kotlin callers import, each delegating to it.

fun RequestPoi.distanceText(location: Location?, context: Context): String = RequestPoiKt.distanceText(this, location, context)

fun RequestPoi.distanceTo(userLocation: Location): Float? = RequestPoiKt.distanceTo(this, userLocation)

fun List<RequestPoi>.distinctDuplicate(): List<RequestPoi> = RequestPoiKt.distinctDuplicate(this)

val RequestPoi.shouldRequestLocation: Boolean get() = RequestPoiKt.getShouldRequestLocation(this)

fun RequestPoi.poiIconRes(): Int = RequestPoiKt.poiIconRes(this)
