@file:JvmName("FormattedStationNameExtFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure

// Kotlin callers reach the statics of the decompiled FormattedStationNameExtKt through these, each delegating in one line.

fun VibeLeg.getFormattedHeadSign() = FormattedStationNameExtKt.getFormattedHeadSign(this)
fun Departure.getFormattedHeadSign() = FormattedStationNameExtKt.getFormattedHeadSign(this)
