/*
 * Immutable holder for one batch of journeys. It records the direction the batch was loaded in,
 * whether this is the first batch, and an optional list of private transit journeys.
 */
package com.cyletec.core.vibeclient.sojorouting.model;

import com.cyletec.model.domain.journey.VibeJourney;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class DataJourneyResults {
    private final List<VibeJourney> journeys;
    private final boolean isLoadingDirectionForwards;
    private final boolean isFirstResults;
    private final List<PrivateTransitJourney> privateTransitJourneys;

    /**
     * Kotlin default-argument bridge: bit 8 of mask replaces privateTransitJourneys with null.
     * Callers of getPrivateTransitJourneys must therefore handle a null list.
     */
    public DataJourneyResults(List journeys, boolean isLoadingDirectionForwards, boolean isFirstResults, List privateTransitJourneys, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(journeys, isLoadingDirectionForwards, isFirstResults, (mask & 8) != 0 ? null : privateTransitJourneys);
    }

    public DataJourneyResults(List<? extends VibeJourney> journeys, boolean isLoadingDirectionForwards, boolean isFirstResults, List<PrivateTransitJourney> privateTransitJourneys) {
        // The list is stored as given, not copied. Later changes the caller makes to it show
        // through getJourneys.
        this.journeys = (List<VibeJourney>) journeys;
        this.isLoadingDirectionForwards = isLoadingDirectionForwards;
        this.isFirstResults = isFirstResults;
        this.privateTransitJourneys = privateTransitJourneys;
    }

    public final List<VibeJourney> getJourneys() {
        return this.journeys;
    }

    public final boolean isLoadingDirectionForwards() {
        return this.isLoadingDirectionForwards;
    }

    public final boolean isFirstResults() {
        return this.isFirstResults;
    }

    public final List<PrivateTransitJourney> getPrivateTransitJourneys() {
        return this.privateTransitJourneys;
    }
}
