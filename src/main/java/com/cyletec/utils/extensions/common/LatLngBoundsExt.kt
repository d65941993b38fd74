@file:JvmName("LatLngBoundsExtKt")

package com.cyletec.utils.extensions.common

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

// Kotlin forms of the statics of LatLngBoundsKt.java, each delegating to it.

fun LatLngBounds.contains(otherBounds: LatLngBounds): Boolean = LatLngBoundsKt.contains(this, otherBounds)

fun LatLng.toBounds(radius: Double): LatLngBounds = LatLngBoundsKt.toBounds(this, radius)
