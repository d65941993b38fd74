/*
 * Exposes the VibeJourneyKt leg and occupancy helpers to Kotlin, each as a property and as a
 * function, the function under an Of JVM name so it does not clash with the getter.
 */
@file:JvmName("VibeJourneyExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.journey.VibeJourney

// Kotlin forms (extension properties and functions) of the statics of VibeJourneyKt.java, each
// delegating to it.

val VibeJourney.combinedGuidanceLegs
    get() = VibeJourneyKt.getCombinedGuidanceLegs(this)

@JvmName("getCombinedGuidanceLegsOf")
fun VibeJourney.getCombinedGuidanceLegs() = VibeJourneyKt.getCombinedGuidanceLegs(this)

val VibeJourney.combinedLegs
    get() = VibeJourneyKt.getCombinedLegs(this)

@JvmName("getCombinedLegsOf")
fun VibeJourney.getCombinedLegs() = VibeJourneyKt.getCombinedLegs(this)

/**
 * Java sees the getter as isHighOccupancy(journey) and the function as isHighOccupancyOf(journey).
 */
val VibeJourney.isHighOccupancy
    get() = VibeJourneyKt.isHighOccupancy(this)

@JvmName("isHighOccupancyOf")
fun VibeJourney.isHighOccupancy() = VibeJourneyKt.isHighOccupancy(this)
