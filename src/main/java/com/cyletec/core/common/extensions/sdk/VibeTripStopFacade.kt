@file:JvmName("VibeTripStopFacade")

package com.cyletec.core.common.extensions.sdk

import com.cyletec.model.domain.journey.VibeTripStop

// Kotlin callers reach the statics of the decompiled VibeTripStopKt through these, each delegating in one line.

fun List<out com.cyletec.model.domain.journey.VibeTripStop>.getHasCancelledStop() = VibeTripStopKt.getHasCancelledStop(this)
fun List<out com.cyletec.model.domain.journey.VibeTripStop>.getHasNotServicedStop() = VibeTripStopKt.getHasNotServicedStop(this)
