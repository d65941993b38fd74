/*
 * List row whose only behaviour is reporting view type 3, TYPE_HEADER_PRIVATE_TRANSIT.
 */
package com.cyletec.core.data.model;

public final class PrivateTransitHeader extends ListItem {

    @Override
    public int getItemType() {
        return TYPE_HEADER_PRIVATE_TRANSIT;
    }
}
