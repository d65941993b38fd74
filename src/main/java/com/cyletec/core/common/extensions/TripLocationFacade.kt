@file:JvmName("TripLocationFacade")

package com.cyletec.core.common.extensions

import com.cyletec.core.vibeclient.stop.model.TripLocation

// Kotlin callers reach the statics of the decompiled TripLocationKt through these, each delegating in one line.

fun TripLocation.toLatLng() = TripLocationKt.toLatLng(this)
