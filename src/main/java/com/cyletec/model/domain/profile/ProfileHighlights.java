/*
 * Bundles three lists that Gson fills from the stats, frequentJourneys and frequentStations keys,
 * with statistics read through ProfileStatisticDeserializer. Each list starts empty and the
 * constructors only add to it, so a highlights object built in code has non-null lists.
 */
package com.cyletec.model.domain.profile;

import com.cyletec.ProfileStatisticDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A model to hold the user's statistics, frequent journeys and frequent stations.
 */
public class ProfileHighlights {

    @JsonAdapter(ProfileStatisticDeserializer.class)
    @SerializedName("stats")
    private final List<ProfileStatistic> stats = new ArrayList<>();

    @SerializedName("frequentJourneys")
    private final List<FrequentJourney> frequentJourneys = new ArrayList<>();

    @SerializedName("frequentStations")
    private final List<FrequentStation> frequentStations = new ArrayList<>();

    /**
     * Gives Gson a no-argument constructor; passing three nulls leaves all lists empty.
     */
    @SuppressWarnings("unused")
    private ProfileHighlights() {
        this(null, null, null);
    }

    /**
     * Constructs highlights object.
     *
     * @param stats list of statistics
     * @param frequentJourneys list of frequent journeys
     * @param frequentStations list of frequent stations
     */
    public ProfileHighlights(List<ProfileStatistic> stats,
                             List<FrequentJourney> frequentJourneys,
                             List<FrequentStation> frequentStations) {
        // Null arguments are skipped rather than stored; non-null ones have their elements copied,
        // so later changes to the caller's list do not reach this object.
        if (stats != null) {
            this.stats.addAll(stats);
        }
        if (frequentJourneys != null) {
            this.frequentJourneys.addAll(frequentJourneys);
        }
        if (frequentStations != null) {
            this.frequentStations.addAll(frequentStations);
        }
    }

    /**
     * Getters return the internal lists themselves, so callers that modify them change this
     * object.
     */
    public List<FrequentJourney> getFrequentJourneys() {
        return frequentJourneys;
    }

    public List<FrequentStation> getFrequentStations() {
        return frequentStations;
    }

    public List<ProfileStatistic> getStats() {
        return stats;
    }
}
