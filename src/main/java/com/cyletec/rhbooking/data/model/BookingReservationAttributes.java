/*
 * Holds the fare price of a reservation as a double, read from and written to the JSON key
 * "farePrice".
 */
package com.cyletec.rhbooking.data.model;

import com.google.gson.annotations.SerializedName;

public final class BookingReservationAttributes {
    @SerializedName("farePrice")
    private final double farePrice;

    public BookingReservationAttributes(double farePrice) {
        this.farePrice = farePrice;
    }

    public final double getFarePrice() {
        return this.farePrice;
    }
}
