package com.cyletec.sojotravel.data.model;

import com.cyletec.googledirection.api.data.GeoCodingResponse;
import com.cyletec.model.domain.journey.VibeJourney;

import org.jetbrains.annotations.Nullable;

/**
 * The type Bookmark params.
 */
public final class BookmarkParams {

    private final VibeJourney journey;

    /**
     * May be null; getDeparture() returns it as is, so callers must handle null.
     */
    @Nullable
    private final GeoCodingResponse departure;

    /**
     * May be null on its own, apart from the departure.
     */
    @Nullable
    private final GeoCodingResponse arrival;

    /**
     * Instantiates a new Bookmark params.
     *
     * @param journey   the journey
     * @param departure the departure
     * @param arrival   the arrival
     */
    public BookmarkParams(final VibeJourney journey, @Nullable final GeoCodingResponse departure, @Nullable final GeoCodingResponse arrival) {
        // Stored as given, and fixed from here on since the field is final.
        this.journey = journey;
        this.departure = departure;
        this.arrival = arrival;
    }

    /**
     * Gets journey.
     *
     * @return the journey
     */
    public VibeJourney getJourney() {
        // Returns the same object passed to the constructor.
        return journey;
    }

    /**
     * Gets arrival.
     *
     * @return the arrival
     */
    @Nullable
    public GeoCodingResponse getArrival() {
        return arrival;
    }

    /**
     * Gets departure.
     *
     * @return the departure
     */
    @Nullable
    public GeoCodingResponse getDeparture() {
        return departure;
    }
}
