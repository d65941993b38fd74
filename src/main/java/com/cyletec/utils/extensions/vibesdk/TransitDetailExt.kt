/*
 * Gives Kotlin callers the VibeTransitDetails checks of TransitDetailKt, each as a property and as
 * a function with the same Kotlin name, both delegating to the same static.
 */
@file:JvmName("TransitDetailExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.journey.VibeTransitDetails

// Kotlin forms (extension properties and functions) of the statics of TransitDetailKt.java, each
// delegating to it.

val VibeTransitDetails.hasAnyInformationCategory
    get() = TransitDetailKt.getHasAnyInformationCategory(this)

/**
 * The property's getter compiles to getHasAnyInformationCategory(VibeTransitDetails), the very
 * signature this function would get, so the function takes the Of name for Java; Kotlin may write
 * either details.hasAnyInformationCategory or details.getHasAnyInformationCategory().
 */
@JvmName("getHasAnyInformationCategoryOf")
fun VibeTransitDetails.getHasAnyInformationCategory() = TransitDetailKt.getHasAnyInformationCategory(this)

val VibeTransitDetails.hasAnyDelayCategory
    get() = TransitDetailKt.getHasAnyDelayCategory(this)

@JvmName("getHasAnyDelayCategoryOf")
fun VibeTransitDetails.getHasAnyDelayCategory() = TransitDetailKt.getHasAnyDelayCategory(this)

val VibeTransitDetails.hasAnyDisruptionCategory
    get() = TransitDetailKt.getHasAnyDisruptionCategory(this)

@JvmName("getHasAnyDisruptionCategoryOf")
fun VibeTransitDetails.getHasAnyDisruptionCategory() = TransitDetailKt.getHasAnyDisruptionCategory(this)

val VibeTransitDetails.hasAnyLiveTickerCategory
    get() = TransitDetailKt.getHasAnyLiveTickerCategory(this)

@JvmName("getHasAnyLiveTickerCategoryOf")
fun VibeTransitDetails.getHasAnyLiveTickerCategory() = TransitDetailKt.getHasAnyLiveTickerCategory(this)

val VibeTransitDetails.hasAnyPlannedWorkCategory
    get() = TransitDetailKt.getHasAnyPlannedWorkCategory(this)

@JvmName("getHasAnyPlannedWorkCategoryOf")
fun VibeTransitDetails.getHasAnyPlannedWorkCategory() = TransitDetailKt.getHasAnyPlannedWorkCategory(this)

/**
 * A property whose name starts with is keeps that name for its getter,
 * isHighOccupancy(VibeTransitDetails), so the is-named function below is the one renamed.
 */
val VibeTransitDetails.isHighOccupancy
    get() = TransitDetailKt.isHighOccupancy(this)

@JvmName("isHighOccupancyOf")
fun VibeTransitDetails.isHighOccupancy() = TransitDetailKt.isHighOccupancy(this)

/**
 * The getter is named getGiftNudgeData, again shared with the function below, hence
 * getGiftNudgeDataOf.
 */
val VibeTransitDetails.giftNudgeData
    get() = TransitDetailKt.getGiftNudgeData(this)

@JvmName("getGiftNudgeDataOf")
fun VibeTransitDetails.getGiftNudgeData() = TransitDetailKt.getGiftNudgeData(this)
