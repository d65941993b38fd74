/*
 * Exposes the DrawableKt drawable and bitmap helpers to Kotlin as extensions, each forwarding its
 * receiver and arguments unchanged.
 */
@file:JvmName("DrawableExtKt")

package com.cyletec.utils.extensions.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

// Kotlin forms of the statics of DrawableKt.java, each delegating to it.

fun Context.generateTintDrawable(drawableId: Int, colorId: Int): Drawable? =
    DrawableKt.generateTintDrawable(this, drawableId, colorId)

fun Drawable.toBitmap(): Bitmap = DrawableKt.toBitmap(this)

fun View.toBitmap(): Bitmap = DrawableKt.toBitmap(this)

fun Bitmap.scaleBy(scale: Float): Bitmap = DrawableKt.scaleBy(this, scale)

fun Drawable.setColorFilterCompat(color: Int) = DrawableKt.setColorFilterCompat(this, color)
