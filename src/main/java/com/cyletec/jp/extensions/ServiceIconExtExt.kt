@file:JvmName("ServiceIconExtExtKt")

package com.cyletec.jp.extensions

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi

// Kotlin forms of the statics of ServiceIconExtKt.java that Kotlin callers import, each delegating to it.

fun RequestPoi.getPlaceSearchServiceIconsSpannable() = ServiceIconExtKt.getPlaceSearchServiceIconsSpannable(this)

fun String.replaceServiceTagByServiceIcon(message: String) = ServiceIconExtKt.replaceServiceTagByServiceIcon(this, message)

fun SpannableStringBuilder.replaceServiceTagByServiceIcon(context: Context) = ServiceIconExtKt.replaceServiceTagByServiceIcon(this, context)
