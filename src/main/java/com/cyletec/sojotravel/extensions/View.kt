/*
 * Adjusts the margins of card icon views based on the drawable they show, and animates an
 * ImageView between a hamburger and an arrow. Both margin functions cast layoutParams to
 * MarginLayoutParams, edit it, and assign it back so the change takes effect. The toggle keeps its
 * current state in the view's tag.
 */
package com.cyletec.sojotravel.extensions

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.cyletec.sojotravel.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDrawableCompat

@GeneratedJacocoIgnore
@DrawableRes
fun View.setMarginBottomCardIcon(@DrawableRes iconRes: Int) {
    // Only the walk and on-transit-leg icons get a bottom margin. Other icons leave the existing
    // margin as it is, without resetting it.
    if ((iconRes == R.drawable.img_assistance_card_icon_walk) ||
        (iconRes == R.drawable.img_assistance_card_icon_ontransitleg)
    ) {
        // If the params are not MarginLayoutParams, this cast throws ClassCastException.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = dpToPx(R.dimen.dp_16).toInt()
        // Assigning layoutParams again makes the view apply the changed margin.
        layoutParams = params
    }
}

@GeneratedJacocoIgnore
@DrawableRes
fun FrameLayout.setMarginEndCardIcon(@DrawableRes iconRes: Int) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    // The on-transit-leg icon gets a near-zero end margin, and every other icon gets the 20dp one.
    if (iconRes == R.drawable.img_assistance_card_icon_ontransitleg) {
        params.setMarginEnd(
            dpToPx(R.dimen.dp_0_5).toInt()
        )
    } else {
        params.setMarginEnd(
            dpToPx(R.dimen.dp_20).toInt()
        )
    }
    layoutParams = params
}

@GeneratedJacocoIgnore
fun ImageView.toggleHamburgerIcon(showArrow: Boolean) {
    // A missing or non-Boolean tag counts as the hamburger being shown.
    val isArrowShown = tag as? Boolean ?: false
    // Returning early stops the animation from replaying when the requested state is already
    // shown.
    if (isArrowShown == showArrow) return
    val drawable =
        getDrawableCompat(if (showArrow) R.drawable.anim_show_arrow else R.drawable.anim_show_hamburger)
            as AnimatedVectorDrawable
    setImageDrawable(drawable)
    // The tag is updated before the animation starts, so a later call sees the new state.
    tag = showArrow
    drawable.start()
}
