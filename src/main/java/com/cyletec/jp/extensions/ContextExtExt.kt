@file:JvmName("ContextExtExtKt")

package com.cyletec.jp.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.cyletec.jp.R

// Kotlin forms of the statics of ContextExtKt.java that Kotlin callers import, each delegating to it.

fun Context.getNodeDrawable(highlight: Boolean, backgroundColor: Int) = ContextExtKt.getNodeDrawable(this, highlight, backgroundColor)
