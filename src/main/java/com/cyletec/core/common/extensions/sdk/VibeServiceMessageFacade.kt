@file:JvmName("VibeServiceMessageFacade")

package com.cyletec.core.common.extensions.sdk

import com.cyletec.model.domain.journey.VibeServiceMessage

// Kotlin callers reach the statics of the decompiled VibeServiceMessageKt through these, each delegating in one line.

val VibeServiceMessage.invalidatedLiveTickerByFlavor get() = VibeServiceMessageKt.getInvalidatedLiveTickerByFlavor(this)
