@file:JvmName("VibeTransitDetailsFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.journey.VibeTransitDetails

// Kotlin callers reach the statics of the decompiled VibeTransitDetailsKt through these, each delegating in one line.

@JvmName("getServiceIconUrlByFlavorOf")
fun VibeTransitDetails.getServiceIconUrlByFlavor() = VibeTransitDetailsKt.getServiceIconUrlByFlavor(this)
val VibeTransitDetails.serviceIconUrlByFlavor get() = VibeTransitDetailsKt.getServiceIconUrlByFlavor(this)
