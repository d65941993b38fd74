@file:JvmName("SpannableExtKt")

package com.cyletec.utils.extensions.common

import android.text.Spannable
import android.text.style.ClickableSpan

// Kotlin form of the static of SpannableKt.java, delegating to it.

fun Spannable.makeClickableForLinks(links: Array<String>, vararg clickableSpans: ClickableSpan) =
    SpannableKt.makeClickableForLinks(this, links, *clickableSpans)
