/*
 * A NestedScrollView whose scrolling can be switched off at runtime. While locked it neither
 * intercepts nor handles touch events, so drags go neither to the scroll view nor to any child
 * through interception; unlocked, the parent behaviour applies.
 */
package com.cyletec.sojotravel.feature.widget.impls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public final class LockableNestedScrollView extends NestedScrollView {
    private boolean isLocked;

    public final boolean isLocked() {
        return isLocked;
    }

    public final void setLocked(boolean locked) {
        isLocked = locked;
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        if (isLocked) {
            // Returning false refuses the gesture, so the view does not scroll.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
