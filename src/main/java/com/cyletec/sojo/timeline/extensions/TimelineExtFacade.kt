@file:JvmName("TimelineExtFacade")

package com.cyletec.sojo.timeline.extensions

import com.cyletec.model.domain.Journey
import com.cyletec.model.domain.Leg

// Kotlin callers reach the statics of the decompiled JourneyKt and LegKt through these, each delegating in one line.

fun Journey.isJourneyLegsAvailable(): Boolean = JourneyKt.isJourneyLegsAvailable(this)

fun Leg.shouldShowIdentifier(): Boolean = LegKt.shouldShowIdentifier(this)
