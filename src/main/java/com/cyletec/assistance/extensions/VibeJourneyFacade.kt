@file:JvmName("VibeJourneyFacade")

package com.cyletec.assistance.extensions

import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi

// Kotlin callers reach the statics of the decompiled VibeJourneyKt through these, each delegating in one line.

fun isLegAfterOtherLeg(journey: VibeJourney, leg: VibeLeg, otherLeg: VibeLeg): Boolean = VibeJourneyKt.isLegAfterOtherLeg(journey, leg, otherLeg)

fun poiIsAfter(journey: VibeJourney, leg: VibeLeg, poi: VibePoi, otherLeg: VibeLeg, otherPoi: VibePoi): Boolean = VibeJourneyKt.poiIsAfter(journey, leg, poi, otherLeg, otherPoi)

fun VibeJourney.transitLeg(afterLeg: VibeLeg): VibeLeg? = VibeJourneyKt.transitLeg(this, afterLeg)

fun VibeJourney.walkingLegBefore(leg: VibeLeg): VibeLeg? = VibeJourneyKt.walkingLegBefore(this, leg)
