/*
 * Extension helpers for views and styled text. The two ImageView functions load an animated
 * drawable resource, and show and start it only when it is an AnimatedVectorDrawable.
 * animateVisibility fades alpha and commits the visibility change in its animation listener. It
 * relies on the private sameDesiredVisibility check to skip redundant fades. getSpannableString
 * bolds and scales the first match of a substring.
 */
package com.cyletec.core.common.extensions

import android.animation.Animator
import android.graphics.Typeface
import android.graphics.drawable.AnimatedVectorDrawable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.cyletec.core.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.setSpans

@GeneratedJacocoIgnore
fun ImageView.animateBackToHamburger() {
    val iconToBeAnimated = ContextCompat.getDrawable(context, R.drawable.anim_show_hamburger)
    // Any other drawable type leaves the current image untouched.
    if (iconToBeAnimated is AnimatedVectorDrawable) {
        setImageDrawable(iconToBeAnimated)
        iconToBeAnimated.start()
    }
}

@GeneratedJacocoIgnore
fun ImageView.animateHamburgerToBack() {
    val iconToBeAnimated = ContextCompat.getDrawable(context, R.drawable.anim_show_arrow)
    if (iconToBeAnimated is AnimatedVectorDrawable) {
        setImageDrawable(iconToBeAnimated)
        iconToBeAnimated.start()
    }
}

/**
 * Fades alpha to 1 or 0 over 150 ms. Does nothing when the view is already on the same side (a
 * visible view only at full alpha), since INVISIBLE and GONE count as one hidden state.
 */
@GeneratedJacocoIgnore
fun View.animateVisibility(desiredVisibility: Int, listener: AnimationEndListener? = null) {
    if (sameDesiredVisibility(desiredVisibility) && (desiredVisibility != View.VISIBLE || alpha == 1f)) return
    animate()
        .alpha(if (desiredVisibility == View.VISIBLE) 1f else 0f)
        .setInterpolator(LinearInterpolator())
        .setDuration(150L)
        .setListener(object : Animator.AnimatorListener {
            // Read when the listener is built, before onAnimationStart clears it, so
            // onAnimationEnd restores the view's original clickability.
            private val savedClickableState: Boolean = isClickable

            override fun onAnimationCancel(animator: Animator) {
                // Ignore
            }

            override fun onAnimationEnd(animator: Animator) {
                isClickable = savedClickableState
                // A hiding fade applies INVISIBLE or GONE only here, after alpha reaches 0, so the
                // fade-out stays visible while it runs.
                visibility = desiredVisibility
                listener?.onAnimationEnd(desiredVisibility)
            }

            override fun onAnimationRepeat(animator: Animator) {
                // Ignore
            }

            override fun onAnimationStart(animator: Animator) {
                isClickable = false
                // A showing fade must be VISIBLE from the start, or the rising alpha would never
                // be seen.
                if (desiredVisibility == View.VISIBLE) visibility = View.VISIBLE
            }
        })
        .start()
}

fun getSpannableString(originalString: String, boldString: String, size: Float = 1f): CharSequence {
    val spannableString = SpannableStringBuilder(originalString)
    // Only the first occurrence is styled. For example, "Total 5 km" with "5 km" gives start 6 and
    // end 10.
    val startIndex = spannableString.indexOf(boldString)
    if (startIndex > -1) {
        spannableString.setSpans(
            arrayOf(StyleSpan(Typeface.BOLD),
            RelativeSizeSpan(size)),
            start = startIndex,
            end = startIndex + boldString.length
        )
    }
    return spannableString
}

/**
 * For example, GONE with desired INVISIBLE returns true, so no fade runs.
 */
@GeneratedJacocoIgnore
private fun View.sameDesiredVisibility(desiredVisibility: Int): Boolean =
    (visibility == View.VISIBLE && desiredVisibility == View.VISIBLE) ||
        ((visibility == View.INVISIBLE || visibility == View.GONE) &&
            (desiredVisibility == View.INVISIBLE || desiredVisibility == View.GONE))
