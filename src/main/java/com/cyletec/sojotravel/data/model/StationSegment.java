package com.cyletec.sojotravel.data.model;

import com.cyletec.core.common.extensions.sdk.VibeTripStopKt;
import com.cyletec.model.domain.journey.VibeServiceDetails;
import com.cyletec.model.domain.journey.VibeTripStop;
import com.cyletec.model.domain.journey.VibeTripStopStatus;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;

import java.util.List;
import java.util.Objects;

/**
 * This represents a station to which the user traveled.
 * A start station of an execution is also a station.
 * <p>
 * Example: A RE1 train travels from Stuttgart Hbf to Baden Baden.
 * Along the way it stops at the following main stations,
 * meaning these are represented by StationSegment objects:
 * Stuttgart HBf, Böblingen, Herrenberg, Rottenburg, Tübingen Hbf,
 * Hechingen, Balingen, Albstadt Hbf, Tuttlingen, Freudenstadt, Baden Baden
 */
public final class StationSegment {
    /**
     * The stop detail is fixed for the segment's lifetime. Only the cancelled flag, the
     * current-station flag and the two links can change after construction.
     */
    private final VibeTripStop stopDetail;
    private final boolean isFirstStation;
    private final boolean isEndStation;
    private final String stationName;

    /**
     * This is a local override. isCancelled() ORs it with the stop's own cancelled state, so
     * setting it to false cannot un-cancel a stop the SDK reports as cancelled.
     */
    private boolean isCancelled;
    private boolean isCurrentStation;
    /**
     * The setters for next and previous each set only their own side, so callers must link both
     * directions themselves.
     */
    private StationSegment nextStationSegment;
    private StationSegment previousStationSegment;

    /**
     * Default constructor for a StationSegment.
     *
     * @param stopDetail     the detail for the current stop.
     * @param isFirstStation if this station is the first station of the trip.
     * @param isEndStation   if this station is the last station of the trip.
     */
    public StationSegment(final VibeTripStop stopDetail,
                          final boolean isFirstStation,
                          final boolean isEndStation) {
        this.stopDetail = stopDetail;
        this.isFirstStation = isFirstStation;
        this.isEndStation = isEndStation;
        // The stop detail and its stop must be non-null here, or construction throws. The name is
        // read once and kept.
        stationName = this.stopDetail.getStop().getName();
    }

    /**
     * Returns the parsed departure delay text.
     *
     * @return the departure delay text, including minutes of delay.
     */
    public final String getDepartureDelayText() {
        // The end station has no onward departure, so its arrival delay is used. Zero or negative
        // delay gives null. For example, 3 minutes late gives "+ 3 " followed by the singular
        // minute string, which is used whatever the count.
        final int delayMinute = isEndStation
                ? VibeTripStopKt.getArrivalDelayMinute(stopDetail)
                : VibeTripStopKt.getDepartureDelayMinute(stopDetail);

        return delayMinute > 0
                ? "+ " + delayMinute + " " + ResourcesKt.getString(R.string.all_minutes_singular)
                : null;
    }

    /**
     * Gets the departure time of this station.
     *
     * @return the departure time of this station.
     */
    public final long getDepartureTime() {
        // This is the planned time, not the actual time: arrival for the end station, departure
        // for all others.
        return isEndStation ? VibeTripStopKt.getArrivalPlanned(stopDetail)
                : VibeTripStopKt.getDeparturePlanned(stopDetail);
    }

    /**
     * Gets if this StationSegment has a StationSegment to its right.
     *
     * @return boolean true if a StationSegment is to its right, otherwise false.
     */
    public final boolean getHasNext() {
        return nextStationSegment != null;
    }

    /**
     * Gets the next StationSegment.
     *
     * @return the StationSegment to the right of this StationSegment, or null if it's the last one.
     */
    public final StationSegment getNextStationSegment() {
        return nextStationSegment;
    }

    /**
     * Gets the platform information.
     *
     * @return station platform.
     */
    public final String getPlatform() {
        // The arrival platform is shown only for an end station that is neither first nor current.
        // A one-stop trip, which is both first and end, shows the departure platform.
        return !isFirstStation && !isCurrentStation && isEndStation
                ? VibeTripStopKt.getArrivalPlatform(stopDetail)
                : VibeTripStopKt.getDeparturePlatform(stopDetail);
    }

    /**
     * Gets the previous StationSegment.
     *
     * @return the StationSegment to the left of this StationSegment, or null if it's the first one.
     */
    public final StationSegment getPreviousStationSegment() {
        return previousStationSegment;
    }

    /**
     * A convenience accessor for the name of this Station.
     *
     * @return the name of this Station.
     */
    public final String getStationName() {
        return stationName;
    }

    /**
     * A convenience accessor for the detail of this station.
     *
     * @return the VibeTrip stop detail of this station.
     */
    public final VibeTripStop getStopDetail() {
        return stopDetail;
    }

    /**
     * A convenience accessor for the supported services of this station.
     *
     * @return the supported services list.
     */
    public final List<VibeServiceDetails> getSupportedServices() {
        return stopDetail.getStop().getSupportedServices();
    }

    /**
     * Gets whether this station is cancelled. This differs from the isServiceSkipped check
     * because it takes the internal cancelled flag into consideration as well.
     *
     * @return true if the trip is cancelled at this station.
     */
    public final boolean isCancelled() {
        // Either source of cancellation is enough.
        return isCancelled || VibeTripStopKt.isCancelled(stopDetail);
    }

    /**
     * A convenience accessor for the station type.
     *
     * @return boolean true if this StationSegment is the station the user is currently at.
     */
    public final boolean isCurrentStation() {
        return isCurrentStation;
    }

    /**
     * Whether this station is the end station of the complete trip.
     *
     * @return whether this station is the end station of the complete trip.
     */
    public final boolean isEndStation() {
        return isEndStation;
    }

    /**
     * Checks if this station is not cancelled, has previous stations and all of them are cancelled.
     *
     * @return boolean true if this is the first station that is not cancelled.
     */
    public final boolean isFirstMiddleStationNotCancelled() {
        // A local copy is walked so the backward walk never touches the field.
        StationSegment previousStationSegment = this.previousStationSegment;

        if (this.isCancelled()) {
            return false;
        }

        // Without a predecessor the result is false, so the trip's head never qualifies. Otherwise
        // every earlier station back to the head must be cancelled, which costs one step per
        // predecessor.
        if (previousStationSegment != null) {
            while (previousStationSegment != null) {
                // empty is true when this previous station is not cancelled
                final boolean empty = !previousStationSegment.isCancelled();
                if (empty) {
                    return false;
                }
                previousStationSegment = previousStationSegment.previousStationSegment;
            }
            return true;
        }
        return false;
    }

    /**
     * Whether this station is the first station of the complete trip.
     *
     * @return whether this station is the first station of the complete trip.
     */
    public final boolean isFirstStation() {
        return isFirstStation;
    }

    /**
     * Gets whether this station is passed. It is the case if its arrival time (for the end station)
     * or its departure time is not after the current time.
     *
     * @return Boolean true if the station is in the past.
     */
    public final boolean isPassed() {
        // The end station uses the actual arrival, or the planned arrival when no actual one
        // exists. Other stations use the departure from getDepartureActual. Because the comparison
        // is <=, a time equal to now already counts as passed. Times must be epoch milliseconds to
        // match System.currentTimeMillis().
        return this.isEndStation
                ? (stopDetail.getArrivalTimestampActual() == null
                ? VibeTripStopKt.getArrivalPlanned(stopDetail)
                : stopDetail.getArrivalTimestampActual())
                <= System.currentTimeMillis()
                : VibeTripStopKt.getDepartureActual(stopDetail) <= System.currentTimeMillis();
    }

    /**
     * Check if this station has a platform change.
     *
     * @return true if station has platform change.
     */
    public final boolean isPlatformChanged() {
        final VibeTripStop stopDetail = this.stopDetail;
        // A change is reported only when both platforms are known and differ. A missing actual or
        // planned platform gives false.
        return this.isEndStation
                ? stopDetail.getArrivalPlatformActual() != null
                && stopDetail.getArrivalPlatformPlanned() != null
                && !Objects.equals(stopDetail.getArrivalPlatformActual(),
                stopDetail.getArrivalPlatformPlanned())
                : stopDetail.getDeparturePlatformActual() != null
                && stopDetail.getDeparturePlatformPlanned() != null
                && !Objects.equals(stopDetail.getDeparturePlatformActual(),
                stopDetail.getDeparturePlatformPlanned());
    }

    /**
     * Whether this station has been skipped or whether it will be serviced
     * once the train has arrived.
     *
     * @return whether this station has been skipped or whether it will be serviced.
     */
    public final boolean isServiceSkipped() {
        // Only the SDK status is checked here, not the local cancelled flag.
        return stopDetail.getStatus() == VibeTripStopStatus.NOT_SERVICED;
    }

    /**
     * Checks if the station is the start station after a cancelled stop.
     * A station without a previous station returns false.
     *
     * @return boolean if the start station is after a cancelled stop.
     */
    public final boolean isStartStationAfterACancelStation() {
        // Only the immediate predecessor is checked, including its local cancelled flag.
        return previousStationSegment != null && previousStationSegment.isCancelled();
    }

    /**
     * Sets the cancelled status for this segment.
     *
     * @param cancelled the status to set.
     */
    public final void setCancelled(final boolean cancelled) {
        isCancelled = cancelled;
    }

    /**
     * This can be used to change the view depending on whether it's the current traveled station.
     * Sets the isCurrentStation parameter.
     *
     * @param currentStationSegment whether this is the current station.
     */
    public final void setCurrentStation(final boolean currentStationSegment) {
        isCurrentStation = currentStationSegment;
    }

    /**
     * This is used to set the nextStationSegment.
     *
     * @param nextStationSegment the StationSegment to the right; can be null.
     */
    public final void setNextStationSegment(final StationSegment nextStationSegment) {
        this.nextStationSegment = nextStationSegment;
    }

    /**
     * This is used to set the previousStationSegment.
     *
     * @param previousStationSegment the StationSegment to the left; can be null.
     */
    public final void setPreviousStationSegment(final StationSegment previousStationSegment) {
        this.previousStationSegment = previousStationSegment;
    }
}
