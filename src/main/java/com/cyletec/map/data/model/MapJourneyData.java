/*
 * Pairs a VibeJourney with its per-leg map data and the ReplacementVibeJourney it belongs to.
 * journey and legsData are fixed at construction. parent alone can be replaced, and both the
 * constructor and setParent reject null.
 */
package com.cyletec.map.data.model;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.utils.model.ReplacementVibeJourney;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MapJourneyData {
    private final VibeJourney journey;
    private final List<MapLegData> legsData;
    private ReplacementVibeJourney parent;

    /**
     * The null-check labels name the fields, not these parameters, so a failure reports journey,
     * legsData or parent. The list is stored as given.
     */
    public MapJourneyData(VibeJourney vibeJourney, List<MapLegData> list, ReplacementVibeJourney replacementVibeJourney) {
        Intrinsics.checkParameterIsNotNull(vibeJourney, "journey");
        Intrinsics.checkParameterIsNotNull(list, "legsData");
        Intrinsics.checkParameterIsNotNull(replacementVibeJourney, "parent");
        this.journey = vibeJourney;
        this.legsData = list;
        this.parent = replacementVibeJourney;
    }

    public final VibeJourney getJourney() {
        return this.journey;
    }

    public final List<MapLegData> getLegsData() {
        return this.legsData;
    }

    public final ReplacementVibeJourney getParent() {
        return this.parent;
    }

    public final void setParent(ReplacementVibeJourney replacementVibeJourney) {
        Intrinsics.checkParameterIsNotNull(replacementVibeJourney, "<set-?>");
        this.parent = replacementVibeJourney;
    }
}
