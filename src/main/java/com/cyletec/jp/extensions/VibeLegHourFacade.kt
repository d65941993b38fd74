@file:JvmName("VibeLegHourFacade")

package com.cyletec.jp.extensions

import com.cyletec.model.domain.journey.VibeLeg

// Kotlin form (extension function) of VibeLegKt.isEarlierOneHour, delegating to it.

fun VibeLeg.isEarlierOneHour(): Boolean = VibeLegKt.isEarlierOneHour(this)
