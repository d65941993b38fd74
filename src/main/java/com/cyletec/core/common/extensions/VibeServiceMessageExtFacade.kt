@file:JvmName("VibeServiceMessageExtFacade")

package com.cyletec.core.common.extensions

import com.cyletec.model.domain.journey.VibeServiceMessage

// Kotlin callers reach the statics of the decompiled VibeServiceMessageExtKt through these, each delegating in one line.

val VibeServiceMessage.isEssentialService get() = VibeServiceMessageExtKt.isEssentialService(this)
