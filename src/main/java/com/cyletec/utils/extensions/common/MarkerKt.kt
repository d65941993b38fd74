@file:JvmName("MarkerKt")

package com.cyletec.utils.extensions.common

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.RemoteException
import android.view.animation.LinearInterpolator
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.impls.android.SimpleAnimatorListener
import com.google.android.gms.maps.model.Marker
import timber.log.Timber

internal const val ADDITIONAL_Z_VALUE = 1f

/**
 * Puts marker zIndex to value that is lesser than [currentMaxZIndex]
 * @param currentMaxZIndex current max zIndex
 * @return: new max zIndex
 */
fun Marker.bringToBehindOf(currentMaxZIndex: Float): Float {
    // If the max already exceeds this zIndex, nothing changes. Otherwise the marker drops below
    // it: max 5, zIndex 7 gives zIndex 4, and 4 is returned.
    return if (currentMaxZIndex > this.zIndex) currentMaxZIndex
    else (currentMaxZIndex - ADDITIONAL_Z_VALUE).also { this.zIndex = it }
}

/**
 * Puts marker zIndex to the top of cluster list
 * @param currentMaxZIndex current max zIndex
 * @return: new max zIndex
 */
fun Marker.bringToFrontOf(currentMaxZIndex: Float): Float {
    // A marker already above the max keeps its zIndex. Otherwise it goes one step over the max:
    // max 3, zIndex 2 gives zIndex 4, and 4 is returned.
    return if (currentMaxZIndex < this.zIndex && currentMaxZIndex < Float.MAX_VALUE - ADDITIONAL_Z_VALUE)
        this.zIndex
    else (currentMaxZIndex + ADDITIONAL_Z_VALUE).also { this.zIndex = it }
}

/**
 * Starts google map marker hiding animation by start alpha = 1 and end alpha = 0
 * @param listener - listener for animation callbacks
 */
@GeneratedJacocoIgnore
fun Marker.playHidingMarkerAnimation(duration: Long, listener: com.cyletec.utils.extensions.common.AnimateMarkerListener? = null): ValueAnimator {
    return ValueAnimator.ofFloat(1f, 0f).apply {
        interpolator = LinearInterpolator()
        this.duration = duration
        addUpdateListener {
            this@playHidingMarkerAnimation.alpha = it.animatedValue as Float
        }
        addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                // The marker is made visible first so the fade can be seen even if it started
                // hidden.
                this@playHidingMarkerAnimation.isVisible = true
            }

            override fun onAnimationCompleted() {
                // Once alpha reaches 0 the marker is also hidden.
                this@playHidingMarkerAnimation.isVisible = false
                listener?.onAnimationCompleted()
            }
        })
        // Starts at once; the returned animator lets the caller cancel it.
        start()
    }
}

/**
 * Starts google map marker showing animation by start alpha = 0 and duration
 * @param listener - listener for animation callbacks
 */
@GeneratedJacocoIgnore
fun Marker.playShowingMarkerAnimation(duration: Long, listener: com.cyletec.utils.extensions.common.AnimateMarkerListener? = null): ValueAnimator {
    return ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = LinearInterpolator()
        this.duration = duration
        addUpdateListener {
            this@playShowingMarkerAnimation.alpha = it.animatedValue as Float
        }
        addListener(object : SimpleAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                this@playShowingMarkerAnimation.isVisible = true
            }

            override fun onAnimationCompleted() {
                this@playShowingMarkerAnimation.isVisible = true
                listener?.onAnimationCompleted()
            }
        })
        start()
    }
}

fun Marker.safelyRemove() = try {
    this.remove()
} catch (it: RemoteException) {
    // A RemoteException from the Maps service is logged, not rethrown.
    Timber.e(it, "Can't remove marker due to ${it.localizedMessage}")
}
