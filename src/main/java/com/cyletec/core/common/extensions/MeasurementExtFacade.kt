@file:JvmName("MeasurementExtFacade")

package com.cyletec.core.common.extensions

import android.content.Context

// Kotlin callers reach the statics of the decompiled MeasurementExtKt through these, each delegating in one line.

fun Double.formatDistance(context: Context) = MeasurementExtKt.formatDistance(this, context)
fun Float.formatDistance(context: Context) = MeasurementExtKt.formatDistance(this, context)
fun Int.formatDistance(context: Context) = MeasurementExtKt.formatDistance(this, context)
fun Long.formatDistance(context: Context) = MeasurementExtKt.formatDistance(this, context)
