/*
 * Applies several character styles to one range of a spannable text in a single call.
 */
package com.cyletec.utils.extensions.common

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

/**
 * Spans cover start to end, which by default is the whole text, and exclusive flags keep them from
 * growing over inserted text.
 */
fun SpannableString.setSpans(styles: Array<CharacterStyle>, start: Int = 0, end: Int = length) {
    styles.forEach { span ->
        setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

fun SpannableStringBuilder.setSpans(styles: Array<CharacterStyle>, start: Int = 0, end: Int = length) {
    styles.forEach { span ->
        setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
