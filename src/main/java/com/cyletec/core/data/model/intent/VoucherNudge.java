/*
 * List entry wrapping a required NudgeItem, with item type code 10.
 */
package com.cyletec.core.data.model.intent;

import com.cyletec.core.data.model.ListItem;
import com.cyletec.core.vibeclient.agent.model.NudgeItem;

import kotlin.jvm.internal.Intrinsics;

public final class VoucherNudge extends ListItem {
    private final NudgeItem itemNudge;

    public VoucherNudge(NudgeItem itemNudge) {
        // A null argument is rejected with an exception at construction, so getItemNudge never
        // returns null.
        Intrinsics.checkNotNullParameter(itemNudge, "itemNudge");
        this.itemNudge = itemNudge;
    }

    public final NudgeItem getItemNudge() {
        return this.itemNudge;
    }

    @Override // com.cyletec.core.data.model.ListItem
    public int getItemType() {
        return 10;
    }
}
