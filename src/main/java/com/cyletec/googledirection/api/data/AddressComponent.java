/*
 * Holds one part of a geocoded address: its long and short name plus a list of type strings. Gson
 * fills it from JSON through the SerializedName keys, and as a Parcelable it can be passed between
 * Android components. Its parcel form is the two names followed by the type list. createFromParcel
 * rebuilds the object through the same constructor, so that constructor's null checks also apply
 * to parcelled data.
 */
package com.cyletec.googledirection.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AddressComponent implements Parcelable {
    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {
        @Override
        public final AddressComponent createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads must follow the exact order used by writeToParcel: long name, short name, then
            // the string list.
            return new AddressComponent(in.readString(), in.readString(), in.createStringArrayList());
        }

        @Override
        public final AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };
    @SerializedName(value = "long_name")
    private final String longName;
    @SerializedName(value = "short_name")
    private final String shortName;
    @SerializedName(value = "types")
    private final List<String> types;

    public AddressComponent(String longName, String shortName, List<String> types) {
        // Each argument must be non-null; a null throws before any field is set.
        Intrinsics.checkParameterIsNotNull(longName, "longName");
        Intrinsics.checkParameterIsNotNull(shortName, "shortName");
        Intrinsics.checkParameterIsNotNull(types, "types");
        this.longName = longName;
        this.shortName = shortName;
        this.types = types;
    }

    public final String getLongName() {
        return this.longName;
    }

    public final String getShortName() {
        return this.shortName;
    }

    public final List<String> getTypes() {
        return this.types;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.longName);
        parcel.writeString(this.shortName);
        parcel.writeStringList(this.types);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
