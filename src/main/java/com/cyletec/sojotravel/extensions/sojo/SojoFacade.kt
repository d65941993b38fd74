@file:JvmName("SojoFacade")

package com.cyletec.sojotravel.extensions.sojo

import com.cyletec.model.domain.journey.VibePoi

// Kotlin forms (extension functions) of the statics of VibePoiKt.java and CardDateItemKt.java in this
// package, each delegating to it.

fun VibePoi.toFamiliarStop(modeOfTransport: String) = VibePoiKt.toFamiliarStop(this, modeOfTransport)
