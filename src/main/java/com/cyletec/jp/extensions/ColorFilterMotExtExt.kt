@file:JvmName("ColorFilterMotExtExtKt")

package com.cyletec.jp.extensions

import android.widget.ImageView

// Kotlin forms of the statics of ColorFilterMotExtKt.java that Kotlin callers import, each delegating to it.

fun ImageView.applyColorFilterByFlavor() = ColorFilterMotExtKt.applyColorFilterByFlavor(this)
