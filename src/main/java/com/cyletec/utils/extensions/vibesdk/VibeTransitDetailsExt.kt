@file:JvmName("VibeTransitDetailsExtKt")

package com.cyletec.utils.extensions.vibesdk

import com.cyletec.model.domain.journey.VibeTransitDetails

// Kotlin forms (extension properties and functions) of the statics of VibeTransitDetailsKt.java, each
// delegating to it.

val VibeTransitDetails.isArrivalPlatformChanged
    get() = VibeTransitDetailsKt.isArrivalPlatformChanged(this)

@JvmName("isArrivalPlatformChangedOf")
fun VibeTransitDetails.isArrivalPlatformChanged() = VibeTransitDetailsKt.isArrivalPlatformChanged(this)
