/*
 * Lets Kotlin code call the Departure and VibePoi helpers as extensions, each member passing its
 * receiver straight to the static and keeping no state. The @JvmName on every Departure function
 * sets the name Java sees, e.g. DepartureFacade.getTripIdOf(departure).
 */
@file:JvmName("DepartureFacade")

package com.cyletec.sojotravel.extensions.vibesdk

import com.cyletec.model.domain.routing.Departure

// Kotlin forms (extension properties and functions) of the statics of DepartureKt.java and
// VibePoiKt.java, each delegating to it.

@JvmName("getDepartInTimeStringOf")
fun Departure.getDepartInTimeString() = DepartureKt.getDepartInTimeString(this)

@JvmName("getTripIdOf")
fun Departure.getTripId() = DepartureKt.getTripId(this)

/**
 * Kotlin keeps properties and functions apart, so departure.isCancelled and
 * departure.isCancelled() both resolve; on the JVM both would be isCancelled(Departure), which is
 * why the function is renamed isCancelledOf. isInThePast and isWithin24H below follow the same
 * pattern.
 */
val Departure.isCancelled
    get() = DepartureKt.isCancelled(this)

@JvmName("isCancelledOf")
fun Departure.isCancelled() = DepartureKt.isCancelled(this)

@JvmName("getDeparturePlatformTextOf")
fun Departure.getDeparturePlatformText() = DepartureKt.getDeparturePlatformText(this)

@JvmName("isLeaveNowOf")
fun Departure.isLeaveNow() = DepartureKt.isLeaveNow(this)

@JvmName("getFormattedDelayTimeOf")
fun Departure.getFormattedDelayTime() = DepartureKt.getFormattedDelayTime(this)

@JvmName("isDepartureDelayedOf")
fun Departure.isDepartureDelayed() = DepartureKt.isDepartureDelayed(this)

val Departure.isInThePast
    get() = DepartureKt.isInThePast(this)

@JvmName("isInThePastOf")
fun Departure.isInThePast() = DepartureKt.isInThePast(this)

@JvmName("isDepartEqualOrAfterOneHourOf")
fun Departure.isDepartEqualOrAfterOneHour() = DepartureKt.isDepartEqualOrAfterOneHour(this)

@JvmName("isPlatformChangeOf")
fun Departure.isPlatformChange() = DepartureKt.isPlatformChange(this)

@JvmName("isDepartEqualOrAfterOneHourWithoutSecondsOf")
fun Departure.isDepartEqualOrAfterOneHourWithoutSeconds() = DepartureKt.isDepartEqualOrAfterOneHourWithoutSeconds(this)

@JvmName("getTextDepartureTimeOf")
fun Departure.getTextDepartureTime() = DepartureKt.getTextDepartureTime(this)

@JvmName("getAlphaOf")
fun Departure.getAlpha() = DepartureKt.getAlpha(this)

val Departure.isWithin24H
    get() = DepartureKt.isWithin24H(this)

@JvmName("isWithin24HOf")
fun Departure.isWithin24H() = DepartureKt.isWithin24H(this)

/**
 * A getter with no backing field: every read calls DepartureKt.getDepartureComparator() again and
 * nothing is stored here.
 */
val departureComparator: Comparator<Departure>
    get() = DepartureKt.getDepartureComparator()

fun com.cyletec.model.domain.journey.VibePoi.assistanceWalkToName() = VibePoiKt.assistanceWalkToName(this)

fun com.cyletec.model.domain.journey.VibePoi.assistanceToName() = VibePoiKt.assistanceToName(this)
