package com.cyletec.core.achitecture.navigator

/**
 * Custom animations used for Fragment.
 *
 */
interface SelfAnimatedFragment {

    /**
     * Call when fragment is added to the screen.
     */
    fun playEnterAnimation()

    /**
     * The counter part of enter fragment animation.
     */
    fun playExitAnimation()

    /**
     * The counter part of exit fragment animation. Call when the fragment's way
     * back to the top of the stack.
     */
    fun playPopEnterAnimation()

    /**
     * The counter part of enter fragment animation.

     * Call when the fragment is not visible anymore.
     * @param callback Callback when the animation is finished.
     */
    fun playPopExitAnimation(callback: (() -> Unit)? = null)
}
