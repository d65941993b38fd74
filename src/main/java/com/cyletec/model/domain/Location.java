package com.cyletec.model.domain;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * A place of the user's profile or timeline (home, work, journey start and end): a position,
 * optionally with a name and an address.
 */
public class Location {
    @SerializedName("lat")
    private final double lat;

    @SerializedName("lon")
    private final double lon;

    @Nullable
    @SerializedName("name")
    private final String name;

    @Nullable
    @SerializedName("address")
    private final String address;

    public Location(final double lat, final double lon, @Nullable final String name,
                    @Nullable final String address) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getAddress() {
        return address;
    }
}
