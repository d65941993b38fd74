/*
 * Animator listener with empty callbacks that routes both end and cancel into
 * onAnimationCompleted. A subclass can react to an animation stopping, either way, by overriding
 * that one method.
 */
package com.cyletec.utils.impls.android;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        onAnimationCompleted();
    }

    /**
     * Android calls onAnimationCancel and then onAnimationEnd when an Animator is cancelled, so in
     * that case this runs twice.
     */
    public void onAnimationCompleted() {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        onAnimationCompleted();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
