@file:JvmName("ServiceNameFacade")

package com.cyletec.core.common.extensions

import android.content.Context
import com.cyletec.core.data.model.ServiceNameDataHolder

// Kotlin callers reach the statics of the decompiled ServiceNameKt through these, each delegating in one line.

fun ServiceNameDataHolder.getLegBackgroundDrawable(context: Context) = ServiceNameKt.getLegBackgroundDrawable(this, context)
fun ServiceNameDataHolder.getServiceColors() = ServiceNameKt.getServiceColors(this)
