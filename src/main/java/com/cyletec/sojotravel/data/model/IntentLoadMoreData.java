package com.cyletec.sojotravel.data.model;

import com.cyletec.core.data.model.ListItem;

/**
 * Simple wrapper for "Load More" data.
 */
public final class IntentLoadMoreData extends ListItem {
    /**
     * Item type 0 marks the load-more row; the header row uses 2.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
