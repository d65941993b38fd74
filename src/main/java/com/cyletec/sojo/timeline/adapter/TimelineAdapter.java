package com.cyletec.sojo.timeline.adapter;

import com.cyletec.core.data.model.ListTimelineItem;
import com.cyletec.utils.impls.android.recyclerview.LoadMoreRecyclerViewAdapter;

import java.util.List;

/**
 * Timeline adapter.
 */
public interface TimelineAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Set timeline items.
     *
     * @param items timeline items.
     */
    void setTimelineItems(List<? extends ListTimelineItem> items);

    /**
     * Set list callback.
     *
     * @param listCallback list callback.
     */
    void setListCallback(ListCallback listCallback);

    /**
     * Get list callback.
     *
     * @return list callback.
     */
    ListCallback getListCallback();

    /**
     * Set loading more.
     *
     * @param isLoadingMore loading more.
     */
    void setLoadingMore(boolean isLoadingMore);

    /**
     * Notify all data changed.
     */
    void onDataSetChanged();

    /**
     * Notify item is changed.
     *
     * @param position changed position.
     */
    void onItemChanged(int position);

    /**
     * Notify item is inserted.
     *
     * @param position inserted position.
     */
    void onItemInserted(int position);

    /**
     * Notify item is removed.
     *
     * @param position removed position.
     */
    void onItemRemoved(int position);

    /**
     * Reports len consecutive items removed, starting at pos. For example, pos 2 with len 3 covers
     * positions 2, 3 and 4.
     */
    void onItemRangeRemoved(int pos, int len);
}
