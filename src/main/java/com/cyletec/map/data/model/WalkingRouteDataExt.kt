@file:JvmName("WalkingRouteDataExtKt")

package com.cyletec.map.data.model

import com.cyletec.model.domain.journey.VibeLeg

// Kotlin form of the static of WalkingRouteDataKt.java, delegating to it.

fun VibeLeg.toWalkingRouteData(): WalkingRouteData? = WalkingRouteDataKt.toWalkingRouteData(this)
