/*
 * Positions a sheet inside a CoordinatorLayout at a set of stable tops and moves it there by touch
 * drag, by nested scrolling of its children, or by an animated settle. Each layout records the
 * parent's height, creates a ViewDragHelper for a new child and puts the child at topOf(state).
 * Touch events go to the drag helper, whose callback clamps the sheet, reports slides and, on
 * release, picks a state with targetState and animates there through a SettleRunnable posted every
 * frame. Nested pre-scrolls move the sheet directly and the end of the scroll settles it the same
 * way. Every path reports through setStateInternal and dispatchOnSlide to the one callback.
 */
package com.cyletec.utils.impls.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * A bottom sheet behaviour like material's BottomSheetBehavior (same state numbers), with:
 * <ul>
 * <li>a half-expanded state given as the visible height of the sheet (setHalfExpandedHeight),</li>
 * <li>an optional quarter-expanded state 7 between collapsed and half-expanded
 * (setEnabledQuarterExpandedState, setQuarterExpandedHeight),</li>
 * <li>nested scrolling from any scrolling child of the sheet, not just the first one found at
 * layout, so a sheet whose content swaps its lists keeps dragging with them,</li>
 * <li>a switch that stops the user from dragging the sheet (setAllowDragAction).</li>
 * </ul>
 * Stable states from the top: expanded, half-expanded, quarter-expanded (when enabled), collapsed,
 * hidden (when hideable). Dragging and settling are set by the behaviour only.
 */
public class MultipleScrollableBTSBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Reports state changes and slides of the sheet.
     */
    public interface BottomSheetCallback {
        /**
         * newState may also be dragging, settling or STATE_QUARTER_EXPANDED, since every internal
         * state change is reported here.
         */
        void onStateChanged(@NonNull View bottomSheet, int newState);

        /**
         * slideOffset is 0 when collapsed, 1 when expanded, and from 0 down to -1 towards hidden.
         */
        void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    /**
     * Kept in the same int state field as material's BottomSheetBehavior constants, so it must not
     * equal any of the ones used here.
     */
    public static final int STATE_QUARTER_EXPANDED = 7;

    /**
     * Used by shouldHide: the top is projected by velocity times HIDE_FRICTION, and the sheet
     * hides when that projection lies more than HIDE_THRESHOLD peek heights below the collapsed
     * top.
     */
    private static final float HIDE_THRESHOLD = 0.5f;
    private static final float HIDE_FRICTION = 0.1f;

    /**
     * A stable state, dragging or settling; before the first layout it holds the requested state,
     * which that layout then applies.
     */
    private int state = BottomSheetBehavior.STATE_COLLAPSED;
    private boolean hideable;
    private int peekHeight;
    private int expandedOffset;
    private boolean fitToContents = true;
    /**
     * 0 means half the parent's height (see topOf).
     */
    private int halfExpandedHeight;
    /**
     * With the default 0, topOf gives min(parentHeight, collapsed top), so the quarter state sits
     * exactly at the collapsed top.
     */
    private int quarterExpandedHeight;
    private boolean enableQuarterExpanded;
    private boolean allowDragAction = true;
    @Nullable
    private BottomSheetCallback bottomSheetCallback;

    /**
     * Set by every layout and 0 before the first, so every top computed before then is 0 or near
     * it.
     */
    private int parentHeight;
    /**
     * Weak, so the behaviour does not keep a removed sheet reachable; every use checks for null.
     */
    @Nullable
    private WeakReference<V> viewRef;
    @Nullable
    private ViewDragHelper dragHelper;
    /**
     * Only the runnable stored here keeps running; an older one sees it was replaced and stops.
     */
    @Nullable
    private SettleRunnable settleRunnable;
    /**
     * Obtained on demand and recycled by reset at each ACTION_DOWN, so it only holds the current
     * gesture.
     */
    @Nullable
    private VelocityTracker velocityTracker;
    private float maximumVelocity;
    private int touchSlop;

    /**
     * Set only when a gesture starts on a scrolling child; it feeds yVelocity and the expanded
     * check in tryCaptureView.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int initialY;
    /**
     * While true, the current gesture is neither intercepted nor handled; it is cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean ignoreEvents;
    /**
     * While true, tryCaptureView refuses the sheet, so the touched scrolling child scrolls instead
     * of the sheet being dragged.
     */
    private boolean touchingScrollingChild;
    @Nullable
    private WeakReference<View> touchedScrollingChild;
    /**
     * The sign of the last pre-scroll gives the settle direction when the nested scroll stops.
     */
    private int lastNestedScrollDy;
    /**
     * Tells onStopNestedScroll whether the sheet moved and must be settled.
     */
    private boolean nestedScrolled;

    public MultipleScrollableBTSBehavior() {
    }

    /**
     * Reads material's bottom sheet layout attributes; the half- and quarter-expanded heights keep
     * their 0 defaults.
     */
    public MultipleScrollableBTSBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.BottomSheetBehavior_Layout);
        // A negative peek height becomes 0.
        peekHeight = Math.max(0, a.getDimensionPixelSize(com.google.android.material.R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0));
        hideable = a.getBoolean(com.google.android.material.R.styleable.BottomSheetBehavior_Layout_behavior_hideable, false);
        expandedOffset = a.getDimensionPixelOffset(com.google.android.material.R.styleable.BottomSheetBehavior_Layout_behavior_expandedOffset, 0);
        // A TypedArray must be recycled once read.
        a.recycle();
    }

    /**
     * The behaviour of a direct child of a CoordinatorLayout.
     *
     * @throws IllegalArgumentException when the view is not such a child or has another behaviour
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> MultipleScrollableBTSBehavior<V> from(@NonNull V view) {
        // A behaviour only lives on CoordinatorLayout.LayoutParams, so any other params means no
        // behaviour to return.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof MultipleScrollableBTSBehavior)) {
            throw new IllegalArgumentException("The view is not associated with MultipleScrollableBTSBehavior");
        }
        return (MultipleScrollableBTSBehavior<V>) behavior;
    }

    // ---- state ----

    public int getState() {
        return state;
    }

    /**
     * Moves the sheet to a stable state, settling there when it is laid out. Hidden is ignored
     * unless the sheet is hideable, quarter-expanded unless that state is enabled.
     *
     * @throws IllegalArgumentException for dragging, settling and unknown states
     */
    public void setState(int newState) {
        // Dragging and settling come only from touch and animation, so callers may not set them.
        if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
            throw new IllegalArgumentException("STATE_" + (newState == BottomSheetBehavior.STATE_DRAGGING ? "DRAGGING" : "SETTLING")
                    + " should not be set externally.");
        }
        if (!isStableState(newState)) {
            throw new IllegalArgumentException("Illegal state argument: " + newState);
        }
        // No change when the state is already current or not available now; such calls do nothing
        // and report nothing.
        if (newState == state
                || (newState == BottomSheetBehavior.STATE_HIDDEN && !hideable)
                || (newState == STATE_QUARTER_EXPANDED && !enableQuarterExpanded)) {
            return;
        }
        V child = viewRef != null ? viewRef.get() : null;
        // Not laid out yet: onLayoutChild places the child at topOf(state) with no animation.
        if (child == null) {
            // Not laid out yet: the state is applied by the first layout.
            state = newState;
            return;
        }
        // Laid out: the sheet animates to the state and reports settling first.
        settleToState(child, newState);
    }

    public boolean isHideable() {
        return hideable;
    }

    /**
     * A hidden sheet that stops being hideable is collapsed.
     */
    public void setHideable(boolean hideable) {
        // No change, so nothing to move.
        if (this.hideable == hideable) {
            return;
        }
        this.hideable = hideable;
        // Goes through setState so the sheet animates to collapsed and reports it.
        if (!hideable && state == BottomSheetBehavior.STATE_HIDDEN) {
            setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public boolean isEnableQuarterExpanded() {
        return enableQuarterExpanded;
    }

    /**
     * A quarter-expanded sheet whose quarter state is disabled is collapsed.
     */
    public void setEnabledQuarterExpandedState(boolean enabled) {
        // Stored even when unchanged; a sheet in any other state keeps its place.
        enableQuarterExpanded = enabled;
        if (!enabled && state == STATE_QUARTER_EXPANDED) {
            setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * While false, the user can't drag the sheet, neither by touch nor through its scrolling
     * children; setState still moves it.
     */
    public void setAllowDragAction(boolean allowDragAction) {
        // Read by both touch handlers, tryCaptureView and the nested scroll callbacks, so it takes
        // effect from the next event on.
        this.allowDragAction = allowDragAction;
    }

    @Nullable
    public BottomSheetCallback getBottomSheetCallback() {
        return bottomSheetCallback;
    }

    public void setBottomSheetCallback(@Nullable BottomSheetCallback bottomSheetCallback) {
        this.bottomSheetCallback = bottomSheetCallback;
    }

    // ---- sizes ----

    public int getPeekHeight() {
        return peekHeight;
    }

    /**
     * The visible height of the collapsed sheet.
     */
    public void setPeekHeight(int peekHeight) {
        // Only a collapsed sheet is laid out again at once; in other states the new height applies
        // to the next move.
        this.peekHeight = Math.max(0, peekHeight);
        relayoutIfIn(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isFitToContents() {
        return fitToContents;
    }

    /**
     * True: the expanded sheet's top is at the child's height; false: at the expanded offset.
     */
    public void setFitToContents(boolean fitToContents) {
        // The expanded top also bounds every other state's top, yet only an expanded sheet is laid
        // out again here.
        this.fitToContents = fitToContents;
        relayoutIfIn(BottomSheetBehavior.STATE_EXPANDED);
    }

    public int getExpandedOffset() {
        return expandedOffset;
    }

    /**
     * The distance of the expanded sheet's top from the parent's top.
     */
    public void setExpandedOffset(int expandedOffset) {
        // Negative offsets become 0.
        this.expandedOffset = Math.max(0, expandedOffset);
        relayoutIfIn(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The visible height of the half-expanded sheet; 0 (the default) means half the parent.
     */
    public void setHalfExpandedHeight(int halfExpandedHeight) {
        // Negative heights become 0, which means half the parent.
        this.halfExpandedHeight = Math.max(0, halfExpandedHeight);
        relayoutIfIn(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    /**
     * The visible height of the quarter-expanded sheet.
     */
    public void setQuarterExpandedHeight(int quarterExpandedHeight) {
        // Negative heights become 0, which puts the quarter state on the collapsed top.
        this.quarterExpandedHeight = Math.max(0, quarterExpandedHeight);
        relayoutIfIn(STATE_QUARTER_EXPANDED);
    }

    /**
     * The visible height of the half-expanded sheet in the current parent.
     */
    public int getHalfExpandedViewHeight() {
        // Before layout this is the configured height (0 for half the parent). Example after
        // layout: parent 2000, child 1500, fit to contents, offset 0: expanded top max(0, 500) =
        // 500, half top max(500, 1000) = 1000, so 1000 is visible.
        return parentHeight == 0 ? halfExpandedHeight : parentHeight - topOf(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    /**
     * How much of the sheet shows above the parent's bottom edge now; 0 before the first layout.
     */
    public int getViewHeightFromBottom() {
        V child = viewRef != null ? viewRef.get() : null;
        // Clamped to 0 for a top at or below the parent's bottom.
        return child == null ? 0 : Math.max(0, parentHeight - child.getTop());
    }

    // ---- layout ----

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // Passes the parent's fits-system-windows flag on to the sheet so both get the same
        // insets.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }
        // Saved before the parent's layout moves the child, so a sheet in mid-drag or mid-settle
        // can be put back.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        // A new child needs a drag helper bound to this parent and fresh touch metrics; the same
        // child keeps them.
        if (viewRef == null || viewRef.get() != child) {
            viewRef = new WeakReference<>(child);
            dragHelper = ViewDragHelper.create(parent, dragCallback);
            ViewConfiguration configuration = ViewConfiguration.get(parent.getContext());
            maximumVelocity = configuration.getScaledMaximumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }
        if (isStableState(state)) {
            // Shifts the laid-out child down by the state's top; with the child laid out at the
            // parent's top this puts its top at topOf(state).
            ViewCompat.offsetTopAndBottom(child, topOf(state));
        } else {
            // Dragging or settling: the sheet goes back where it was, so a layout pass does not
            // make it jump.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        }
        return true;
    }

    /**
     * With fitToContents a sheet shorter than the parent expands only until its bottom meets the
     * parent's bottom, but its top never goes above expandedOffset. Before the child is known its
     * height counts as 0.
     */
    private int expandedTop() {
        V child = viewRef != null ? viewRef.get() : null;
        int childHeight = child != null ? child.getHeight() : 0;
        return fitToContents ? Math.max(expandedOffset, parentHeight - childHeight) : expandedOffset;
    }

    /**
     * The top of the sheet in a stable state; lower states never lie above higher ones.
     */
    private int topOf(int stableState) {
        // Example: parent 2000, peek 200, expanded top 300, quarter height 500: collapsed 1800,
        // half 1000, quarter min(1500, 1800) = 1500, hidden 2000. Each is clamped to the expanded
        // top, and the quarter top also to the collapsed top.
        int expandedTop = expandedTop();
        switch (stableState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                return expandedTop;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                return Math.max(expandedTop, halfExpandedHeight > 0 ? parentHeight - halfExpandedHeight : parentHeight / 2);
            case STATE_QUARTER_EXPANDED:
                return Math.max(expandedTop, Math.min(parentHeight - quarterExpandedHeight,
                        topOf(BottomSheetBehavior.STATE_COLLAPSED)));
            case BottomSheetBehavior.STATE_HIDDEN:
                return parentHeight;
            // Collapsed, and any other value.
            default:
                return Math.max(expandedTop, parentHeight - peekHeight);
        }
    }

    private static boolean isStableState(int state) {
        return state == BottomSheetBehavior.STATE_EXPANDED
                || state == BottomSheetBehavior.STATE_COLLAPSED
                || state == BottomSheetBehavior.STATE_HIDDEN
                || state == BottomSheetBehavior.STATE_HALF_EXPANDED
                || state == STATE_QUARTER_EXPANDED;
    }

    /**
     * The stable states the sheet can be in now, from the top down.
     */
    private int[] availableStates() {
        // -1 marks a disabled slot; every loop over this array skips it, and targetState relies on
        // the top-down order.
        int quarter = enableQuarterExpanded ? STATE_QUARTER_EXPANDED : -1;
        int hidden = hideable ? BottomSheetBehavior.STATE_HIDDEN : -1;
        return new int[]{BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED, quarter,
                BottomSheetBehavior.STATE_COLLAPSED, hidden};
    }

    /**
     * The state a sheet let go at this top settles to: moving up, the next state above; moving
     * down, the next state below (hidden only past the hide threshold); not moving, the nearest.
     */
    private int targetState(int top, float yVelocity, int direction) {
        // Moving up: the loop keeps the last state in top-down order whose top is above the sheet,
        // i.e. the nearest one above. With the tops from topOf's example, release at 1200 gives
        // half-expanded; at 300 or above no state qualifies and expanded is kept.
        if (direction < 0) {
            int target = BottomSheetBehavior.STATE_EXPANDED;
            for (int candidate : availableStates()) {
                if (candidate != -1 && topOf(candidate) < top) {
                    target = candidate;
                }
            }
            return target;
        }
        // Hiding is tested only when the sheet is not moving up.
        if (hideable && shouldHide(top, yVelocity)) {
            return BottomSheetBehavior.STATE_HIDDEN;
        }
        // Not moving: the nearest state other than hidden; on a tie the strict comparison keeps
        // the higher state, e.g. top 1250 is 250 from both half (1000) and quarter (1500) and
        // gives half.
        if (direction == 0) {
            int target = BottomSheetBehavior.STATE_COLLAPSED;
            int distance = Integer.MAX_VALUE;
            for (int candidate : availableStates()) {
                if (candidate != -1 && candidate != BottomSheetBehavior.STATE_HIDDEN
                        && Math.abs(topOf(candidate) - top) < distance) {
                    distance = Math.abs(topOf(candidate) - top);
                    target = candidate;
                }
            }
            return target;
        }
        // Moving down: the first state in top-down order with its top below the sheet, e.g. 1200
        // gives quarter (1500); with none below, collapsed.
        for (int candidate : availableStates()) {
            if (candidate != -1 && candidate != BottomSheetBehavior.STATE_HIDDEN && topOf(candidate) > top) {
                return candidate;
            }
        }
        return BottomSheetBehavior.STATE_COLLAPSED;
    }

    private boolean shouldHide(int top, float yVelocity) {
        int collapsedTop = topOf(BottomSheetBehavior.STATE_COLLAPSED);
        // A sheet above its collapsed top never hides.
        if (top < collapsedTop) {
            return false;
        }
        // Example: peek 200, collapsed top 1800, top 1850, velocity 1000 px/s: projected 1950, 150
        // / 200 = 0.75 > 0.5, so it hides. Max(1, peek) keeps a 0 peek from dividing by zero.
        float newTop = top + yVelocity * HIDE_FRICTION;
        return Math.abs(newTop - collapsedTop) / (float) Math.max(1, peekHeight) > HIDE_THRESHOLD;
    }

    private void relayoutIfIn(int stableState) {
        V child = viewRef != null ? viewRef.get() : null;
        if (state == stableState && child != null) {
            child.requestLayout();
        }
    }

    private void settleToState(@NonNull View child, int target) {
        int top = topOf(target);
        // smoothSlideViewTo returns false when the sheet is already at that top; then the target
        // state is set at once.
        if (dragHelper != null && dragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(BottomSheetBehavior.STATE_SETTLING);
            settleRunnable = new SettleRunnable(child, target);
            ViewCompat.postOnAnimation(child, settleRunnable);
        } else {
            setStateInternal(target);
        }
    }

    private void setStateInternal(int newState) {
        // Repeated states are reported only once.
        if (state == newState) {
            return;
        }
        state = newState;
        V child = viewRef != null ? viewRef.get() : null;
        if (child != null && bottomSheetCallback != null) {
            bottomSheetCallback.onStateChanged(child, newState);
        }
    }

    private void dispatchOnSlide(int top) {
        V child = viewRef != null ? viewRef.get() : null;
        if (child == null || bottomSheetCallback == null) {
            return;
        }
        // Above the collapsed top the offset runs from 0 to 1 over the collapsed-to-expanded
        // distance; below it runs to -1 at the parent's bottom. Example: collapsed 1800, expanded
        // 300, parent 2000: top 1050 gives 750 / 1500 = 0.5; top 1900 gives -100 / 200 = -0.5.
        int collapsedTop = topOf(BottomSheetBehavior.STATE_COLLAPSED);
        int expandedTop = expandedTop();
        float offset;
        // When collapsed and expanded coincide the upper formula would divide by zero, so the
        // lower one is used; a 0 range (peek 0) reports 0.
        if (top > collapsedTop || collapsedTop == expandedTop) {
            int range = parentHeight - collapsedTop;
            offset = range == 0 ? 0f : (float) (collapsedTop - top) / range;
        } else {
            offset = (float) (collapsedTop - top) / (collapsedTop - expandedTop);
        }
        bottomSheetCallback.onSlide(child, offset);
    }

    /**
     * Drives one settle animation frame by frame and sets the target state when it ends.
     */
    private class SettleRunnable implements Runnable {
        private final View view;
        private final int target;

        SettleRunnable(View view, int target) {
            this.view = view;
            this.target = target;
        }

        @Override
        public void run() {
            // A newer settle replaced this one, so this one stops.
            if (this != settleRunnable) {
                return;
            }
            // continueSettling moves the sheet one step and returns true while more steps remain.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else if (state == BottomSheetBehavior.STATE_SETTLING) {
                setStateInternal(target);
            }
        }
    }

    // ---- touch ----

    @Nullable
    private static View findScrollingChildAt(View view, int x, int y) {
        // x and y are in the coordinates of the view's parent; a point outside the view never hits
        // it or its children.
        if (x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Converts the point to the children's coordinates, counting the group's own scroll.
            int childX = x - view.getLeft() + view.getScrollX();
            int childY = y - view.getTop() + view.getScrollY();
            // Children are tried from the last one, which is drawn on top, so the touched topmost
            // and deepest scrolling view wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findScrollingChildAt(group.getChildAt(i), childX, childY);
                if (found != null) {
                    return found;
                }
            }
        }
        return ViewCompat.isNestedScrollingEnabled(view) ? view : null;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // A sheet that is not shown or may not be dragged leaves the whole gesture to its
        // children.
        if (!child.isShown() || !allowDragAction) {
            ignoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with no pointer and a fresh velocity tracker.
            reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // The ignored gesture ends here and the next one starts clean.
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                initialY = (int) event.getY();
                // While settling no scrolling child is taken, so the drag helper can catch the
                // moving sheet.
                if (state != BottomSheetBehavior.STATE_SETTLING) {
                    View scroll = findScrollingChildAt(child, x, initialY);
                    touchedScrollingChild = scroll != null ? new WeakReference<>(scroll) : null;
                    if (scroll != null) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                        touchingScrollingChild = true;
                    }
                }
                // A touch outside the sheet that did not land on one of its scrolling children is
                // ignored.
                ignoreEvents = activePointerId == MotionEvent.INVALID_POINTER_ID
                        && !parent.isPointInChildBounds(child, x, initialY);
                break;
            default:
        }
        // The drag helper intercepts once it would capture the sheet (see tryCaptureView).
        if (!ignoreEvents && dragHelper != null && dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        View scroll = touchedScrollingChild != null ? touchedScrollingChild.get() : null;
        // A drag that began on a scrolling child and left that child's bounds by more than the
        // touch slop is taken over by the sheet.
        return action == MotionEvent.ACTION_MOVE
                && scroll != null
                && !ignoreEvents
                && state != BottomSheetBehavior.STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && dragHelper != null
                && Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        int action = event.getActionMasked();
        // A new finger during a drag is kept by the sheet.
        if (state == BottomSheetBehavior.STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (dragHelper != null && allowDragAction) {
            dragHelper.processTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // captureChildView does not ask tryCaptureView, so past the touch slop the sheet is
        // captured even after a gesture that began on a scrolling child.
        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents && allowDragAction && dragHelper != null
                && Math.abs(initialY - event.getY()) > touchSlop) {
            dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
        }
        // Returning true keeps the rest of the gesture coming here.
        return !ignoreEvents;
    }

    private void reset() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float yVelocity() {
        if (velocityTracker == null) {
            return 0;
        }
        // Pixels per second (units of 1000 ms), capped at the system's maximum fling speed.
        velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // No capture while a drag runs, while a scrolling child is touched, or while dragging
            // is off.
            if (state == BottomSheetBehavior.STATE_DRAGGING || touchingScrollingChild || !allowDragAction) {
                return false;
            }
            // An expanded sheet whose touched scrolling child can still scroll towards its start
            // lets that child scroll.
            if (state == BottomSheetBehavior.STATE_EXPANDED && activePointerId == pointerId) {
                View scroll = touchedScrollingChild != null ? touchedScrollingChild.get() : null;
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    return false;
                }
            }
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Only the start of a drag is reported here; settling comes from the release and
            // settle paths.
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(BottomSheetBehavior.STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Upward velocity gives -1; no velocity, or more sideways than vertical, gives 0
            // (nearest state); else 1. Example: xvel 800, yvel 300 gives 0.
            int direction = yvel < 0 ? -1 : (yvel == 0 || Math.abs(xvel) > Math.abs(yvel)) ? 0 : 1;
            int target = targetState(releasedChild.getTop(), yvel, direction);
            // Same settle as settleToState, but for the view the drag helper holds.
            if (dragHelper != null && dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topOf(target))) {
                setStateInternal(BottomSheetBehavior.STATE_SETTLING);
                settleRunnable = new SettleRunnable(releasedChild, target);
                ViewCompat.postOnAnimation(releasedChild, settleRunnable);
            } else {
                setStateInternal(target);
            }
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // The sheet stays between the expanded top and the collapsed top, or the parent's
            // bottom when hideable.
            int bottomLimit = hideable ? parentHeight : topOf(BottomSheetBehavior.STATE_COLLAPSED);
            return Math.max(expandedTop(), Math.min(top, bottomLimit));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Horizontal moves are locked.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return hideable ? parentHeight : topOf(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };

    // ---- nested scrolling: any scrolling child of the sheet drives it ----

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Each nested scroll starts with no recorded movement.
        lastNestedScrollDy = 0;
        nestedScrolled = false;
        return allowDragAction && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // Fling momentum (non-touch scrolls) never moves the sheet.
        if (type == ViewCompat.TYPE_NON_TOUCH || !allowDragAction) {
            return;
        }
        int currentTop = child.getTop();
        int newTop = currentTop - dy;
        // Positive dy moves the sheet up. Once it would pass the expanded top, only the distance
        // left is consumed and the rest scrolls the child. Example: top 350, expanded top 300, dy
        // 80: 50 consumed, child gets 30. An expanded sheet consumes 0.
        if (dy > 0) {
            int expandedTop = expandedTop();
            if (newTop < expandedTop) {
                consumed[1] = currentTop - expandedTop;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(BottomSheetBehavior.STATE_DRAGGING);
            }
        } else if (dy < 0 && !target.canScrollVertically(-1)) {
            int collapsedTop = topOf(BottomSheetBehavior.STATE_COLLAPSED);
            // Below the collapsed top the sheet follows only when hideable; otherwise it stops at
            // collapsed and the rest is left to the child.
            if (newTop <= collapsedTop || hideable) {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(BottomSheetBehavior.STATE_DRAGGING);
            } else {
                consumed[1] = currentTop - collapsedTop;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        // The slide is reported and the last dy recorded after every pre-scroll, even one that
        // moved nothing.
        dispatchOnSlide(child.getTop());
        lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        // A sheet at the expanded top stays expanded without settling.
        if (child.getTop() == expandedTop()) {
            setStateInternal(BottomSheetBehavior.STATE_EXPANDED);
            return;
        }
        if (!nestedScrolled) {
            return;
        }
        nestedScrolled = false;
        // Positive dy moved the sheet up, which targetState counts as direction -1.
        int direction = lastNestedScrollDy > 0 ? -1 : lastNestedScrollDy < 0 ? 1 : 0;
        settleToState(child, targetState(child.getTop(), yVelocity(), direction));
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                    float velocityX, float velocityY) {
        // The fling is the sheet's own until it is expanded; then the scrolling child flings.
        return allowDragAction && state != BottomSheetBehavior.STATE_EXPANDED;
    }
}
