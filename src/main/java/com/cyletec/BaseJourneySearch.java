package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.context.TimeState;
import com.cyletec.model.domain.journey.VibeJourney;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base for journey search algorithms that match journeys by time and location.
 */
public abstract class BaseJourneySearch {
    /**
     * updateJourney replaces this map with clear followed by putAll, which is not atomic. A
     * concurrent reader may see an empty or partial map in between.
     */
    protected final ConcurrentHashMap<String, RouteTrack> segmentsById = new ConcurrentHashMap<>();
    protected final MapDisplayConfig searchConfig;
    protected VibeJourney journey;
    protected Location lastLocation;

    public BaseJourneySearch(Map<String, RouteTrack> segments,
                             VibeJourney aJourney,
                             MapDisplayConfig searchConfig) {
        segmentsById.putAll(segments);
        journey = aJourney;
        this.searchConfig = searchConfig;
    }

    /**
     * A score representing how close the journey start time is to the current time: 1 when the difference is at
     * most one unit, otherwise the inverse of the difference.
     *
     * @param journeyStartTime the journey start time
     * @param epochTimeMilli   the current time in milli seconds
     * @return the weight for the time
     */
    public double timeWeight(long journeyStartTime, long epochTimeMilli) {
        // Since the difference goes through Math.abs, argument order does not matter. A difference
        // of 0 or 1 gives 1.0, and a difference of 4 gives 0.25.
        org.joda.time.DateTime now = new org.joda.time.DateTime(epochTimeMilli);
        org.joda.time.DateTime then = new org.joda.time.DateTime(journeyStartTime);
        return 1.0 / Math.max(1.0, Math.abs(org.joda.time.Days.daysBetween(now, then).getDays()));
    }

    /**
     * Check the time relative to the journey start and end times and the time window around them.
     * @param epochTimeMilli the time in milli seconds
     * @param journeyStartTime the journey start time in milli seconds epoch time
     * @param journeyEndTime the journey end time in milli seconds epoch time
     * @param repetition if true the on-time range is widened by the margin around start and end, otherwise narrowed
     *                   by it
     * @param timeWindow the time window around the journey
     * @return the time state
     */
    public TimeState classifyTime(long epochTimeMilli,
                                  long journeyStartTime,
                                  long journeyEndTime,
                                  boolean repetition,
                                  LegTimeTolerance timeWindow) {
        // With start 1000, end 5000 and on-time margin 200, ON_TIME covers [800, 5200] when
        // repetition is true and [1200, 4800] when it is false. Both bounds are inclusive.
        boolean timeInRange = repetition && epochTimeMilli >= journeyStartTime - timeWindow.getOnTimeMargin()
                                  && epochTimeMilli <= timeWindow.getOnTimeMargin() + journeyEndTime
                              || !repetition && epochTimeMilli >= timeWindow.getOnTimeMargin() + journeyStartTime
                                  && epochTimeMilli <= journeyEndTime - timeWindow.getOnTimeMargin();

        // ON_TIME is checked first, so it wins wherever it overlaps the early or late windows.
        if (timeInRange) {
            return TimeState.ON_TIME;
        }
        // EARLY and LATE use exclusive bounds. With start 1000 and early margin 300, EARLY is 700
        // < t < 1000.
        if (epochTimeMilli > journeyStartTime - timeWindow.getEarlyMargin() &&
            epochTimeMilli < journeyStartTime) {
            return TimeState.EARLY;
        }
        if (epochTimeMilli > journeyEndTime &&
            epochTimeMilli < journeyEndTime + timeWindow.getLateMargin()) {
            return TimeState.LATE;
        }

        return TimeState.EXCLUDE_BECAUSE_TOO_FAR_FROM_CURRENT_DATE;
    }

    /**
     * Search matching journeys at a given epoch time milli second value relative to the current position, and
     * remember the location afterwards.
     *
     * @param currentLocation  the user current location
     * @param epochTimeMilli the current time
     * @return the matches found
     */
    public List<JourneyTracker> search(Location currentLocation, long epochTimeMilli) {
        // During doSearch, lastLocation still holds the previous location. The finally block
        // updates it even when doSearch throws.
        try {
            return doSearch(currentLocation, epochTimeMilli);
        } finally {
            lastLocation = currentLocation;
        }
    }

    /**
     * Search matching journeys for the current matching date epoch time in milli seconds
     *
     * @param currentLocation  the user current location
     * @param epochTimeMilli the current milli seconds epoch time
     * @return the matches found
     */
    protected abstract List<JourneyTracker> doSearch(Location currentLocation, long epochTimeMilli);

    /**
     * The journey and the segments are replaced in separate steps, so a reader can see the new
     * journey paired with old or partial segments.
     */
    public void updateJourney(Map<String, RouteTrack> segments, VibeJourney aJourney) {
        journey = aJourney;
        segmentsById.clear();
        segmentsById.putAll(segments);
    }
}
