package com.cyletec.utils.impls.android.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within a few data rows of its end.
 *
 * Only the adapter's data rows count (headers, footers and the loading row are skipped). After a
 * request it waits until the adapter holds more data rows before it asks again, so a page that
 * comes back empty ends the paging until resetState() is called. When the adapter holds fewer
 * data rows than before (the list was reloaded), paging starts over after the starting page.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many data rows may still lie below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LoadMoreRecyclerViewAdapter adapter;
    private final int startingPageIndex;
    private int currentPage;
    private int previousDataItemCount;
    private boolean loading = true;

    public LoadMoreScrollListener(LoadMoreRecyclerViewAdapter adapter) {
        this(adapter, 0);
    }

    public LoadMoreScrollListener(LoadMoreRecyclerViewAdapter adapter, int startingPageIndex) {
        this.adapter = adapter;
        this.startingPageIndex = startingPageIndex;
        this.currentPage = startingPageIndex;
    }

    /**
     * Called with the number of the page to load (the starting page plus one for the first
     * request) and the number of data rows the adapter holds.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int dataItemCount = adapter.getDataItemCount();

        if (dataItemCount < previousDataItemCount) {
            currentPage = startingPageIndex;
            previousDataItemCount = dataItemCount;
            // The shorter list is a new first page; an empty one waits for its rows.
            loading = dataItemCount == 0;
        }
        if (loading && dataItemCount > previousDataItemCount) {
            loading = false;
            previousDataItemCount = dataItemCount;
        }

        // Data rows up to and including the last visible row.
        int visibleDataItems = 0;
        for (int position = 0; position <= lastVisiblePosition; position++) {
            if (adapter.isDataItem(position)) {
                visibleDataItems++;
            }
        }
        if (!loading && visibleDataItems + VISIBLE_THRESHOLD > dataItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, dataItemCount, view);
        }
    }

    /**
     * Starts over: the next request is for the page after the starting page, once the adapter
     * holds data rows.
     */
    public void resetState() {
        currentPage = startingPageIndex;
        previousDataItemCount = 0;
        loading = true;
    }
}
