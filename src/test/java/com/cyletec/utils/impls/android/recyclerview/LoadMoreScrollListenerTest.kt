/*
 * Checks LoadMoreScrollListener's paging: it counts only data rows, asks for the next page once
 * the visible end nears the last data row, asks once per page, and starts over after resetState or
 * when the list shrinks. showRows rebuilds the adapter, scrolls, lays out the 200 px list of 50 px
 * rows, then calls onScrolled directly so the listener checks the new position; loads records each
 * page and total.
 */
package com.cyletec.utils.impls.android.recyclerview

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadMoreScrollListenerTest {

    /** Rows: true for a data row, false for a header. */
    private class RowsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LoadMoreRecyclerViewAdapter {
        val rows = mutableListOf<Boolean>()
        override fun getItemCount() = rows.size
        /**
         * Headers are skipped here, so the totals the listener reports count only true rows.
         */
        override fun getDataItemCount() = rows.count { it }
        /**
         * Positions outside the list count as non-data.
         */
        override fun isDataItem(position: Int) = rows.getOrNull(position) == true
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 50) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    private val adapter = RowsAdapter()
    /**
     * Pairs of page number and total data items passed to onLoadMore.
     */
    private val loads = mutableListOf<Pair<Int, Int>>()
    private lateinit var list: RecyclerView
    private val listener = object : LoadMoreScrollListener(adapter) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
            loads += page to totalItemsCount
        }
    }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = this@LoadMoreScrollListenerTest.adapter }
        // 200 px high with 50 px rows, so at most four rows fit on screen.
        activity.setContentView(list, ViewGroup.LayoutParams(-1, 200))
    }

    private fun showRows(vararg rows: Boolean, scrollTo: Int) {
        adapter.rows.clear()
        adapter.rows.addAll(rows.toList())
        adapter.notifyDataSetChanged()
        list.scrollToPosition(scrollTo)
        shadowOf(Looper.getMainLooper()).idle()
        // Positive dy is a scroll toward later rows.
        listener.onScrolled(list, 0, 10)
    }

    @Test
    fun asksForEachNextPageOnceNearTheEnd() {
        showRows(*BooleanArray(20) { true }, scrollTo = 3)
        // With row 3 at the top many rows remain below the visible ones, so nothing is requested.
        assertEquals(emptyList<Pair<Int, Int>>(), loads)

        showRows(*BooleanArray(20) { true }, scrollTo = 19)
        // The same list shown twice yields one request: the listener waits for more rows before
        // asking again.
        showRows(*BooleanArray(20) { true }, scrollTo = 19)
        assertEquals(listOf(1 to 20), loads)

        // Thirty rows after twenty means new data arrived, so reaching this list's end asks for
        // page 2.
        showRows(*BooleanArray(30) { true }, scrollTo = 29)
        assertEquals(listOf(1 to 20, 2 to 30), loads)

        // After a reset (a refresh) the next request is for the first page after the start again.
        listener.resetState()
        showRows(*BooleanArray(30) { true }, scrollTo = 29)
        // resetState puts the page counter back, so the next load is page 1 again, with the
        // current 30 rows as total.
        assertEquals(listOf(1 to 20, 2 to 30, 1 to 30), loads)
    }

    @Test
    fun headersDontCountAndAShorterListStartsOver() {
        // 12 data rows behind 10 headers; at most 4 of them on screen, 8 or more still below.
        showRows(*BooleanArray(22) { it >= 10 }, scrollTo = 10)
        assertEquals(emptyList<Pair<Int, Int>>(), loads)

        showRows(*BooleanArray(22) { it >= 10 }, scrollTo = 21)
        // At the end the total is 12, the data rows only; the 10 headers are left out.
        assertEquals(listOf(1 to 12), loads)

        // A reload with fewer rows: paging starts again from the first page.
        showRows(*BooleanArray(8) { true }, scrollTo = 7)
        // Across both showings of the shorter list only one request is made, page 1 with 8 rows:
        // paging starts over rather than going on to page 2.
        showRows(*BooleanArray(8) { true }, scrollTo = 7)
        assertEquals(listOf(1 to 12, 1 to 8), loads)
    }
}
