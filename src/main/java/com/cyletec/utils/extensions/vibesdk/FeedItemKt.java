package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.feed.FeedItem;
import com.cyletec.model.domain.navigation.CoreNavigationVibeType;
import com.cyletec.utils.impls.vibesdk.EVibeType;

import i.g0.StringsKt;

public final class FeedItemKt {

    /**
     * Maps the item's vibe type string to EVibeType. Unmatched or null types stay UNKNOWN.
     */
    public static final EVibeType getCoreNavVibeType(FeedItem receiver$0) {
        i.a0.d.Intrinsics.b(receiver$0, "$this$coreNavVibeType");
        String typeString = receiver$0.getVibeType();
        EVibeType parsedType = EVibeType.UNKNOWN;
        if (i.a0.d.Intrinsics.a((Object)typeString, (Object)CoreNavigationVibeType.BEFORE_JOURNEY.getStringValue())) {
            parsedType = EVibeType.BEFORE_JOURNEY;
        } else if (i.a0.d.Intrinsics.a((Object)typeString, (Object)CoreNavigationVibeType.POI.getStringValue())) {
            String id = receiver$0.getId();
            i.a0.d.Intrinsics.a((Object)id, "id");
            // POI items are told apart by their id: the check against "last-poi" selects LAST_POI,
            // and otherwise the result is POI.
            parsedType = StringsKt.a((CharSequence)id, (CharSequence)"last-poi", true) ? EVibeType.LAST_POI : EVibeType.POI;
        } else if (i.a0.d.Intrinsics.a((Object)typeString, (Object)CoreNavigationVibeType.LEG.getStringValue())) {
            parsedType = EVibeType.LEG;
        } else if (i.a0.d.Intrinsics.a((Object)typeString, (Object)CoreNavigationVibeType.ARRIVAL.getStringValue())) {
            parsedType = EVibeType.ARRIVAL;
        }
        return parsedType;
    }

}
