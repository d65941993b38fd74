/*
 * Animation listener whose three callbacks all do nothing, so subclasses override only the ones
 * they need.
 */
package com.cyletec.utils.impls.android;

import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }
}
