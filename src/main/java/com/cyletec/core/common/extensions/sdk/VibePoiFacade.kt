@file:JvmName("VibePoiFacade")

package com.cyletec.core.common.extensions.sdk

import com.cyletec.model.domain.journey.VibePoi

// Kotlin callers reach the statics of the decompiled VibePoiKt through these, each delegating in one line.

fun com.cyletec.model.domain.journey.VibePoi.requestPoi() = VibePoiKt.requestPoi(this)
