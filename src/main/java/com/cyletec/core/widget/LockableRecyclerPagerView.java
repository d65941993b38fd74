/*
 * Blocks horizontal paging of a RecyclerPagerView: while isSwipeLocked is true, the scroll check
 * and both touch handlers return false without reaching the superclass.
 */
package com.cyletec.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager like RecyclerView with page tracking and optional swipe lock.
 */
public final class LockableRecyclerPagerView extends RecyclerPagerView {

  private boolean isSwipeLocked;

  public LockableRecyclerPagerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Starts locked, so swiping stays off until toggleSwiped(false) is called.
    isSwipeLocked = true;
  }

  @Override public boolean canScrollHorizontally(int direction) {
    return !isSwipeLocked && super.canScrollHorizontally(direction);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    return !isSwipeLocked && super.onInterceptTouchEvent(motionEvent);
  }

  @SuppressLint("ClickableViewAccessibility") @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
    return !isSwipeLocked && super.onTouchEvent(motionEvent);
  }

  /**
   * True locks and false unlocks; the change applies from the next touch or scroll check.
   */
  public final void toggleSwiped(final boolean lockSwipe) {
    isSwipeLocked = lockSwipe;
  }
}
