@file:JvmName("LongFacade")

package com.cyletec.core.common.extensions


// Kotlin callers reach the statics of the decompiled LongKt through these, each delegating in one line.

fun Long.formatDuration() = LongKt.formatDuration(this)
fun Long.millsRoundDownAndToMinute() = LongKt.millsRoundDownAndToMinute(this)
fun Long.millsRoundUpAndToMinute() = LongKt.millsRoundUpAndToMinute(this)
fun Long.millsToSecond() = LongKt.millsToSecond(this)
fun Int.twoDigitFormat() = LongKt.twoDigitFormat(this)
@JvmName("formatDurationOf")
fun formatDuration(mills: Long) = LongKt.formatDuration(mills)
