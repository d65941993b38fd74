/*
 * Adds a horizontal translate of the back button to an animation builder. The distance comes from
 * the gap between the hamburger and back button start dimensions, and the direction is swapped
 * when reversing.
 */
package com.cyletec.jp.extensions

import android.content.Context
import android.view.View
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.jp.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.getDimensionPixel

@GeneratedJacocoIgnore
fun com.cyletec.core.achitecture.navigator.ViewAnimationBuilder.addBackButtonTranslate(
    backButton: View, isReverse: Boolean,
) {
    val context = backButton.context
    val hamburgerMenuStartCoordinateRaw = context.getDimensionPixel(R.dimen.hamburger_button_start)
    val backButtonStartCoordinateRaw = context.getDimensionPixel(R.dimen.back_button_start)
    val coordinateDelta = (hamburgerMenuStartCoordinateRaw - backButtonStartCoordinateRaw).toFloat()
    val hamburgerMenuSize = context.getDimensionPixel(R.dimen.hamburger_button_size).toFloat()
    var fromX = 0f
    // The end value is the pixel gap divided by the hamburger button size. For example, starts of
    // 16 and 4 px with a 48 px size give 12 / 48 = 0.25.
    var toX = coordinateDelta / hamburgerMenuSize
    // Reversing swaps the values, so the button moves from the offset back to 0.
    if (isReverse) {
        fromX = toX
        toX = 0f
    }
    addTranslate(backButton, fromX, toX)
}
