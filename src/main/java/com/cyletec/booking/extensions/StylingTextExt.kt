@file:JvmName("StylingTextExtKt")

package com.cyletec.booking.extensions

import android.text.SpannableString

// Kotlin forms of the statics of StylingTextKt.java, each delegating to it.

fun hyperlink(text: String, url: String, highlightedText: String, linkColor: Int): SpannableString =
    StylingTextKt.hyperlink(text, url, highlightedText, linkColor)
