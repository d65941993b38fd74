/*
 * Gson response whose "data" field holds a VibeTransportTrip. The private constructor leaves
 * creation to Gson's reflection.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeTransportTrip;
import com.google.gson.annotations.SerializedName;

public class TripResponse extends BaseResponse {
    @SerializedName("data")
    private VibeTransportTrip trip;

    private TripResponse() {}

    public VibeTransportTrip getTrip() {
        return trip;
    }
}
