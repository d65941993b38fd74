/*
 * Pairs a match entry with the ServiceColor that goes with it, as one Gson-mapped response item;
 * the JSON key "map" fills the serviceColor field, so the field name and the wire name differ.
 */
package com.cyletec.core.data.serviceicon;

import com.google.gson.annotations.SerializedName;

public final class ServiceIconColorResponse {
    @SerializedName("match")
    private final Match match;
    @SerializedName("map")
    private final ServiceColor serviceColor;

    public ServiceIconColorResponse(Match match, ServiceColor serviceColor) {
        this.match = match;
        this.serviceColor = serviceColor;
    }

    public final Match getMatch() {
        return this.match;
    }

    public final ServiceColor getServiceColor() {
        return this.serviceColor;
    }
}
