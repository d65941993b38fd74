/*
 * Holds a latitude and longitude pair from the upstream API and lets it travel in a Parcel as two
 * doubles.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UpstreamLocation implements Parcelable {

    @SerializedName("latitude")
    private final double latitude;
    @SerializedName("longitude")
    private final double longitude;

    public UpstreamLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<UpstreamLocation> CREATOR = new Creator<UpstreamLocation>() {
        @Override
        public UpstreamLocation createFromParcel(Parcel in) {
            // The two reads run left to right, so latitude comes out first, matching
            // writeToParcel; swapping the order on either side would transpose the coordinates.
            return new UpstreamLocation(in.readDouble(), in.readDouble());
        }

        @Override
        public UpstreamLocation[] newArray(int size) {
            return new UpstreamLocation[size];
        }
    };
}
