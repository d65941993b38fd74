/*
 * Extension functions on Activity that set the status bar's color and its system UI visibility
 * flags on the activity's window and decor view. Every color setter ends in changeStatusBarColor,
 * either directly, through a resolved color resource, or frame by frame from a ValueAnimator.
 * hideStatusBar and showStatusBar overwrite the whole visibility mask but carry the
 * light-status-bar bit across, so they work as a pair. applyFullscreenTheme combines a transparent
 * color, a layout-fullscreen mask and a chosen light bit.
 */
@file:JvmName("ActivityKt")

package com.cyletec.utils.extensions.common

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.cyletec.extensions.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@get:GeneratedJacocoIgnore
val Activity.rootView: View
    get() = findViewById(android.R.id.content)

@GeneratedJacocoIgnore
fun Activity.changeStatusBarColor(newColor: Int) {
    // The window must draw system bar backgrounds and must not be translucent, or the
    // statusBarColor assignment has no visible effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = newColor
}

@GeneratedJacocoIgnore
fun Activity.clearStatusBarColor() = changeStatusBarColorRes(
    newColorRes = android.R.color.transparent
)

@GeneratedJacocoIgnore
fun Activity.changeStatusBarColorRes(@ColorRes newColorRes: Int) = changeStatusBarColor(
    newColor = ContextCompat.getColor(this, newColorRes)
)

@GeneratedJacocoIgnore
fun Activity.lightStatusBar() {
    // Clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only when it is set, which gives light icons, and
    // leaves every other visibility bit unchanged.
    val isLight = (window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0
    if (isLight) window.decorView.systemUiVisibility =
        (window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
}

@GeneratedJacocoIgnore
fun Activity.darkStatusBar() {
    // Sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR by OR-ing it in, and returns early when it is already
    // set, so other bits are kept either way.
    val isDark = (window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0
    if (isDark) return
    else window.decorView.systemUiVisibility =
        (window.decorView.systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
}

/**
 * Hides the statusBar on the top of the [Activity], keeping the light status bar flag.
 * Works along with [showStatusBar].
 */
@GeneratedJacocoIgnore
fun Activity.hideStatusBar() {
    val isLight = (window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0
    // Assigns a fresh mask instead of OR-ing, so any other visibility flags set before are
    // dropped. Only the light bit is read from the old value.
    window.decorView.systemUiVisibility = if (isLight) {
        SYSTEM_UI_FLAG_LAYOUT_STABLE or
            SYSTEM_UI_FLAG_IMMERSIVE or
            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
            SYSTEM_UI_FLAG_FULLSCREEN
    } else {
        SYSTEM_UI_FLAG_LAYOUT_STABLE or
            SYSTEM_UI_FLAG_IMMERSIVE or
            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            SYSTEM_UI_FLAG_FULLSCREEN
    }
}

/**
 * Shows the statusBar on the top of the [Activity] again, keeping the light status bar flag.
 * Works along with [hideStatusBar].
 */
@GeneratedJacocoIgnore
fun Activity.showStatusBar() {
    val isLight = (window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) > 0
    // Leaves out FULLSCREEN and IMMERSIVE from the hide mask, so the bar reappears while the
    // layout still extends behind it.
    window.decorView.systemUiVisibility = if (isLight) {
        SYSTEM_UI_FLAG_LAYOUT_STABLE or
            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        SYSTEM_UI_FLAG_LAYOUT_STABLE or
            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}

@GeneratedJacocoIgnore
fun Activity.applyFullscreenTheme(isLight: Boolean = false) {
    clearStatusBarColor()
    // This assignment clears the light bit, so the call below decides it: isLight true sets the
    // bit through darkStatusBar, and false leaves it cleared through lightStatusBar.
    window.decorView.systemUiVisibility =
        SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    if (isLight) {
        darkStatusBar()
    } else {
        lightStatusBar()
    }
}

@GeneratedJacocoIgnore
fun Activity.animateStatusBarColor(currentColor: Int, expectedColor: Int) {
    val editAnimator = ValueAnimator
        .ofArgb(currentColor, expectedColor)
        .apply {
            // The duration comes from an integer resource, which ValueAnimator reads as
            // milliseconds.
            duration = resources.getInteger(R.integer.transition_duration).toLong()
            // ofArgb interpolates each ARGB channel separately, and every frame re-applies the
            // window flags through changeStatusBarColor.
            addUpdateListener {
                (it.animatedValue as? Int)?.let { changeStatusBarColor(it) }
            }
        }
    editAnimator.start()
}

@GeneratedJacocoIgnore
fun Activity.animateStatusBarColorRes(
    @ColorRes currentColorRes: Int,
    @ColorRes expectedColorRes: Int
) {
    val currentColor = ContextCompat.getColor(this, currentColorRes)
    val expectedColor = ContextCompat.getColor(this, expectedColorRes)
    animateStatusBarColor(currentColor, expectedColor)
}

@GeneratedJacocoIgnore
fun Activity.animateStatusBarFromTransparent(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(this, colorRes)
    // Masking keeps RGB and zeroes alpha, so 0xFF3366CC becomes 0x003366CC, and the same hue fades
    // in from fully transparent.
    val currentColor = color and 0x00FFFFFF
    animateStatusBarColor(currentColor, color)
}

@GeneratedJacocoIgnore
fun Activity.animateStatusBarToTransparent(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(this, colorRes)
    // The reverse of the fade-in: animates from the opaque resource color to its alpha-zero copy.
    val expectedColor = color and 0x00FFFFFF
    animateStatusBarColor(color, expectedColor)
}
