/*
 * Gives the disruption type for an intent header item by returning the item's own disruption type
 * unchanged.
 */
package com.cyletec.sojotravel.extensions;

import com.cyletec.core.data.model.JourneyDisruptionType;
import com.cyletec.sojotravel.data.model.IntentHeaderItem;

import kotlin.jvm.internal.Intrinsics;

public final class IntentHeaderItemExtKt {
    public static final JourneyDisruptionType getDisruptionTypeByFlavor(IntentHeaderItem intentHeaderItem) {
        // Throws at once on a null item, before any field is read.
        Intrinsics.checkParameterIsNotNull(intentHeaderItem, "$this$disruptionTypeByFlavor");
        return intentHeaderItem.getDisruptionType();
    }
}
