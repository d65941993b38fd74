@file:JvmName("ContextExt")

package com.cyletec.sojotravel.extensions

import android.content.Context

// Kotlin face of the decompiled ContextKt statics (written by nw2 for the part 11 screens that call it).
fun Context.getDisplayedVersionName(): String = ContextKt.getDisplayedVersionName(this)

val Context.displayedVersionName: String
    @JvmName("displayedVersionNameProperty") get() = ContextKt.getDisplayedVersionName(this)
