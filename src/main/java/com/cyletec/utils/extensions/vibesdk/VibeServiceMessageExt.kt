/*
 * Gives Kotlin callers property and function syntax over the statics of VibeServiceMessageKt, for
 * lists of service messages and for single messages. Every member passes its receiver, and any
 * argument, straight to the matching static and returns its result, so behaviour, including on an
 * empty list, is decided there.
 */
@file:JvmName("VibeServiceMessageExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.journey.VibeServiceMessage

// Kotlin forms (extension properties and functions) of the statics of VibeServiceMessageKt.java, each
// delegating to it.

val List<VibeServiceMessage>.hasAnyDelayCategory
    get() = VibeServiceMessageKt.getHasAnyDelayCategory(this)

/**
 * Kotlin compiles the property above to a static getHasAnyDelayCategory(List) in this file's
 * class, and this function would get the same JVM signature, so it is renamed to avoid a
 * declaration clash; Java sees it as getHasAnyDelayCategoryOf.
 */
@JvmName("getHasAnyDelayCategoryOf")
fun List<VibeServiceMessage>.getHasAnyDelayCategory() = VibeServiceMessageKt.getHasAnyDelayCategory(this)

val List<VibeServiceMessage>.hasAnyDisruptionCategory
    get() = VibeServiceMessageKt.getHasAnyDisruptionCategory(this)

/**
 * Renamed for the same clash with the getter of the property above.
 */
@JvmName("getHasAnyDisruptionCategoryOf")
fun List<VibeServiceMessage>.getHasAnyDisruptionCategory() = VibeServiceMessageKt.getHasAnyDisruptionCategory(this)

val List<VibeServiceMessage>.hasAnyInformationCategory
    get() = VibeServiceMessageKt.getHasAnyInformationCategory(this)

/**
 * Renamed for the same clash with the getter of the property above.
 */
@JvmName("getHasAnyInformationCategoryOf")
fun List<VibeServiceMessage>.getHasAnyInformationCategory() = VibeServiceMessageKt.getHasAnyInformationCategory(this)

val List<VibeServiceMessage>.hasAnyLiveTickerCategory
    get() = VibeServiceMessageKt.getHasAnyLiveTickerCategory(this)

/**
 * Renamed for the same clash with the getter of the property above.
 */
@JvmName("getHasAnyLiveTickerCategoryOf")
fun List<VibeServiceMessage>.getHasAnyLiveTickerCategory() = VibeServiceMessageKt.getHasAnyLiveTickerCategory(this)

val List<VibeServiceMessage>.hasAnyPlannedWorkCategory
    get() = VibeServiceMessageKt.getHasAnyPlannedWorkCategory(this)

/**
 * Renamed for the same clash with the getter of the property above.
 */
@JvmName("getHasAnyPlannedWorkCategoryOf")
fun List<VibeServiceMessage>.getHasAnyPlannedWorkCategory() = VibeServiceMessageKt.getHasAnyPlannedWorkCategory(this)

val List<VibeServiceMessage>.sortByCategory
    get() = VibeServiceMessageKt.getSortByCategory(this)

/**
 * Renamed for the same clash with the getter of the property above.
 */
@JvmName("getSortByCategoryOf")
fun List<VibeServiceMessage>.getSortByCategory() = VibeServiceMessageKt.getSortByCategory(this)

val VibeServiceMessage.supportedServices
    get() = VibeServiceMessageKt.getSupportedServices(this)

/**
 * Renamed for the same clash with the getter of the property above.
 */
@JvmName("getSupportedServicesOf")
fun VibeServiceMessage.getSupportedServices() = VibeServiceMessageKt.getSupportedServices(this)

/**
 * No property shares this name, so its JVM name needs no change.
 */
fun VibeServiceMessage.hasSupportService(serviceName: String) = VibeServiceMessageKt.hasSupportService(this, serviceName)
