/*
 * Makes the VibeLegKt helpers callable on a VibeLeg from Kotlin, in up to three forms for one
 * static: an extension property, an extension function and, for a few checks at the end, a
 * function taking the leg as an argument. None holds state; every member forwards to VibeLegKt.
 * Each property getter compiles to a static of VibeLegExtKt such as getArrivalDelay(VibeLeg) or
 * isCancelled(VibeLeg), which is why the matching function takes an Of name and the argument form
 * a For name.
 */
@file:JvmName("VibeLegExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.journey.VibeLeg

// Kotlin forms (extension properties and functions) of the statics of VibeLegKt.java, each
// delegating to it.

fun VibeLeg.differsFromTime(other: VibeLeg) = VibeLegKt.differsFromTime(this, other)

fun VibeLeg.equalsTo(that: VibeLeg) = VibeLegKt.equalsTo(this, that)

fun List<VibeLeg>.equalsTo(that: List<VibeLeg>) = VibeLegKt.equalsTo(this, that)

val VibeLeg.arrivalDelay
    get() = VibeLegKt.getArrivalDelay(this)

@JvmName("getArrivalDelayOf")
fun VibeLeg.getArrivalDelay() = VibeLegKt.getArrivalDelay(this)

val VibeLeg.arrivalDelayInMills
    get() = VibeLegKt.getArrivalDelayInMills(this)

@JvmName("getArrivalDelayInMillsOf")
fun VibeLeg.getArrivalDelayInMills() = VibeLegKt.getArrivalDelayInMills(this)

val VibeLeg.arrivalPlatformText
    get() = VibeLegKt.getArrivalPlatformText(this)

@JvmName("getArrivalPlatformTextOf")
fun VibeLeg.getArrivalPlatformText() = VibeLegKt.getArrivalPlatformText(this)

val VibeLeg.departureDelay
    get() = VibeLegKt.getDepartureDelay(this)

@JvmName("getDepartureDelayOf")
fun VibeLeg.getDepartureDelay() = VibeLegKt.getDepartureDelay(this)

val VibeLeg.departureDelayInMills
    get() = VibeLegKt.getDepartureDelayInMills(this)

@JvmName("getDepartureDelayInMillsOf")
fun VibeLeg.getDepartureDelayInMills() = VibeLegKt.getDepartureDelayInMills(this)

val VibeLeg.departurePlatformText
    get() = VibeLegKt.getDeparturePlatformText(this)

@JvmName("getDeparturePlatformTextOf")
fun VibeLeg.getDeparturePlatformText() = VibeLegKt.getDeparturePlatformText(this)

/**
 * duration and durationPlanned reach different statics, getDuration and getDurationPlanned;
 * swapping them would still compile, since both take only the leg.
 */
val VibeLeg.duration
    get() = VibeLegKt.getDuration(this)

@JvmName("getDurationOf")
fun VibeLeg.getDuration() = VibeLegKt.getDuration(this)

val VibeLeg.durationPlanned
    get() = VibeLegKt.getDurationPlanned(this)

@JvmName("getDurationPlannedOf")
fun VibeLeg.getDurationPlanned() = VibeLegKt.getDurationPlanned(this)

val VibeLeg.giftNudgeData
    get() = VibeLegKt.getGiftNudgeData(this)

@JvmName("getGiftNudgeDataOf")
fun VibeLeg.getGiftNudgeData() = VibeLegKt.getGiftNudgeData(this)

val VibeLeg.hasAnyDelayCategory
    get() = VibeLegKt.getHasAnyDelayCategory(this)

@JvmName("getHasAnyDelayCategoryOf")
fun VibeLeg.getHasAnyDelayCategory() = VibeLegKt.getHasAnyDelayCategory(this)

val VibeLeg.hasAnyDisruptionCategory
    get() = VibeLegKt.getHasAnyDisruptionCategory(this)

@JvmName("getHasAnyDisruptionCategoryOf")
fun VibeLeg.getHasAnyDisruptionCategory() = VibeLegKt.getHasAnyDisruptionCategory(this)

val VibeLeg.hasAnyInformationCategory
    get() = VibeLegKt.getHasAnyInformationCategory(this)

@JvmName("getHasAnyInformationCategoryOf")
fun VibeLeg.getHasAnyInformationCategory() = VibeLegKt.getHasAnyInformationCategory(this)

val VibeLeg.legTextColor
    get() = VibeLegKt.getLegTextColor(this)

@JvmName("getLegTextColorOf")
fun VibeLeg.getLegTextColor() = VibeLegKt.getLegTextColor(this)

val VibeLeg.routeColor
    get() = VibeLegKt.getRouteColor(this)

@JvmName("getRouteColorOf")
fun VibeLeg.getRouteColor() = VibeLegKt.getRouteColor(this)

val VibeLeg.straightPolyline
    get() = VibeLegKt.getStraightPolyline(this)

@JvmName("getStraightPolylineOf")
fun VibeLeg.getStraightPolyline() = VibeLegKt.getStraightPolyline(this)

val VibeLeg.tripId
    get() = VibeLegKt.getTripId(this)

@JvmName("getTripIdOf")
fun VibeLeg.getTripId() = VibeLegKt.getTripId(this)

/**
 * For is-named properties the getter keeps the name, e.g. isActive(VibeLeg), so here the function,
 * not the property, needs the isActiveOf name.
 */
val VibeLeg.isActive
    get() = VibeLegKt.isActive(this)

@JvmName("isActiveOf")
fun VibeLeg.isActive() = VibeLegKt.isActive(this)

val VibeLeg.isArrivalPlatformChanged
    get() = VibeLegKt.isArrivalPlatformChanged(this)

@JvmName("isArrivalPlatformChangedOf")
fun VibeLeg.isArrivalPlatformChanged() = VibeLegKt.isArrivalPlatformChanged(this)

val VibeLeg.isCancelled
    get() = VibeLegKt.isCancelled(this)

@JvmName("isCancelledOf")
fun VibeLeg.isCancelled() = VibeLegKt.isCancelled(this)

/**
 * isCancelledOrDisruption is its own static; it is not built here from isCancelled and
 * hasAnyDisruptionCategory.
 */
val VibeLeg.isCancelledOrDisruption
    get() = VibeLegKt.isCancelledOrDisruption(this)

@JvmName("isCancelledOrDisruptionOf")
fun VibeLeg.isCancelledOrDisruption() = VibeLegKt.isCancelledOrDisruption(this)

val VibeLeg.isDelayedTime
    get() = VibeLegKt.isDelayedTime(this)

@JvmName("isDelayedTimeOf")
fun VibeLeg.isDelayedTime() = VibeLegKt.isDelayedTime(this)

val VibeLeg.isDepartureDelayed
    get() = VibeLegKt.isDepartureDelayed(this)

@JvmName("isDepartureDelayedOf")
fun VibeLeg.isDepartureDelayed() = VibeLegKt.isDepartureDelayed(this)

val VibeLeg.isHighFrequency
    get() = VibeLegKt.isHighFrequency(this)

@JvmName("isHighFrequencyOf")
fun VibeLeg.isHighFrequency() = VibeLegKt.isHighFrequency(this)

val VibeLeg.isHighOccupancy
    get() = VibeLegKt.isHighOccupancy(this)

@JvmName("isHighOccupancyOf")
fun VibeLeg.isHighOccupancy() = VibeLegKt.isHighOccupancy(this)

val VibeLeg.isLiveTicker
    get() = VibeLegKt.isLiveTicker(this)

@JvmName("isLiveTickerOf")
fun VibeLeg.isLiveTicker() = VibeLegKt.isLiveTicker(this)

val VibeLeg.isPassed
    get() = VibeLegKt.isPassed(this)

@JvmName("isPassedOf")
fun VibeLeg.isPassed() = VibeLegKt.isPassed(this)

/**
 * isPreBookingPrivateTransit and isPrivateTransitLeg call different statics; the first also has an
 * argument form at the end.
 */
val VibeLeg.isPreBookingPrivateTransit
    get() = VibeLegKt.isPreBookingPrivateTransit(this)

@JvmName("isPreBookingPrivateTransitOf")
fun VibeLeg.isPreBookingPrivateTransit() = VibeLegKt.isPreBookingPrivateTransit(this)

val VibeLeg.isPrivateTransitLeg
    get() = VibeLegKt.isPrivateTransitLeg(this)

@JvmName("isPrivateTransitLegOf")
fun VibeLeg.isPrivateTransitLeg() = VibeLegKt.isPrivateTransitLeg(this)

val VibeLeg.isPublicTransitLeg
    get() = VibeLegKt.isPublicTransitLeg(this)

@JvmName("isPublicTransitLegOf")
fun VibeLeg.isPublicTransitLeg() = VibeLegKt.isPublicTransitLeg(this)

/**
 * Takes a second leg, so there is no property form and its JVM name isSameDeparture(VibeLeg,
 * VibeLeg) needs no renaming.
 */
fun VibeLeg.isSameDeparture(other: VibeLeg) = VibeLegKt.isSameDeparture(this, other)

val VibeLeg.isWalkingLeg
    get() = VibeLegKt.isWalkingLeg(this)

@JvmName("isWalkingLegOf")
fun VibeLeg.isWalkingLeg() = VibeLegKt.isWalkingLeg(this)

// Forms that take the leg as an argument.

@JvmName("isCancelledFor")
fun isCancelled(leg: VibeLeg) = VibeLegKt.isCancelled(leg)

/**
 * Its plain JVM name would be getHasAnyInformationCategory(VibeLeg), already the property
 * getter's, so Java reaches this form as getHasAnyInformationCategoryFor; in Kotlin,
 * getHasAnyInformationCategory(leg) and leg.getHasAnyInformationCategory() call the same static.
 */
@JvmName("getHasAnyInformationCategoryFor")
fun getHasAnyInformationCategory(leg: VibeLeg) = VibeLegKt.getHasAnyInformationCategory(leg)

@JvmName("getHasAnyDelayCategoryFor")
fun getHasAnyDelayCategory(leg: VibeLeg) = VibeLegKt.getHasAnyDelayCategory(leg)

/**
 * The parameter name bookingLeg changes nothing in the call: the leg is forwarded like the
 * receiver of the property form, to VibeLegKt.isPreBookingPrivateTransit.
 */
@JvmName("isPreBookingPrivateTransitFor")
fun isPreBookingPrivateTransit(bookingLeg: VibeLeg) = VibeLegKt.isPreBookingPrivateTransit(bookingLeg)
