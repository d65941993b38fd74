/*
 * List entry carrying an int title value, with item type code 9.
 */
package com.cyletec.core.data.model.intent;

import com.cyletec.core.data.model.ListItem;

public final class MoreButtonItem extends ListItem {
    /**
     * Kept as passed in; no range check is made.
     */
    private final int title;

    public MoreButtonItem(int title) {
        this.title = title;
    }

    @Override // com.cyletec.core.data.model.ListItem
    public int getItemType() {
        return 9;
    }

    public final int getTitle() {
        return this.title;
    }
}
