/*
 * A postal address made of seven optional strings, each mapped by Gson to the JSON key named in
 * its annotation and passed between components as a Parcel. Values are set once, either by the
 * public constructor or by CREATOR through the private parcel constructor, and are only read
 * afterwards through the getters. The parcel constructor must read the seven strings in exactly
 * the order writeToParcel writes them. Changing one order without the other shifts every later
 * field into the wrong slot.
 */
package com.cyletec.model.domain.journey;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class VibeAddress implements Parcelable {
    /**
     * Rebuilds addresses from a Parcel through the private parcel constructor, which is reachable
     * only from here inside the class.
     */
    public static final Creator<VibeAddress> CREATOR = new Creator<VibeAddress>() {
        @Override
        public VibeAddress createFromParcel(Parcel source) {
            return new VibeAddress(source);
        }

        @Override
        public VibeAddress[] newArray(int size) {
            return new VibeAddress[size];
        }
    };
    @SerializedName("street")
    @Nullable
    private final String street;
    @SerializedName("streetNumber")
    @Nullable
    private final String streetNumber;
    @SerializedName("locality")
    @Nullable
    private final String locality;
    @SerializedName("adminAreaLevel1")
    @Nullable
    private final String adminAreaLevel1;
    @SerializedName("adminAreaLevel2")
    @Nullable
    private final String adminAreaLevel2;
    @SerializedName("country")
    @Nullable
    private final String country;
    @SerializedName("postalCode")
    @Nullable
    private final String postalCode;

    /**
     * Fill data in object.
     *
     * @param aStreet          The street of the Address.
     * @param aStreetNumber    The street number of the address.
     * @param aLocality        The locality of the address.
     * @param aAdminAreaLevel1 The admin area level 1 of the address.
     * @param aAdminAreaLevel2 The admin area level 2 of the address.
     * @param aCountry         The country of the address.
     * @param aPostalCode      The postal code of the address.
     */
    public VibeAddress(
            @Nullable final String aStreet,
            @Nullable final String aStreetNumber,
            @Nullable final String aLocality,
            @Nullable final String aAdminAreaLevel1,
            @Nullable final String aAdminAreaLevel2,
            @Nullable final String aCountry,
            @Nullable final String aPostalCode) {
        // Stores the arguments as given; any of them may be null, and no field is derived or
        // checked.
        street = aStreet;
        streetNumber = aStreetNumber;
        locality = aLocality;
        adminAreaLevel1 = aAdminAreaLevel1;
        adminAreaLevel2 = aAdminAreaLevel2;
        country = aCountry;
        postalCode = aPostalCode;
    }

    /**
     * Reads street, street number, locality, both admin area levels, country and postal code, in
     * that order, matching writeToParcel field for field.
     */
    private VibeAddress(final Parcel source) {
        street = source.readString();
        streetNumber = source.readString();
        locality = source.readString();
        adminAreaLevel1 = source.readString();
        adminAreaLevel2 = source.readString();
        country = source.readString();
        postalCode = source.readString();
    }

    /**
     * Returns 0 because the address holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getAdminAreaLevel1() {
        return adminAreaLevel1;
    }

    @Nullable
    public String getAdminAreaLevel2() {
        return adminAreaLevel2;
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    @Nullable
    public String getLocality() {
        return locality;
    }

    @Nullable
    public String getPostalCode() {
        return postalCode;
    }

    @Nullable
    public String getStreet() {
        return street;
    }

    @Nullable
    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * writeString records null as well as text, and readString returns that null, so missing parts
     * of an address survive the round trip as null instead of empty strings.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(locality);
        dest.writeString(adminAreaLevel1);
        dest.writeString(adminAreaLevel2);
        dest.writeString(country);
        dest.writeString(postalCode);
    }
}
