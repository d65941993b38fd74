/*
 * Gives one point of a journey as latitude and longitude doubles plus an optional address; nothing
 * is checked, so the address may be null and coordinates are not range-checked.
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

public final class BookingPOIRequest {
    @SerializedName("address")
    private final BookingAddressRequest address;
    @SerializedName("lat")
    private final double lat;
    @SerializedName("lon")
    private final double lon;

    /**
     * Coordinates come first, then the address.
     */
    public BookingPOIRequest(double lat2, double lon2, BookingAddressRequest address2) {
        this.lat = lat2;
        this.lon = lon2;
        this.address = address2;
    }

    public final BookingAddressRequest getAddress() {
        return this.address;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }
}
