@file:JvmName("VibeJourneyExtFacadeKt")

package com.cyletec.jp.extensions

import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg

// Kotlin forms of the statics of VibeJourneyKt.java and VibeLegKt.java that Kotlin callers import, each delegating to it.

val VibeJourney.hasElevatorError: Boolean get() = VibeJourneyKt.getHasElevatorError(this)

fun VibeJourney.getInterModalNudgeTitle(): String? = VibeJourneyKt.getInterModalNudgeTitle(this)

fun VibeLeg.isShowWarning(): Boolean = VibeLegKt.isShowWarning(this)

val VibeLeg.mainSrvMessageHeader: String? get() = VibeLegKt.getMainSrvMessageHeader(this)

val VibeLeg.isShowWarningForJourneyDetail: Boolean get() = VibeLegKt.isShowWarningForJourneyDetail(this)
