/*
 * ViewPager whose paging by swipe can be switched off: while isSwipeLocked is true, the scroll
 * check and both touch methods return false without calling the superclass, so drags do not move
 * between pages. The lock starts on, so setSwipeLocked(false) must be called before swiping works.
 * The nested listener follows scroll states and passes subclasses, through a two-argument
 * onPageSelected, whether a selection came from a user drag.
 */
package com.cyletec.sojotravel.feature.widget.renderview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

@GeneratedJacocoIgnore
public final class LockableViewPager extends ViewPager {

    private boolean isSwipeLocked = true;

    public LockableViewPager(@NonNull final Context context) {
        super(context);
    }

    public LockableViewPager(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeLocked() {
        return isSwipeLocked;
    }

    public void setSwipeLocked(boolean swipeLocked) {
        isSwipeLocked = swipeLocked;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // The && short-circuits, so while locked the superclass is never asked.
        return !isSwipeLocked && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return !isSwipeLocked && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return !isSwipeLocked && super.onTouchEvent(event);
    }

    public static class CustomOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private boolean userScrollChange;
        /**
         * Null until the first state change, so the first transition can never set the flag.
         */
        private Integer previousState;

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag followed by settling means the user released the page. The flag stays true
            // until settling ends in idle, so an onPageSelected arriving while settling is
            // reported as user-driven.
            if (previousState != null && previousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                userScrollChange = true;
            } else if (previousState != null && previousState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                userScrollChange = false;
            }
            previousState = state;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // nothing
        }

        @Override
        public void onPageSelected(final int position) {
            onPageSelected(position, userScrollChange);
        }

        /**
         * Hook for subclasses. userScroll is the flag's value at selection time, and it is false
         * unless a drag has not yet settled to idle.
         */
        public void onPageSelected(final int position, final boolean userScroll) {
            // nothing
        }
    }
}
