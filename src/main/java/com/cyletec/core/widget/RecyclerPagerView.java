package com.cyletec.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.utils.extensions.common.ViewKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * A ViewPager like RecyclerView with advanced page tracking.
 */
public class RecyclerPagerView extends androidx.recyclerview.widget.RecyclerView {

    private final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();

    /**
     * Creates the pager and attaches the page snap helper.
     * @param context the view context
     * @param attrs the XML attributes
     */
    public RecyclerPagerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // The snap helper makes each fling settle on exactly one item. The target lookups below also
      // go through it.
      pagerSnapHelper.attachToRecyclerView(this);
    }

    /**
     * Returns null when there is no layout manager. Otherwise it returns the snap helper's result,
     * which may be RecyclerView.NO_POSITION.
     */
    private Integer findTargetPosition(int velocityX, int velocityY) {
      LayoutManager layoutManager = getLayoutManager();

      if (layoutManager == null) {
        return null;
      } else {
        return this.pagerSnapHelper.findTargetSnapPosition(layoutManager, velocityX, velocityY);
      }
    }

    /**
     * Register a callback to be invoked when the page in this RecyclerPagerView changes.
     * @param listener The callback that will run.
     */
    public final void addOnPageChangedListener(OnPageChangeListener listener) {
      // The listener is an ordinary scroll listener. It can therefore be removed with
      // removeOnScrollListener.
      super.addOnScrollListener(listener);
    }

    /**
     * Returns the current page.
     * @returns the current page in Int
     */
    public final int getCurrentPage() {
        return ViewKt.getSnapPosition(pagerSnapHelper, this);
    }

    /**
     * Moves to the given page if it exists, optionally animated.
     */
    public final void setCurrentPage(int newPage, boolean animate) {
      if (getLayoutManager() == null) {
        return;
      } else {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
          Intrinsics.throwNpe();
        }

        // Valid pages are 0 to itemCount - 1. Anything else is silently ignored. For example, with
        // 3 items, page 3 does nothing.
        boolean isPageInRange = !(newPage < 0 || layoutManager.getItemCount() <= newPage);
        if (!isPageInRange) {
          return;
        }

        if (animate) {
          LayoutManager currentLayoutManager = getLayoutManager();
          if (currentLayoutManager != null) {
            currentLayoutManager.smoothScrollToPosition(this, new State(), newPage);
          }
        } else {
          LayoutManager currentLayoutManager = getLayoutManager();
          if (currentLayoutManager != null) {
            currentLayoutManager.scrollToPosition(newPage);
          }
        }
      }
    }

  /**
   * Abstract class for responding to RecyclerPagerView page changes
   */
    public abstract static class OnPageChangeListener extends OnScrollListener {

        public abstract void onPageSelected(int newPage);

        public abstract void onPageSwiping(int position, int direction, float pixelProgress, float pageProgress);

      @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (recyclerView instanceof RecyclerPagerView) {
                // onPageSelected fires every time scrolling comes to rest, even if the page did
                // not change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int newPage = ((RecyclerPagerView) recyclerView).getCurrentPage();
                    this.onPageSelected(newPage);
                }
            }
        }

        /**
         * @see RecyclerView.OnScrollListener#onScrolled(RecyclerView, int, int)
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView instanceof RecyclerPagerView) {
                if (dx == 0) return;
                // progress is a page index with a fraction. For example, an offset of 1620 px on a
                // 1080 px wide pager gives 1.5.
                float progress = (float) recyclerView.computeHorizontalScrollOffset() / (float)recyclerView.getMeasuredWidth();
                float rest = progress - ((int) progress);
                // A zero fraction means the pager sits exactly on a page boundary, so no swipe is
                // reported.
                if (rest == 0f) return;

                RecyclerPagerView pagerView = (RecyclerPagerView) recyclerView;
                Integer targetPosition = pagerView.findTargetPosition(dx, dy);

                if (targetPosition != null) {
                    int newPage = targetPosition;

                    // When swiping forward, the swipe is reported from newPage - 1 to newPage with
                    // the fraction as is. Backwards, it is reported from newPage + 1 with 1 -
                    // fraction. For example, a progress of 1.5 gives 0.5 both ways. The direction
                    // argument receives the target page.
                    if (dx > 0) {
                        this.onPageSwiping(newPage - 1, newPage, rest, progress);
                    } else {
                        this.onPageSwiping(newPage + 1, newPage, 1 - rest, progress);
                    }
                }
            }
        }
    }


  /**
   * Convenience class for responding to RecyclerPagerView page changes only
   * @see OnPageChangeListener
   */
    public static class SimpleOnPageChangeListener extends OnPageChangeListener {

        @Override
        public void onPageSelected(int newPage) {}

        @Override
        public void onPageSwiping(int position, int direction, float pixelProgress, float pageProgress) {}

    }

}
