@file:JvmName("ImageViewExtKt")

package com.cyletec.utils.extensions.common

import android.widget.ImageView

// Kotlin form of the static of ImageViewKt.java, delegating to it.

fun ImageView.setImageRemoteUrl(url: String?) = ImageViewKt.setImageRemoteUrl(this, url)
