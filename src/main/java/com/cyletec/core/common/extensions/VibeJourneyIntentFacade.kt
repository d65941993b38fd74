@file:JvmName("VibeJourneyIntentFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.journey.VibeJourneyIntent

// Kotlin callers reach the statics of the decompiled VibeJourneyIntentKt through these, each delegating in one line.

val VibeJourneyIntent.defaultDisruptionNotificationState get() = VibeJourneyIntentKt.getDefaultDisruptionNotificationState(this)
