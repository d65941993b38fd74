/*
 * Pairs one departure with a flag saying whether it is suggested; both values are fixed at
 * construction.
 */
package com.cyletec.map.data.model;

import com.cyletec.model.domain.routing.Departure;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a departure at a station and whether it is suggested.
 */
public final class StationDeparture {

    private final boolean isSuggested;
    private final Departure departure;

    /**
     * The departure must not be null and is checked immediately, while the flag can be either
     * value.
     */
    public StationDeparture(boolean isSuggested, Departure departure) {
        Intrinsics.checkParameterIsNotNull(departure, "departure");
        this.isSuggested = isSuggested;
        this.departure = departure;
    }

    public final Departure getDeparture() {
        return departure;
    }

    public final boolean isSuggested() {
        return isSuggested;
    }
}
