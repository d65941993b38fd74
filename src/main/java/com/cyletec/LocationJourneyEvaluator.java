package com.cyletec;

import android.location.Location;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.context.TimeState;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Uses current location for some of the tracking factors
 */
public final class LocationJourneyEvaluator extends BaseJourneySearch {

    public LocationJourneyEvaluator(
            @NonNull Map<String, RouteTrack> routeTracks,
            @NonNull VibeJourney journey,
            @NonNull MapDisplayConfig searchConfig) {
        super(routeTracks, journey, searchConfig);
    }

    /**
     * Builds candidate trackers for every leg endpoint whose time state is EARLY or ON_TIME. Each
     * leg yields zero, one or two trackers, and the result is an empty list when none qualifies.
     */
    @Override
    protected List<JourneyTracker> doSearch(@NonNull Location currentLocation, long timestamp) {
        // Android reports accuracy as a radius in meters, so lower is better. A value equal to the
        // threshold still counts as accurate.
        boolean locationAccurate = currentLocation.getAccuracy() <= searchConfig.getPadding();
        List<JourneyTracker> candidateTrackers = new ArrayList<>();
        List<TimeState> states = Arrays.asList(TimeState.EARLY, TimeState.ON_TIME);
        for (VibeLeg leg : journey.getLegs()) {
            // Only the raw distance is kept. It is passed on even when the device is outside the
            // departure radius.
            final double departureDistance =
                    isWithinRadius(
                            leg.getDeparturePoi(),
                            searchConfig.getHeight(),
                            currentLocation)
                            .second;
            final double departueTimeWeight = timeWeight(leg.getDepartureTimestamp(), timestamp);
            final double arrivalDistance =
                    isWithinRadius(
                            leg.getArrivalPoi(),
                            searchConfig.getWidth(),
                            currentLocation)
                            .second;
            final double arrivalTimeWeight = timeWeight(leg.getArrivalTimestamp(), timestamp);
            final LegTimeTolerance w = LegTimeTolerance.of(leg);
            final TimeState departureTimeState =
                    classifyTime(
                            timestamp, leg.getDepartureTimestamp(), leg.getDepartureTimestamp(),
                            true, w);
            final TimeState arrivalTimeState =
                    classifyTime(
                            timestamp, leg.getArrivalTimestamp(), leg.getArrivalTimestamp(), true, w);
            if (states.contains(departureTimeState)) {
                final double departureLocationWeight =
                        proximityScore(leg.getDeparturePoi(), currentLocation, true);
                // Departure trackers are added before arrival ones, so list order follows leg
                // order with departure first.
                candidateTrackers.add(
                        new JourneyTracker(
                                journey, LegTarget.ofPoiLeg(leg.getDeparturePoi(), leg), departureLocationWeight,
                                departueTimeWeight, departureTimeState, departureDistance, locationAccurate, 1d));
            }
            if (states.contains(arrivalTimeState)) {
                final double arrivalLocationWeight =
                        proximityScore(leg.getArrivalPoi(), currentLocation, false);
                candidateTrackers.add(
                        new JourneyTracker(
                                journey, LegTarget.ofPoiLeg(leg.getArrivalPoi(), leg), arrivalLocationWeight,
                                arrivalTimeWeight, arrivalTimeState, arrivalDistance, locationAccurate, 1d));
            }
        }
        return candidateTrackers;
    }

    /**
     * gets a weight between 0 and 1 of a location to a point of interest, where the weight 1 is when
     * the location matches the point exactly and 0 when it is out of the reference distance
     *
     * @param poi The point of interest to evaluate the proximity score for
     * @param location The current location of the user
     * @param isDeparture true to use the departure radius, false to use the arrival radius
     * @return a value between 0 (not matching) and 1 (exact match) for the proximity score
     */
    private double proximityScore(
            @NonNull VibePoi poi, @NonNull Location location, boolean isDeparture) {
        // get the coordinates of the point of interest
        final Coordinate targetCoordinate = poi.getCoordinate();
        // use the departure or arrival margin as distance tolerance
        double distanceTolerance =
                isDeparture
                        ? searchConfig.getHeight()
                        : searchConfig.getWidth();
        // calculate the distance to the target
        final double distance = GeoUtils.distanceTo(location, targetCoordinate);
        // check if its in the given margin
        if (distance >= distanceTolerance) {
            // A distance equal to the tolerance also scores 0, whereas isWithinRadius treats it as
            // inside. Below the tolerance the score falls linearly: with tolerance 200 and
            // distance 50 in the same unit, the result is (200 - 50) / 200 = 0.75.
            return 0;
        }
        // calculate the relative distance to the tolerance; the larger the distance the lower the
        // weight
        return (distanceTolerance - distance) / distanceTolerance;
    }

    /**
     * Returns whether the location lies within the radius, inclusive, together with the distance
     * itself.
     */
    private Pair<Boolean, Double> isWithinRadius(
            @NonNull VibePoi poi, double radius, @NonNull Location location) {
        double distance = GeoUtils.distanceTo(location, poi.getCoordinate());
        return Pair.create(distance <= radius, distance);
    }
}
