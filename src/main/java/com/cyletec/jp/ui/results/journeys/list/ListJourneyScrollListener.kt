/*
 * Watches a journey list for the user scrolling near either end and asks subclasses to load more
 * items forward or backward, and reports when the topmost fully visible journey row changes.
 * onScrolled tracks the scroll direction, resets the paging state when it changes, picks the
 * journey position at the edge being approached and hands it to handleScroll, which compares it
 * with the journey count using a threshold of two. The loading flag and previousTotalItemCount
 * form a gate: after a load request, no further request is made until the adapter's journey count
 * grows. onScrollStateChanged adds a second trigger when scrolling stops against an edge.
 */
package com.cyletec.jp.ui.results.journeys.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.jp.views.ScrollingDetectedRecyclerView
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

/**
 * Minimum fraction of an item's height that must lie inside the RecyclerView for
 * isItemCompleteVisible to count it; a 100px row needs at least 80px showing.
 */
const val MIN_VISIBLE = 0.8F

/**
 * An implementation of [RecyclerView.OnScrollListener] that encapsulates the event triggered by the user
 * so that the user may intervene the load more scroll action
 */
@GeneratedJacocoIgnore
internal abstract class ListJourneyScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Journey count seen when the last load arrived; a count above it ends the loading gate.
     */
    private var previousTotalItemCount = 0
    /**
     * While true, handleScroll requests no loads; set after each request and by resetState.
     */
    private var loading = false
    /**
     * Direction of the latest vertical scroll, true for down; a change triggers resetState.
     */
    private var isKeepScrollDown = false
    private var visibleThreshold = 2
    /**
     * Starts at -1 so the first vertical scroll always reports a top item.
     */
    private var currentTopItemPosition = -1
    /**
     * Last RecyclerView passed to onScrolled, read by canScrollVertical.
     */
    var bindingView: RecyclerView? = null

    abstract fun isLoadMoreForwardEnable(): Boolean
    abstract fun isLoadMoreBackwardEnable(): Boolean
    abstract fun onLoadMoreForward()
    abstract fun onLoadMoreBackward()
    abstract fun onTopItemChanged(position: Int)

    /**
     * Closes the gate with a zero baseline, so the next handleScroll that sees any journeys
     * reopens it and records their count before checking the threshold.
     */
    fun resetState() {
        this.previousTotalItemCount = 0
        this.loading = true
    }

    /**
     * Acts only when scrolling stops, and only on a ScrollingDetectedRecyclerView: if the list can
     * no longer move in the last reported direction, a load is requested. A backward load also
     * closes the gate, clears the down flag and jumps to position 0.
     */
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val scrollingView = view as? ScrollingDetectedRecyclerView
            scrollingView?.let { scrollingRecyclerView ->
                val verticalScrollDirection = scrollingRecyclerView.verticalScrollDirection
                if (isLoadMoreForwardEnable() && !view.canScrollVertically(1) && verticalScrollDirection > 0) {
                    onLoadMoreForward()
                } else if (isLoadMoreBackwardEnable() && !view.canScrollVertically(-1) && verticalScrollDirection < 0) {
                    onLoadMoreBackward()
                    loading = true
                    isKeepScrollDown = false
                    (view as ScrollingDetectedRecyclerView).layoutManager?.scrollToPosition(0)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        this.bindingView = recyclerView

        // linear layout manager check
        val layoutManager =
            recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Only a ListJourneyAdapterImpl supplies the journey count, so other adapters end the call
        // here.
        val adapter = recyclerView.adapter as? ListJourneyAdapterImpl ?: return
        val firstVisibleItemPositionTemp = findActualFirstVisibleItemPosition(layoutManager, recyclerView)

        // Calls with a dy of zero are skipped, so only vertical movement updates the top item or
        // paging.
        if (dy != 0) {
            if (currentTopItemPosition != firstVisibleItemPositionTemp) {
                currentTopItemPosition = firstVisibleItemPositionTemp
                onTopItemChanged(currentTopItemPosition)

            }

            val scrollDown = dy > 0
            val totalItemCount = adapter.journeyListItemCount

            // reset flag
            if (isKeepScrollDown != scrollDown) {
                isKeepScrollDown = scrollDown
                resetState()
            }

            // Down uses the last journey position and up uses the first fully visible one, so the
            // threshold is measured from the edge being approached.
            val nextVisibleItemPosition =
                if (scrollDown) findActualLastVisibleItemPosition(layoutManager, recyclerView) else firstVisibleItemPositionTemp

            handleScroll(nextVisibleItemPosition, totalItemCount, scrollDown)
        }

    }

    /**
     * Steps forward from the layout manager's first visible position to the first journey position
     * that is at least MIN_VISIBLE shown; with no match, or an adapter that is not a
     * ListJourneyAdapter, the layout manager's value is returned.
     */
    private fun findActualFirstVisibleItemPosition(layoutManager: LinearLayoutManager, recyclerView: RecyclerView): Int {
        var firstVisibleItemPositionTemp = layoutManager.findFirstVisibleItemPosition()

        val adapter = recyclerView.adapter as? ListJourneyAdapter
        if (adapter != null) {
            var i = firstVisibleItemPositionTemp
            while (i <= adapter.getItemCount()) {
                if (adapter.isJourneyItemPosition(i) && isItemCompleteVisible(recyclerView, i)) {
                    firstVisibleItemPositionTemp = i
                    break
                }
                i++
            }
        }

        return firstVisibleItemPositionTemp
    }

    /**
     * Steps backward from the last visible position to the nearest journey position, with no
     * visibility check; falls back to the layout manager's value the same way.
     */
    private fun findActualLastVisibleItemPosition(layoutManager: LinearLayoutManager, recyclerView: RecyclerView): Int {
        var lastVisibleItemPositionTemp = layoutManager.findLastVisibleItemPosition()

        val adapter = recyclerView.adapter as? ListJourneyAdapter
        if (adapter != null) {
            var i = lastVisibleItemPositionTemp
            while (i >= 0) {
                if (adapter.isJourneyItemPosition(i)) {
                    lastVisibleItemPositionTemp = i
                    break
                }
                i--
            }
        }

        return lastVisibleItemPositionTemp
    }

    /**
     * With 20 journeys scrolling down, position 18 gives 18 + 2 = 20, not above 20, so no load;
     * position 19 gives 21 and loads forward. Scrolling up, position 1 gives 1 - 2 < 0 and loads
     * backward.
     */
    private fun handleScroll(
        nextVisibleItemPosition: Int,
        totalItemCount: Int,
        scrollDown: Boolean
    ) {

        // This handle the case that when user delete item we need to reset flag and update the new total item
        if (totalItemCount < previousTotalItemCount) {
            previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }

        // Check list if it is loading, if loading false will perform checking
        // to detect if the list is done loading more items
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // When a sufficient amount of list items are not yet visible,
        // we should load more items to go down or go up
        if (!loading) {
            val shouldLoadMore = ((scrollDown && nextVisibleItemPosition + visibleThreshold > totalItemCount)
                    || !scrollDown && nextVisibleItemPosition - visibleThreshold < 0)

            // Marking flag as Loading, as appropriate
            if (shouldLoadMore) {
                if (scrollDown) { // Load more item in down direction
                    if (isLoadMoreForwardEnable()) {
                        onLoadMoreForward()
                    } else {
                        // Returning leaves loading false, so later scrolls check again.
                        return
                    }
                } else { // load more item in up direction
                    if (isLoadMoreBackwardEnable()) {
                        onLoadMoreBackward()
                    } else {
                        return
                    }
                }
                loading = true
            }
        }
    }

    /**
     * True when no view is bound yet or the bound view can move up or down.
     */
    fun canScrollVertical(): Boolean {
        return bindingView == null || (bindingView!!.canScrollVertically(-1) || bindingView!!.canScrollVertically(1))
    }

    /**
     * Visible height is height plus a negative top when cut at the top, the part above the bottom
     * edge when cut there, else the full height; height 100 at y -30 gives 0.7, below 0.8, so
     * false. A missing holder or zero height counts as not visible.
     */
    private fun isItemCompleteVisible(recyclerView: RecyclerView, position: Int, minVisible : Float = MIN_VISIBLE): Boolean {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) ?: return false
        val view = viewHolder.itemView
        if (view.height > 0) {
            val top = view.y
            val height = view.height

            val actualVisibleHeight = when {
                top < 0 -> height + top
                top + height > recyclerView.height -> recyclerView.height - top
                else -> height.toFloat()
            }

            val percentageVisible = actualVisibleHeight / height
            return percentageVisible >= minVisible
        }
        return false
    }
}
