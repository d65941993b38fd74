@file:JvmName("ContextExt")

package com.cyletec.sojotravel.extensions

import android.content.Context

// Kotlin extensions over the ContextKt statics, for the Kotlin screens that call them.
fun Context.getDisplayedVersionName(): String = ContextKt.getDisplayedVersionName(this)

val Context.displayedVersionName: String
    @JvmName("displayedVersionNameProperty") get() = ContextKt.getDisplayedVersionName(this)
