@file:JvmName("VibeLegExtFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.journey.VibeLeg

// Kotlin callers reach the statics of the decompiled VibeLegExtKt through these, each delegating in one line.

@JvmName("getPlatformContentOf")
fun VibeLeg.getPlatformContent() = VibeLegExtKt.getPlatformContent(this)
fun VibeLeg.isDeparturePlatformChanged() = VibeLegExtKt.isDeparturePlatformChanged(this)
val VibeLeg.platformContent get() = VibeLegExtKt.getPlatformContent(this)
