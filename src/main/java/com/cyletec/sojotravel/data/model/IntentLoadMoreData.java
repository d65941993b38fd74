package com.cyletec.sojotravel.data.model;

import com.cyletec.core.data.model.ListItem;

/**
 * Simple wrapper for "Load More" data.
 */
public final class IntentLoadMoreData extends ListItem {
    /**
     * TYPE_LOADING marks the load-more row; the header row uses TYPE_SECTION.
     */
    @Override
    public int getItemType() {
        return TYPE_LOADING;
    }
}
