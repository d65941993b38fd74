/*
 * List entry wrapping a non-null string, with item type code 8.
 */
package com.cyletec.core.data.model.intent;

import com.cyletec.core.data.model.ListItem;

import kotlin.jvm.internal.Intrinsics;

public final class GiftItem extends ListItem {
    private final String data;

    public GiftItem(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    public final String getData() {
        return this.data;
    }

    @Override // com.cyletec.core.data.model.ListItem
    public int getItemType() {
        // Type code 8; the shown entry classes use 7 to 10, each distinct.
        return 8;
    }
}
