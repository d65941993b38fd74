/*
 * List entry with no data of its own; its item type code is 7.
 */
package com.cyletec.core.data.model.intent;

import com.cyletec.core.data.model.ListItem;

public final class HighOccupancyItem extends ListItem {
    @Override // com.cyletec.core.data.model.ListItem
    public int getItemType() {
        return 7;
    }
}
