/*
 * Lists the reservation states, each serialized to a JSON string equal to its name through its
 * annotation.
 */
package com.cyletec.rhbooking.data.model;

import com.google.gson.annotations.SerializedName;

public enum BookingState {
    @SerializedName("ENROUTE")
    ENROUTE("ENROUTE"),
    @SerializedName("PICKED_UP")
    PICKED_UP("PICKED_UP"),
    @SerializedName("ON_LOCATION")
    ON_LOCATION("ON_LOCATION"),
    @SerializedName("DROPPED_OFF")
    DROPPED_OFF("DROPPED_OFF"),
    @SerializedName("CANCELLED")
    CANCELLED("CANCELLED");

    /**
     * The value argument is discarded; nothing is stored.
     */
    BookingState(String value) {
    }
}
