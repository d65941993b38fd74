/*
 * Collects journey-level data and its legs through two setters. The static toJourney then copies
 * them into a VibeJourney, taking every journey field from JourneyInfo and converting the legs,
 * sorted by index, into VibeLeg objects.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JourneyBuilder {
	private JourneyInfo journeyData;
	private List<JourneyLeg> legs;

	/**
	 * Returns -1 when the first leg's index is smaller, otherwise 1, which includes equal indices.
	 */
	private static int compareLegs(JourneyLeg leg1, JourneyLeg leg2) {
		return (leg1.getIndex() < leg2.getIndex()) ? -1 : 1;
	}

	/**
	 * setJourneyData must have been called first, since every journey field is read from it. The
	 * legs may be null, and then they become an empty list.
	 */
	public static VibeJourney toJourney(JourneyBuilder builder) {
		return new VibeJourney(
				builder.journeyData.getJourneyId(),
				builder.journeyData.getDeparturePoi(),
				builder.journeyData.getDeparturePlanned(),
				builder.journeyData.getDepartureActual(),
				builder.journeyData.getDepartureTimezone(),
				builder.journeyData.getArrivalPoi(),
				builder.journeyData.getArrivalPlanned(),
				builder.journeyData.getArrivalActual(),
				builder.journeyData.getArrivalTimezone(),
				builder.journeyData.getConfidence(),
				builder.journeyData.getFrequencyInfo(),
				builder.journeyData.getFrequency(),
				JourneyBuilder.toVibeLegs(builder.legs),
				builder.journeyData.getAttributes(),
				builder.journeyData.getFares(),
				builder.journeyData.isIntermodal()
		);
	}

	private static List<VibeLeg> toVibeLegs(List<JourneyLeg> journeyLegs) {
		if (journeyLegs == null || journeyLegs.isEmpty())
			return Collections.emptyList();

		// Sorts the list passed to setLegs in place, so the caller's list is reordered too: legs
		// with indices 3, 1, 2 end up as 1, 2, 3.
		Collections.sort(journeyLegs, (leg1, leg2) -> compareLegs((JourneyLeg) leg1, (JourneyLeg) leg2));
		final List<VibeLeg> vibeLegs = new ArrayList<>();

		for (JourneyLeg d : journeyLegs) {
			// Copies each leg field by field in the constructor's order, so a new JourneyLeg field
			// reaches VibeLeg only if it is added here.
			VibeLeg legItem = new VibeLeg(
					d.getId(), d.getSourceName(), d.getSourceId(), d.getTransitMode(), d
					.getDeparturePoi(),
					d.getDepartureTimestampPlanned(), d.getDepartureTimestampActual(), d
					.getDepartureTimezone(), d.getArrivalPoi(), d
					.getArrivalTimestampPlanned(), d.getArrivalTimestampActual(), d
					.getArrivalTimezone(), d.getDistance(), d
					.getPolyline(), d.getTransitDetails(), d
					.getSharedMobilityDetails(), d.getAttributes(), d
					.getConfidence(), d.getTrafficCongestions(), d
					.getTrafficDelay(),
					d.getFrequencyInfo()
			);
			vibeLegs.add(legItem);
		}

		return vibeLegs;
	}

	public void setJourneyData(JourneyInfo journeyData) {
		this.journeyData = journeyData;
	}

	public void setLegs(List<JourneyLeg> legs) {
		this.legs = legs;
	}

}
