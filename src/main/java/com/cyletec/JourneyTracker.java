/*
 * Holds the tracking state of one VibeJourney: lead and trail distances, a threshold and an active
 * flag fixed at construction, plus progress, label and time state that setters may change.
 * getTotalDistance adds the two distances, and toDescriptor turns the target into a Countable by
 * its runtime type.
 */
package com.cyletec;

import com.cyletec.model.domain.context.TimeState;
import com.cyletec.model.domain.journey.VibeJourney;

/**
 * Track user's progress across a journey.
 *
 */
public final class JourneyTracker {

	private final VibeJourney journey;
	private final double leadDistance;
	private final double trailDistance;
	private final double threshold;
	private double progress;

	private String label = "";

	private TimeState timeState;

	/**
	 * Not final or private, so code in this package can replace it.
	 */
	LegTarget target;
	private final boolean active;

	public JourneyTracker(final VibeJourney journey,
						  final LegTarget target,
						  final double leadDistance,
						  final double trailDistance,
						  final TimeState timeState,
						  final double threshold,
						  final boolean active,
						  final double progress) {
		this.journey = journey;
		this.target = target;
		this.leadDistance = leadDistance;
		this.trailDistance = trailDistance;
		this.timeState = timeState;
		this.threshold = threshold;
		this.active = active;
		this.progress = progress;
	}

	/**
	 * Default tracker: empty target, lead and trail of 1 each so the total distance is 2, on time,
	 * inactive, progress 1.0 and a threshold of Double.MAX_VALUE.
	 */
	public static JourneyTracker forJourney(final VibeJourney journey) {
		return new JourneyTracker(
			journey,
			LegTarget.empty(),
			1,
			1,
			TimeState.ON_TIME,
			Double.MAX_VALUE,
			false,
			1.0d
		);
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(final double progress) {
		this.progress = progress;
	}

	public void setTimeState(final TimeState timeState) {
		this.timeState = timeState;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public double getThreshold() {
		return threshold;
	}

	public VibeJourney getJourney() {
		return journey;
	}

	public double getLeadDistance() {
		return leadDistance;
	}

	/**
	 * A PoiLegTarget yields a LegAtPoi and a JourneyLegState a RankedLeg; any other target, or
	 * null, gives null.
	 */
	public Countable toDescriptor() {
		if (target instanceof PoiLegTarget) {
			final var poiLegTarget = (PoiLegTarget) this.target;
			return new LegAtPoi(poiLegTarget.getPoi(), poiLegTarget.getLegValue());
		}
		if (target instanceof JourneyLegState) {
			final var journeyLegState = (JourneyLegState) this.target;
			return new RankedLeg(journeyLegState.getJourneyLeg());
		}
		return null;
	}

	public String getLabel() {
		return label;
	}

	public LegTarget getTarget() {
		return target;
	}

	public double getTrailDistance() {
		return trailDistance;
	}

	public TimeState getTimeState() {
		return timeState;
	}

	public double getTotalDistance() {
		return trailDistance + leadDistance;
	}

	public boolean isActive() {
		return active;
	}
}
