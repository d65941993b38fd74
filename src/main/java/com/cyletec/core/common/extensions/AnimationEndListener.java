/*
 * Callback run when an animation finishes, receiving a height value.
 */
package com.cyletec.core.common.extensions;

public interface AnimationEndListener {

    public void onAnimationEnd(int height);
}
