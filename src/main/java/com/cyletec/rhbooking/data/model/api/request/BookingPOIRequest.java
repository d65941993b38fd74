/*
 * One point of a journey: latitude and longitude as doubles, sent as "lat" and "lon", with an
 * optional address. The coordinates are primitives and never null, but the address is not checked
 * and may be.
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

    public BookingPOIRequest(double lat, double lon, BookingAddressRequest address) {
        this.lat = lat;
        this.lon = lon;
        this.address = address;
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
