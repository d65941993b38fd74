/*
 * Postal address sent inside a booking request, split into street, street number, locality,
 * first-level administrative area and postal code, plus a full formatted address string.
 * BookingPOIRequest embeds it under the key "address".
 */
package com.cyletec.rhbooking.data.model.api.request;

import com.google.gson.annotations.SerializedName;

public final class BookingAddressRequest {
    @SerializedName("adminAreaLevel1")
    private final String adminAreaLevel1;
    @SerializedName("formattedAddress")
    private final String formattedAddress;
    @SerializedName("locality")
    private final String locality;
    @SerializedName("postalCode")
    private final String postalCode;
    @SerializedName("street")
    private final String street;
    @SerializedName("streetNumber")
    private final String streetNumber;

    /**
     * No argument is checked, so any part, or all of them, may be null. Callers must fill
     * whichever parts the receiving service needs. Parameter order differs from field declaration
     * order, so positional calls must follow this signature.
     */
    public BookingAddressRequest(String street, String streetNumber, String locality, String adminAreaLevel1, String postalCode, String formattedAddress) {
        this.street = street;
        this.streetNumber = streetNumber;
        this.locality = locality;
        this.adminAreaLevel1 = adminAreaLevel1;
        this.postalCode = postalCode;
        this.formattedAddress = formattedAddress;
    }

    public final String getAdminAreaLevel1() {
        return this.adminAreaLevel1;
    }

    public final String getFormattedAddress() {
        return this.formattedAddress;
    }

    public final String getLocality() {
        return this.locality;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final String getStreet() {
        return this.street;
    }

    public final String getStreetNumber() {
        return this.streetNumber;
    }
}
