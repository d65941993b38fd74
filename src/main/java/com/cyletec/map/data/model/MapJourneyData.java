/*
 * Pairs a journey with the per-leg map data built for it and the ReplacementVibeJourney it belongs
 * to. journey and legsData are fixed at construction, while parent can be swapped through
 * setParent. All three must be non-null, which the constructor and the setter check.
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

    public MapJourneyData(VibeJourney journey, List<MapLegData> legsData, ReplacementVibeJourney parent) {
        Intrinsics.checkParameterIsNotNull(journey, "journey");
        Intrinsics.checkParameterIsNotNull(legsData, "legsData");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        this.journey = journey;
        this.legsData = legsData;
        this.parent = parent;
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

    /**
     * A null replacement throws and keeps the current parent.
     */
    public final void setParent(ReplacementVibeJourney replacementVibeJourney) {
        Intrinsics.checkParameterIsNotNull(replacementVibeJourney, "<set-?>");
        this.parent = replacementVibeJourney;
    }
}
