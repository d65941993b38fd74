/*
 * Maps the string vibe type of a FeedItem onto an EVibeType by comparing it against each
 * CoreNavigationVibeType's string value.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.feed.FeedItem;
import com.cyletec.model.domain.navigation.CoreNavigationVibeType;
import com.cyletec.utils.impls.vibesdk.EVibeType;

import kotlin.text.StringsKt;

public final class FeedItemKt {

    /**
     * areEqual accepts null, so a null or unmatched type string falls through to UNKNOWN.
     */
    public static final EVibeType getCoreNavVibeType(FeedItem feedItem) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(feedItem, "$this$coreNavVibeType");
        String typeString = feedItem.getVibeType();
        EVibeType parsedType = EVibeType.UNKNOWN;
        if (kotlin.jvm.internal.Intrinsics.areEqual(typeString, CoreNavigationVibeType.BEFORE_JOURNEY.getStringValue())) {
            parsedType = EVibeType.BEFORE_JOURNEY;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(typeString, CoreNavigationVibeType.POI.getStringValue())) {
            String id = feedItem.getId();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(id, "id");
            // A POI whose id contains "last-poi" in any letter case, such as "trip-Last-POI",
            // becomes LAST_POI, and every other POI becomes POI. A null id makes the check throw.
            parsedType = StringsKt.contains((CharSequence)id, (CharSequence)"last-poi", true) ? EVibeType.LAST_POI : EVibeType.POI;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(typeString, CoreNavigationVibeType.LEG.getStringValue())) {
            parsedType = EVibeType.LEG;
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(typeString, CoreNavigationVibeType.ARRIVAL.getStringValue())) {
            parsedType = EVibeType.ARRIVAL;
        }
        return parsedType;
    }

}
