/*
 * Collects fade, translate and scale settings per view, then plays them all at once with one
 * shared duration. Each add call stores an option in the map for its kind, keyed by view. A later
 * call for the same view and kind replaces the earlier one. play merges the views from all three
 * maps and builds one AnimationSet per view from whatever options that view has. It starts each
 * set and can attach a completion callback to the set started last.
 */
package com.cyletec.core.achitecture.navigator

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

import com.cyletec.core.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.impls.android.SimpleAnimationListener

@GeneratedJacocoIgnore
class ViewAnimationBuilder {

    /**
     * One map per animation kind, so a view can hold a fade, a translate and a scale together but
     * only one of each.
     */
    private val fadeOptions = mutableMapOf<View, FadeOption>()
    private val translateOptions = mutableMapOf<View, TranslateOption>()
    private val scaleOptions = mutableMapOf<View, ScaleOption>()

    fun addFade(view: View, from: Float = 0f, to: Float = 0f) {
        fadeOptions[view] = FadeOption(from, to)
    }

    fun addFades(views: Iterable<View>, from: Float = 0f, to: Float = 0f) {
        views.forEach { fadeOptions[it] = FadeOption(from, to) }
    }

    fun addScale(
        view: View,
        fromX: Float = 1f,
        toX: Float = 1f,
        fromY: Float = 1f,
        toY: Float = 1f,
        pivotX: Float = 0f,
        pivotY: Float = 0f
    ) {
        scaleOptions[view] = ScaleOption(fromX, toX, fromY, toY, pivotX, pivotY)
    }

    fun addTranslate(
        view: View,
        fromX: Float = 0f,
        toX: Float = 0f,
        fromY: Float = 0f,
        toY: Float = 0f
    ) {
        translateOptions[view] = TranslateOption(fromX, toX, fromY, toY)
    }

    fun play(callback: (() -> Unit)? = null) {
        // mutableSetOf keeps insertion order and drops duplicates, so views come in fade,
        // translate, scale order, and each view is animated once even when it appears in several
        // maps.
        val views = mutableSetOf<View>().also {
            it.addAll(fadeOptions.keys)
            it.addAll(translateOptions.keys)
            it.addAll(scaleOptions.keys)
        }
        // Falls back to 500 ms when the first view gives no resources
        val transitionDuration = views.firstOrNull()?.context?.resources
            ?.getInteger(R.integer.transition_duration)?.toLong() ?: 500L

        // Stays null when no options were added, so the callback never runs in that case.
        var lastAnimation: AnimationSet? = null
        views.forEach { view ->
            AnimationSet(true).apply {
                duration = transitionDuration
                fadeOptions[view]
                    ?.apply { addAnimation(AlphaAnimation(from, to)) }
                // RELATIVE_TO_SELF makes the values fractions of the view's own size: fromY = 1f
                // starts the view one full height below its place.
                translateOptions[view]
                    ?.run {
                        addAnimation(
                            TranslateAnimation(
                                Animation.RELATIVE_TO_SELF,
                                fromX,
                                Animation.RELATIVE_TO_SELF,
                                toX,
                                Animation.RELATIVE_TO_SELF,
                                fromY,
                                Animation.RELATIVE_TO_SELF,
                                toY
                            )
                        )
                    }
                // Pivots are also fractions of the view's size: 0.5f, 0.5f scales about the
                // centre, and the 0f, 0f defaults scale about the top-left corner.
                scaleOptions[view]
                    ?.apply {
                        addAnimation(
                            ScaleAnimation(
                                fromX,
                                toX,
                                fromY,
                                toY,
                                Animation.RELATIVE_TO_SELF,
                                pivotX,
                                Animation.RELATIVE_TO_SELF,
                                pivotY
                            )
                        )
                    }
                view.startAnimation(this)
                lastAnimation = this
            }
        }

        // Every set has the same duration and all start in one pass, so the last set ending is
        // taken as the end of the whole group.
        callback?.let {
            lastAnimation?.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    it()
                }
            })
        }
    }

    /**
     * Stored only as map values; play reads the fields when it builds each view's AnimationSet.
     */
    private inner class FadeOption(val from: Float, val to: Float)

    private inner class TranslateOption(
        val fromX: Float = 0f,
        val toX: Float = 0f,
        val fromY: Float = 0f,
        val toY: Float = 0f
    )

    private inner class ScaleOption(
        val fromX: Float = 0f,
        val toX: Float = 0f,
        val fromY: Float = 0f,
        val toY: Float = 0f,
        val pivotX: Float,
        val pivotY: Float,
    )
}
