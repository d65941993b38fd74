@file:JvmName("VibeSectionFacade")

package com.cyletec.core.common.extensions.sdk

import com.cyletec.model.domain.journey.VibeSection

// Kotlin callers reach the statics of the decompiled VibeSectionKt through these, each delegating in one line.

fun com.cyletec.model.domain.journey.VibeSection.getDepartureDelayText() = VibeSectionKt.getDepartureDelayText(this)
