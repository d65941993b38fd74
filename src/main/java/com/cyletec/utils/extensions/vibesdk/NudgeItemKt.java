/*
 * Reads reference ids from the first related journey of a nudge, going step by step through data,
 * the relatedJourneys list, the first journey and its attributes map. Each step may be null and
 * then makes the result null.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.feed.NudgeData;
import com.cyletec.model.domain.feed.NudgeItem;
import com.cyletec.model.domain.journey.VibeJourney;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

public final class NudgeItemKt {

    /**
     * Hold the same attribute keys that the two getters below pass to attributes.get as literal
     * strings.
     */
    public static final String REF_JOURNEY_ID = "ORIGINAL_JOURNEY_ID";
    public static final String REF_LEG_ID = "ALTERNATIVE_LOOKUP_CAUSE_LEG_ID";

    /**
     * Reads ORIGINAL_JOURNEY_ID from the attributes of the journey CollectionsKt.firstOrNull returns for
     * relatedJourneys. The result is null whenever the data, the list, that journey or its
     * attributes are null.
     */
    public static final String getRefVibeJourneyId(NudgeItem nudgeItem) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(nudgeItem, "$this$refVibeJourneyId");
        NudgeData data = nudgeItem.getData();
        List<VibeJourney> relatedJourneys = data != null ? data.getRelatedJourneys() : null;
        VibeJourney vibeJourney = relatedJourneys != null ? (VibeJourney) CollectionsKt.firstOrNull(relatedJourneys) : null;
        Map<String, String> attributes = vibeJourney != null ? vibeJourney.getAttributes() : null;
        return attributes != null ? attributes.get("ORIGINAL_JOURNEY_ID") : null;
    }

    /**
     * Works like getRefVibeJourneyId but reads the ALTERNATIVE_LOOKUP_CAUSE_LEG_ID attribute. An
     * empty list or a missing key also gives null.
     */
    public static final String getRefLegId(NudgeItem nudgeItem) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(nudgeItem, "$this$refLegId");
        NudgeData data = nudgeItem.getData();
        List<VibeJourney> relatedJourneys = data != null ? data.getRelatedJourneys() : null;
        VibeJourney vibeJourney = relatedJourneys != null ? (VibeJourney) CollectionsKt.firstOrNull(relatedJourneys) : null;
        Map<String, String> attributes = vibeJourney != null ? vibeJourney.getAttributes() : null;
        return attributes != null ? attributes.get("ALTERNATIVE_LOOKUP_CAUSE_LEG_ID") : null;
    }

}
