@file:JvmName("StopServiceExtFacade")

package com.cyletec.core.common.extensions

import com.cyletec.core.vibeclient.stop.model.StopService
import com.cyletec.core.widget.span.SpanOptions

// Kotlin callers reach the statics of the decompiled StopServiceExtKt through these, each delegating in one line.

fun StopService.mixWithColorMapping() = StopServiceExtKt.mixWithColorMapping(this)
fun List<StopService>.toServiceIconSpannableString(spanOptions: SpanOptions) = StopServiceExtKt.toServiceIconSpannableString(this, spanOptions)
