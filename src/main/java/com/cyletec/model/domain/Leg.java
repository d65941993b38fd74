package com.cyletec.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * A Leg is a single part of a journey between a departure and an arrival stop.
 */
@Deprecated
public class Leg {
    /**
     * Reads "identifier" or "trainId" and writes "identifier", which is why the getter is
     * getIdentifier.
     */
    @SerializedName(alternate = "trainId", value = "identifier")
    private final String id;
    @SerializedName("departure")
    private final Stop departure;
    @SerializedName("arrival")
    private final Stop arrival;
    @SerializedName("provider")
    private final String provider;

    /**
     * Nothing is validated, so any argument may be null.
     */
    public Leg(final String id, final Stop departure, final Stop arrival, final String provider) {
        this.id = id;
        this.departure = departure;
        this.arrival = arrival;
        this.provider = provider;
    }

    public Stop getArrival() {
        return arrival;
    }

    public Stop getDeparture() {
        return departure;
    }

    /**
     * @return the identifier for the leg, which might not be unique
     */
    public String getIdentifier() {
        return id;
    }

    /**
     * @return the identifier of the provider responsible for this leg
     */
    public String getProvider() {
        return provider;
    }
}
