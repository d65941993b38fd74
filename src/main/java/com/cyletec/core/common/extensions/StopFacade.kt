@file:JvmName("StopFacade")

package com.cyletec.core.common.extensions

import android.content.Context
import com.cyletec.core.vibeclient.stop.model.Stop

// Kotlin callers reach the statics of the decompiled StopKt through these, each delegating in one line.

fun Stop.buildServiceIconSpannable(context: Context) = StopKt.buildServiceIconSpannable(this, context)
val Stop.shouldShowDisruptionBanner get() = StopKt.getShouldShowDisruptionBanner(this)
