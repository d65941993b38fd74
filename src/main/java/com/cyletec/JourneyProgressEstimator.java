package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.context.TimeState;
import com.cyletec.model.domain.journey.VibeFrequency;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Scores every journey leg against one location and time, giving one JourneyTracker per leg in leg
 * order.
 */
public final class JourneyProgressEstimator extends BaseJourneySearch {

	private LegMatchCache locationCache;

	public JourneyProgressEstimator(Map<String, RouteTrack> segmentsById, VibeJourney journey, MapDisplayConfig mapDisplayConfig) {
		super(segmentsById, journey, mapDisplayConfig);
	}

	@Override
	protected List<JourneyTracker> doSearch(Location location, long timestamp) {
		// we will cache matching information within one search run, invalidating by distance threshold
		Float bearing = null;
		if (location.hasBearing()) {
			bearing = location.getBearing();
		}
		// Without a reported bearing, direction comes from the previous fix only when the gap
		// exceeds both accuracy radii by more than 50 m. For example, 120 m apart at 30 m and 20 m
		// accuracy gives 70 > 50.
		if (bearing == null && lastLocation != null) {
			// fallback on heuristic: if the location changed more than accuracy, then we derive direction
			if (GeoUtils.distanceMeters(lastLocation, location) - (location.getAccuracy() + lastLocation.getAccuracy()) > 50) {
				bearing = lastLocation.bearingTo(location);
			}
		}
		// The locations are compared by reference, so a new Location object starts a fresh cache
		// even with equal coordinates.
		if (locationCache == null || locationCache.getLocation() != location) {
			locationCache = new LegMatchCache(location);
		}
		boolean isLocationAccurate = (location.getAccuracy() <= searchConfig.getPadding());
		List<JourneyTracker> results = new ArrayList<>();

		for (VibeLeg leg : journey.getLegs()) {
			RouteTrack segment = segmentsById.get(leg.getId());
			if (segment == null) {
				// Legs without a track still get an entry, with 0 progress and distance
				// Double.MAX_VALUE, so the list keeps one entry per leg.
				results.add(new JourneyTracker(journey, LegTarget.ofLeg(leg), 0, 0d, TimeState.ON_TIME, Double.MAX_VALUE, isLocationAccurate, 1.0));
				continue;
			}
			// fetch position matching result of this leg
			// if we have position cache results, we consider this leg matching as unchanged if it is within a threshold of matched position
			ProximityResult matchResult = null;
			Location lastLoc = locationCache.getLocation();
			if (GeoUtils.distanceMeters(lastLoc, location) < 50) {
				// if the live point is <50m from cache, we keep the previous calculation
				matchResult = locationCache.get(leg.getId());
			}
			if (matchResult == null) {
				matchResult = segment.match(GeoUtils.toCoordinate(location), bearing);
				if (matchResult != null) {
					locationCache.put(leg.getId(), matchResult);
				}
			}

			// .. then get %, distance, bearing, and apply progress to departure and arrival time to estimate where we are
			double timeScore;
			// The bounds are inclusive: at exactly departure or arrival the time score is 1.
			if (timestamp >= leg.getDepartureTimestamp() && timestamp <= leg.getArrivalTimestamp()) {
				timeScore = 1;
			} else {
				// outside the leg, take the higher time weight of leg begin and end
				timeScore = Math.max(
						timeWeight(leg.getDepartureTimestamp(), timestamp),
						timeWeight(leg.getArrivalTimestamp(), timestamp)
				);
			}

			double legProgress;
			double legDistance;
			if (matchResult != null) {
				// Share of the track already covered, e.g. maxDistance 400 and distance 100 give
				// 0.75.
				double completedRatio = (matchResult.getMaxDistance() - matchResult.getDistance()) / matchResult.getMaxDistance();

				if (matchResult.getBearing() != null) {
					// angle difference weight: the more the user travels in the wrong direction from the planned leg trajectory,
					// the lower the progress
					float bearingToTrack = matchResult.getBearing() - matchResult.getTrackBearing();

					// normalize to [-180, 180]
					float angle = bearingToTrack % 360.0f;
					// Java % keeps the dividend's sign, so the remainder lies in (-360, 360) and
					// needs these loops. For example, bearing 10 minus track 350 gives -340, which
					// becomes 20.
					while (angle < -180) {
						angle += 360.0f;
					}
					while (angle > 180) {
						angle -= 360.0f;
					}
					// 0° difference keeps the ratio, 90° halves it and 180° zeroes it; a 20°
					// difference scales by about 0.89.
					float angleT = (180.0f - Math.abs(angle)) / 180.0f;
					completedRatio *= angleT;
				}
				legDistance = matchResult.getDistance();
				legProgress = completedRatio;
			} else {
				// With no track match, the leg counts as infinitely far away with no progress.
				legDistance = Double.MAX_VALUE;
				legProgress = 0.0;
			}
			boolean isHighFrequency = leg.getFrequencyInfo() != null && leg.getFrequencyInfo().getFrequencyType() == VibeFrequency.HIGH;
			TimeState timeState = classifyTime(timestamp, leg.getDepartureTimestamp(), leg.getArrivalTimestamp(), isHighFrequency, LegTimeTolerance.of(leg));
			final JourneyTracker estimate = new JourneyTracker(journey, LegTarget.ofLeg(leg), legProgress, timeScore, timeState, legDistance, isLocationAccurate, 1.0);
			results.add(estimate);
		}

		return results;
	}

}
