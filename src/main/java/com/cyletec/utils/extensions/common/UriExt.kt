@file:JvmName("UriExtKt")

package com.cyletec.utils.extensions.common

import android.net.Uri

// Kotlin form of the static of UriKt.java, delegating to it.

fun Uri.getRealPath(): String? = UriKt.getRealPath(this)
