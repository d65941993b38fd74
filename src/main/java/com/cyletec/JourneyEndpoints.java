package com.cyletec;

import com.cyletec.model.domain.journey.VibePoi;

import org.joda.time.DateTime;

import io.reactivex.Maybe;

/**
 * The POIs of the last departures or journey answer, kept until expiry: the departure POI is the
 * user's current one, the arrival POI the selected destination. After expiry neither is given.
 */
public class JourneyEndpoints {

    private final DateTime expiry;
    private final VibePoi arrival;
    private final VibePoi departure;

    public JourneyEndpoints(DateTime expiry, VibePoi arrival, VibePoi departure) {
        this.expiry = expiry;
        this.arrival = arrival;
        this.departure = departure;
    }

    public Maybe<VibePoi> currentPoi() {
        return valid(departure);
    }

    public Maybe<VibePoi> selectedPoi() {
        return valid(arrival);
    }

    private Maybe<VibePoi> valid(VibePoi poi) {
        return poi == null || expiry.isBeforeNow() ? Maybe.empty() : Maybe.just(poi);
    }
}
