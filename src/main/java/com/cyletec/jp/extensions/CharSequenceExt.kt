@file:JvmName("CharSequenceExtKt")

package com.cyletec.jp.extensions

import android.util.Patterns

// Kotlin forms of the statics of CharSequenceKt.java that Kotlin callers import, each delegating to it.

fun String.enrichUrlContent() = CharSequenceKt.enrichUrlContent(this)

fun String.isContainHtmlATag() = CharSequenceKt.isContainHtmlATag(this)
