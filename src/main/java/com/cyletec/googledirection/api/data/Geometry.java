/*
 * Holds the optional coordinate of a geocoding result. Gson reads the "location" JSON value
 * through LatLngAdapter, and the Parcelable code writes a presence flag followed by the LatLng's
 * own parcel form.
 */
package com.cyletec.googledirection.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.googledirection.api.data.adapters.LatLngAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Geometry implements Parcelable {
    public static final Creator<Geometry> CREATOR = new Creator<Geometry>() {
        @Override
        public final Geometry createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // The flag written by writeToParcel decides whether a LatLng follows; 0 yields a
            // Geometry whose location is null.
            return new Geometry(in.readInt() != 0 ? LatLng.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public final Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };
    @SerializedName("location")
    @JsonAdapter(LatLngAdapter.class)
    private final LatLng location;

    /**
     * There is no null check here, so a null location is kept as is.
     */
    public Geometry(LatLng location) {
        this.location = location;
    }

    public final LatLng getLocation() {
        return this.location;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        LatLng latLng = this.location;
        // Writing 1 before the point, or 0 on its own, keeps the stream readable by
        // createFromParcel.
        if (latLng != null) {
            parcel.writeInt(1);
            latLng.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
