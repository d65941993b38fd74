/*
 * Holds departures that Gson reads from the response's "data" field on top of the BaseResponse
 * fields. Each constructor copies any given list into a list that is never null, so a null
 * argument leaves it empty.
 */
package com.cyletec;

import com.cyletec.model.domain.routing.Departure;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeparturesResponse extends BaseResponse {

    /**
     * Final and created empty here, so even when the no-args constructor passes null the getter
     * returns an empty list rather than null.
     */
    @SerializedName("data")
    private final List<Departure> departures = new ArrayList<>();

    private DeparturesResponse() {
        this(null);
    }

    public DeparturesResponse(List<Departure> departures) {
        if(departures != null) {
            // Copies the caller's elements, so later changes to the caller's list do not show up
            // here.
            this.departures.addAll(departures);
        }
    }

    public List<Departure> getDepartures() {
        return departures;
    }
}
