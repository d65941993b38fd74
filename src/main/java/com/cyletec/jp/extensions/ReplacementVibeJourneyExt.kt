@file:JvmName("ReplacementVibeJourneyExtKt")

package com.cyletec.jp.extensions

import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.utils.model.ReplacementVibeJourney

// Kotlin form of ReplacementVibeJourney.Companion.fromVibeJourneys (a Java companion here) that
// jp's Kotlin callers use as an extension, delegating to it.

fun List<VibeJourney>.fromVibeJourneys(): List<ReplacementVibeJourney> =
    ReplacementVibeJourney.Companion(null).fromVibeJourneys(this)
