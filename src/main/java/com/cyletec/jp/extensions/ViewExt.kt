@file:JvmName("ViewExtKt")

package com.cyletec.jp.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cyletec.jp.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

// Kotlin forms of the statics of ViewKt.java that Kotlin callers import, each delegating to it.

fun View.updateCommonMenuTop() = ViewKt.updateCommonMenuTop(this)
