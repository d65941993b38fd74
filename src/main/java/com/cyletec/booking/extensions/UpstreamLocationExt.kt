@file:JvmName("UpstreamLocationExtKt")

package com.cyletec.booking.extensions

import android.location.Location
import com.cyletec.upstream.model.UpstreamLocation
import com.google.android.gms.maps.model.LatLng

// Kotlin forms (extensions) of the statics of UpstreamLocationKt.java, each delegating to it.

fun UpstreamLocation.toLatLng(): LatLng = UpstreamLocationKt.toLatLng(this)

fun Location.toUpstreamLocation(): UpstreamLocation = UpstreamLocationKt.toUpstreamLocation(this)

fun LatLng.toUpstreamLocation(): UpstreamLocation = UpstreamLocationKt.toUpstreamLocation(this)
