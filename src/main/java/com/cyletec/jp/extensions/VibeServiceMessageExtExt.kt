@file:JvmName("VibeServiceMessageExtExtKt")

package com.cyletec.jp.extensions

import com.cyletec.model.domain.journey.VibeServiceMessage

// Kotlin forms of the statics of VibeServiceMessageExtKt.java that Kotlin callers import, each delegating to it.

fun List<VibeServiceMessage>.isOnlyAboutElevatorOutage() = VibeServiceMessageExtKt.isOnlyAboutElevatorOutage(this)
