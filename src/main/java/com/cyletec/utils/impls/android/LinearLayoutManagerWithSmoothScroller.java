/*
 * A LinearLayoutManager whose smoothScrollToPosition builds a fresh inner scroller for each call,
 * aimed at the requested position. The scroller borrows the outer manager's scroll direction, caps
 * how long a scroll may take, and snaps the target's top edge to the list's top.
 */
package com.cyletec.utils.impls.android;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

@GeneratedJacocoIgnore
public final class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    @GeneratedJacocoIgnore
    private final class TopSnappedSmoothScroller extends LinearSmoothScroller {

        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Caps the time for any distance dx at 300 ms, so long jumps finish quickly instead of
            // growing with the distance.
            return Math.min(super.calculateTimeForScrolling(dx), 300);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Uses the outer manager's direction, so reverseLayout and orientation are respected.
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // -1 is SNAP_TO_START: the target ends aligned with the top of the list.
            return -1;
        }
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        Context context = recyclerView.getContext();
        TopSnappedSmoothScroller topSnappedSmoothScroller = new TopSnappedSmoothScroller(context);
        topSnappedSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSnappedSmoothScroller);
    }
}
