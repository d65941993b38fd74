@file:JvmName("StringExtFacade")

package com.cyletec.core.common.extensions


// Kotlin callers reach the statics of the decompiled StringExtKt through these, each delegating in one line.

fun String.getCorrectedStationIdForDepartures() = StringExtKt.getCorrectedStationIdForDepartures(this)
