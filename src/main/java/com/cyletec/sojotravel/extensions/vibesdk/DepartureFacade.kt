@file:JvmName("DepartureFacade")

package com.cyletec.sojotravel.extensions.vibesdk

import com.cyletec.model.domain.routing.Departure

// Kotlin forms (extension properties and functions) of the statics of DepartureKt.java and
// VibePoiKt.java, each delegating to it.

val Departure.minDelay
    get() = DepartureKt.getMinDelay(this)

@JvmName("getMinDelayOf")
fun Departure.getMinDelay() = DepartureKt.getMinDelay(this)

val Departure.departInTimeString
    get() = DepartureKt.getDepartInTimeString(this)

@JvmName("getDepartInTimeStringOf")
fun Departure.getDepartInTimeString() = DepartureKt.getDepartInTimeString(this)

val Departure.tripId
    get() = DepartureKt.getTripId(this)

@JvmName("getTripIdOf")
fun Departure.getTripId() = DepartureKt.getTripId(this)

val Departure.delayTime
    get() = DepartureKt.getDelayTime(this)

@JvmName("getDelayTimeOf")
fun Departure.getDelayTime() = DepartureKt.getDelayTime(this)

val Departure.formatPlannedDepartureTimeToHHmma
    get() = DepartureKt.getFormatPlannedDepartureTimeToHHmma(this)

@JvmName("getFormatPlannedDepartureTimeToHHmmaOf")
fun Departure.getFormatPlannedDepartureTimeToHHmma() = DepartureKt.getFormatPlannedDepartureTimeToHHmma(this)

val Departure.formatActualDepartTimeToHHmma
    get() = DepartureKt.getFormatActualDepartTimeToHHmma(this)

@JvmName("getFormatActualDepartTimeToHHmmaOf")
fun Departure.getFormatActualDepartTimeToHHmma() = DepartureKt.getFormatActualDepartTimeToHHmma(this)

val Departure.isCancelled
    get() = DepartureKt.isCancelled(this)

@JvmName("isCancelledOf")
fun Departure.isCancelled() = DepartureKt.isCancelled(this)

val Departure.departurePlatformText
    get() = DepartureKt.getDeparturePlatformText(this)

@JvmName("getDeparturePlatformTextOf")
fun Departure.getDeparturePlatformText() = DepartureKt.getDeparturePlatformText(this)

val Departure.platformSubtitle
    get() = DepartureKt.getPlatformSubtitle(this)

@JvmName("getPlatformSubtitleOf")
fun Departure.getPlatformSubtitle() = DepartureKt.getPlatformSubtitle(this)

val Departure.isLeaveNow
    get() = DepartureKt.isLeaveNow(this)

@JvmName("isLeaveNowOf")
fun Departure.isLeaveNow() = DepartureKt.isLeaveNow(this)

val Departure.timeToDepart
    get() = DepartureKt.getTimeToDepart(this)

@JvmName("getTimeToDepartOf")
fun Departure.getTimeToDepart() = DepartureKt.getTimeToDepart(this)

val Departure.minText
    get() = DepartureKt.getMinText(this)

@JvmName("getMinTextOf")
fun Departure.getMinText() = DepartureKt.getMinText(this)

val Departure.formattedDelayTime
    get() = DepartureKt.getFormattedDelayTime(this)

@JvmName("getFormattedDelayTimeOf")
fun Departure.getFormattedDelayTime() = DepartureKt.getFormattedDelayTime(this)

val Departure.colorBackground
    get() = DepartureKt.getColorBackground(this)

@JvmName("getColorBackgroundOf")
fun Departure.getColorBackground() = DepartureKt.getColorBackground(this)

val Departure.isDepartureDelayed
    get() = DepartureKt.isDepartureDelayed(this)

@JvmName("isDepartureDelayedOf")
fun Departure.isDepartureDelayed() = DepartureKt.isDepartureDelayed(this)

val Departure.shouldUseColorFromService
    get() = DepartureKt.getShouldUseColorFromService(this)

@JvmName("getShouldUseColorFromServiceOf")
fun Departure.getShouldUseColorFromService() = DepartureKt.getShouldUseColorFromService(this)

val Departure.isInThePast
    get() = DepartureKt.isInThePast(this)

@JvmName("isInThePastOf")
fun Departure.isInThePast() = DepartureKt.isInThePast(this)

val Departure.isDepartEqualOrAfterOneHour
    get() = DepartureKt.isDepartEqualOrAfterOneHour(this)

@JvmName("isDepartEqualOrAfterOneHourOf")
fun Departure.isDepartEqualOrAfterOneHour() = DepartureKt.isDepartEqualOrAfterOneHour(this)

val Departure.isPlatformChange
    get() = DepartureKt.isPlatformChange(this)

@JvmName("isPlatformChangeOf")
fun Departure.isPlatformChange() = DepartureKt.isPlatformChange(this)

val Departure.isDepartEqualOrAfterOneHourWithoutSeconds
    get() = DepartureKt.isDepartEqualOrAfterOneHourWithoutSeconds(this)

@JvmName("isDepartEqualOrAfterOneHourWithoutSecondsOf")
fun Departure.isDepartEqualOrAfterOneHourWithoutSeconds() = DepartureKt.isDepartEqualOrAfterOneHourWithoutSeconds(this)

val Departure.textSubPrimaryColor
    get() = DepartureKt.getTextSubPrimaryColor(this)

@JvmName("getTextSubPrimaryColorOf")
fun Departure.getTextSubPrimaryColor() = DepartureKt.getTextSubPrimaryColor(this)

val Departure.delayTextColor
    get() = DepartureKt.getDelayTextColor(this)

@JvmName("getDelayTextColorOf")
fun Departure.getDelayTextColor() = DepartureKt.getDelayTextColor(this)

val Departure.departTimeColor
    get() = DepartureKt.getDepartTimeColor(this)

@JvmName("getDepartTimeColorOf")
fun Departure.getDepartTimeColor() = DepartureKt.getDepartTimeColor(this)

val Departure.textPrimaryColor
    get() = DepartureKt.getTextPrimaryColor(this)

@JvmName("getTextPrimaryColorOf")
fun Departure.getTextPrimaryColor() = DepartureKt.getTextPrimaryColor(this)

val Departure.textDepartTimeFontWeight
    get() = DepartureKt.getTextDepartTimeFontWeight(this)

@JvmName("getTextDepartTimeFontWeightOf")
fun Departure.getTextDepartTimeFontWeight() = DepartureKt.getTextDepartTimeFontWeight(this)

val Departure.textDepartureTime
    get() = DepartureKt.getTextDepartureTime(this)

@JvmName("getTextDepartureTimeOf")
fun Departure.getTextDepartureTime() = DepartureKt.getTextDepartureTime(this)

val Departure.textDepartureTimeColor
    get() = DepartureKt.getTextDepartureTimeColor(this)

@JvmName("getTextDepartureTimeColorOf")
fun Departure.getTextDepartureTimeColor() = DepartureKt.getTextDepartureTimeColor(this)

val Departure.textServiceDetailColor
    get() = DepartureKt.getTextServiceDetailColor(this)

@JvmName("getTextServiceDetailColorOf")
fun Departure.getTextServiceDetailColor() = DepartureKt.getTextServiceDetailColor(this)

val Departure.backgroundDrawableServiceDetail
    get() = DepartureKt.getBackgroundDrawableServiceDetail(this)

@JvmName("getBackgroundDrawableServiceDetailOf")
fun Departure.getBackgroundDrawableServiceDetail() = DepartureKt.getBackgroundDrawableServiceDetail(this)

val Departure.alpha
    get() = DepartureKt.getAlpha(this)

@JvmName("getAlphaOf")
fun Departure.getAlpha() = DepartureKt.getAlpha(this)

val Departure.isWithin24H
    get() = DepartureKt.isWithin24H(this)

@JvmName("isWithin24HOf")
fun Departure.isWithin24H() = DepartureKt.isWithin24H(this)

val departureComparator: Comparator<Departure>
    get() = DepartureKt.getDepartureComparator()

fun com.cyletec.model.domain.journey.VibePoi.assistanceWalkToName() = VibePoiKt.assistanceWalkToName(this)

fun com.cyletec.model.domain.journey.VibePoi.assistanceToName() = VibePoiKt.assistanceToName(this)
