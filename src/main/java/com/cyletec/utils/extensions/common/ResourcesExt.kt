/*
 * Forwards the ResourcesKt unit-conversion and resource-lookup helpers to Kotlin, none taking a
 * Context, mostly in two call forms: a top-level function such as dpToPx(8) and an extension such
 * as 8.dpToPx().
 */
@file:JvmName("ResourcesExtKt")

package com.cyletec.utils.extensions.common

import android.graphics.drawable.Drawable
import android.view.View

// Kotlin forms (top-level and extension) of the statics of ResourcesKt.java, each delegating to it.

fun dpToPx(dp: Float): Float = ResourcesKt.dpToPx(dp)

/**
 * dpToPx(8) picks this Int overload and dpToPx(8f) the Float one.
 */
fun dpToPx(dp: Int): Float = ResourcesKt.dpToPx(dp)

/**
 * Both forms compile to a static dpToPx(int), so the extension gets its own JVM name; the same
 * holds for dpToPxOfFloat and every Of name below.
 */
@JvmName("dpToPxOf")
fun Int.dpToPx(): Float = ResourcesKt.dpToPx(this)

@JvmName("dpToPxOfFloat")
fun Float.dpToPx(): Float = ResourcesKt.dpToPx(this)

fun spToPx(sp: Float): Float = ResourcesKt.spToPx(sp)

fun getColorResource(resourceId: Int): Int = ResourcesKt.getColorResource(resourceId)

@JvmName("getColorResourceOf")
fun Int.getColorResource(): Int = ResourcesKt.getColorResource(this)

fun getDrawableByName(name: String): Int = ResourcesKt.getDrawableByName(name)

@JvmName("getDrawableByNameOf")
fun String.getDrawableByName(): Int = ResourcesKt.getDrawableByName(this)

fun getDrawableCompat(drawableId: Int): Drawable = ResourcesKt.getDrawableCompat(drawableId)

@JvmName("getDrawableCompatOf")
fun Int.getDrawableCompat(): Drawable = ResourcesKt.getDrawableCompat(this)

fun getLayoutResource(layout: Int): View = ResourcesKt.getLayoutResource(layout)

@JvmName("getLayoutResourceOf")
fun Int.getLayoutResource(): View = ResourcesKt.getLayoutResource(this)

fun getString(key: String): String = ResourcesKt.getString(key)

fun getString(stringId: Int): String = ResourcesKt.getString(stringId)

@JvmName("getStringOf")
fun Int.getString(): String = ResourcesKt.getString(this)

fun getString(stringId: Int, vararg args: Any?): String = ResourcesKt.getString(stringId, *args)

/**
 * The string resource with this name, or "" when there is none.
 */
val String.string: String
    /**
     * The getter's default JVM name, getString(String), is already taken by the top-level
     * getString(key), hence stringOf.
     */
    @JvmName("stringOf") get() = ResourcesKt.getString(this)
