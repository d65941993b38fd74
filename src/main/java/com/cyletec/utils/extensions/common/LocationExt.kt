@file:JvmName("LocationExtKt")

package com.cyletec.utils.extensions.common

import android.location.Location
import com.google.android.gms.maps.model.LatLng

// Kotlin form of the static of LocationKt.java, delegating to it.

fun Location.toLatLng(): LatLng = LocationKt.toLatLng(this)
