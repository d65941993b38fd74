/*
 * List item of type 1 that wraps one journey, passes its times through, and takes departure and
 * arrival points from the first and last legs that are not walking. When such a leg or its point
 * is missing, the journey's own departure or arrival POI is used. The service detail getters
 * likewise give a one-entry list naming that leg's service, or an empty list.
 */
package com.cyletec.core.data.model;

import com.cyletec.core.common.extensions.sdk.VibeJourneyKt;
import com.cyletec.core.vibeclient.stop.model.StopService;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.journey.VibeTransitDetails;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class IntentData extends ListItem {
    private final VibeJourney journey;

    public int getItemType() {
        return 1;
    }

    public final VibeJourney getJourney() {
        return this.journey;
    }

    /**
     * Prefers the departure POI of the first non-walking leg, so a walk to the station does not
     * count as the start; for legs walk, train A→B, walk, the result is A.
     */
    public final VibePoi getDeparture() {
        VibeLeg departureLeg = getDepartureLeg();
        if (departureLeg != null) {
            VibePoi departurePoi = departureLeg.getDeparturePoi();
            if (departurePoi != null) {
                return departurePoi;
            }
        }
        // Fallback used when every leg is walking, when there are no legs, or when that leg has no
        // departure POI.
        return this.journey.getDeparturePoi();
    }

    /**
     * Same idea from the end: for legs walk, train A→B, walk, the result is B, with the journey's
     * arrival POI as the fallback.
     */
    public final VibePoi getArrival() {
        VibeLeg arrivalLeg = getArrivalLeg();
        if (arrivalLeg != null) {
            VibePoi arrivalPoi = arrivalLeg.getArrivalPoi();
            if (arrivalPoi != null) {
                return arrivalPoi;
            }
        }
        return this.journey.getArrivalPoi();
    }

    public IntentData(VibeJourney journey) {
        super();
        this.journey = journey;
    }

    /**
     * Actual and planned timestamps come straight from the journey; unlike the endpoints, they are
     * not derived from the chosen legs.
     */
    public final long getDepartureTime() {
        return this.journey.getDepartureTimestamp();
    }

    public final long getArrivalTime() {
        return this.journey.getArrivalTimestamp();
    }

    public final long getDepartureTimestampPlanned() {
        return this.journey.getDepartureTimestampPlanned();
    }

    public final long getArrivalTimestampPlanned() {
        return this.journey.getArrivalTimestampPlanned();
    }

    /**
     * Calls the utils package's VibeJourneyKt by its full name because the imported VibeJourneyKt,
     * used by getGiftNudgeData, is a different class.
     */
    public final boolean isHighOccupancy() {
        return com.cyletec.utils.extensions.vibesdk.VibeJourneyKt.isHighOccupancy(this.journey);
    }

    public final String getGiftNudgeData() {
        return VibeJourneyKt.getGiftNudgeData(this.journey);
    }

    // First leg of the journey that is not a walking leg
    private final VibeLeg getDepartureLeg() {
        Iterable<VibeLeg> legs = this.journey.getLegs();
        Iterator<VibeLeg> iterator = legs.iterator();

        VibeLeg leg;
        // Skips walking legs and returns null if the legs run out first, which includes a journey
        // with no legs.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            leg = iterator.next();
        } while (VibeLegKt.isWalkingLeg(leg));

        return leg;
    }

    // Last leg of the journey that is not a walking leg
    private final VibeLeg getArrivalLeg() {
        List<VibeLeg> legs = this.journey.getLegs();
        // listIterator(size) starts past the last leg, so previous() walks the legs from the end
        // toward the start.
        ListIterator<VibeLeg> iterator = legs.listIterator(legs.size());

        VibeLeg leg;
        do {
            if (!iterator.hasPrevious()) {
                return null;
            }

            leg = iterator.previous();
        } while (VibeLegKt.isWalkingLeg(leg));

        return leg;
    }

    /**
     * Repeats the first-non-walking-leg search inline instead of calling getDepartureLeg, then
     * wraps that leg's service short name in a one-element list.
     */
    public final List<StopService> getDepartureServiceDetails() {
        Iterable<VibeLeg> legs = this.journey.getLegs();
        Iterator<VibeLeg> iterator = legs.iterator();

        VibeLeg leg;
        do {
            if (!iterator.hasNext()) {
                leg = null;
                break;
            }

            leg = iterator.next();
        } while (VibeLegKt.isWalkingLeg(leg));

        if (leg != null) {
            VibeTransitDetails transitDetails = leg.getTransitDetails();
            if (transitDetails != null) {
                String serviceShortName = transitDetails.getServiceShortName();
                if (serviceShortName != null) {
                    // Only the short name is set on the StopService; the other arguments are left
                    // null.
                    return CollectionsKt.listOf(new StopService(serviceShortName, null, null, null, null, 30, null));
                }
            }
        }

        // Empty, never null, when there is no such leg, when it has no transit details, or when it
        // has no short name.
        return CollectionsKt.emptyList();
    }

    /**
     * Mirrors getDepartureServiceDetails for the last non-walking leg, so a journey with one
     * transit leg gives the same service for both.
     */
    public final List<StopService> getArrivalServiceDetails() {
        List<VibeLeg> legs = this.journey.getLegs();
        ListIterator<VibeLeg> iterator = legs.listIterator(legs.size());

        VibeLeg leg;
        do {
            if (!iterator.hasPrevious()) {
                leg = null;
                break;
            }

            leg = iterator.previous();
        } while (VibeLegKt.isWalkingLeg(leg));

        if (leg != null) {
            VibeTransitDetails transitDetails = leg.getTransitDetails();
            if (transitDetails != null) {
                String serviceShortName = transitDetails.getServiceShortName();
                if (serviceShortName != null) {
                    return CollectionsKt.listOf(new StopService(serviceShortName, null, null, null, null, 30, null));
                }
            }
        }

        return CollectionsKt.emptyList();
    }
}
