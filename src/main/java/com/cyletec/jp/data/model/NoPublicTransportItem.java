/*
 * A stateless ListItem whose only behaviour is reporting item type 6.
 */
package com.cyletec.jp.data.model;

import com.cyletec.core.data.model.ListItem;

public final class NoPublicTransportItem extends ListItem {
    @Override
    public int getItemType() {
        return 6;
    }
}
