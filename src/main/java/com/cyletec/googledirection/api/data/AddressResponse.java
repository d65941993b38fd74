/*
 * Models one geocoding result: the formatted address, its address components, its type strings and
 * an optional geometry, mapped from JSON keys by Gson. As a Parcelable it writes the component
 * count, then each AddressComponent in its own parcel form, then the address, the type list and a
 * presence flag for the geometry. The CREATOR reads the same sequence back, so the two methods
 * must be changed together.
 */
package com.cyletec.googledirection.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AddressResponse implements Parcelable {
    public static final Creator<AddressResponse> CREATOR = new Creator<AddressResponse>() {
        @Override
        public final AddressResponse createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // The count written by writeToParcel drives this loop; a count of zero leaves an empty
            // list and moves straight on to the address string.
            int length = in.readInt();
            ArrayList addressComponents = new ArrayList(length);
            while (length != 0) {
                addressComponents.add(AddressComponent.CREATOR.createFromParcel(in));
                length--;
            }
            String formattedAddress = in.readString();
            ArrayList types = in.createStringArrayList();
            // A flag of 0 means no geometry was written, so nothing more is read and the field
            // stays null.
            Geometry geometry = in.readInt() != 0 ? Geometry.CREATOR.createFromParcel(in) : null;
            return new AddressResponse(addressComponents, formattedAddress, types, geometry);
        }

        @Override
        public final AddressResponse[] newArray(int size) {
            return new AddressResponse[size];
        }
    };
    @SerializedName("formatted_address")
    private final String formattedAddress;
    @SerializedName("address_components")
    private final List<AddressComponent> addressComponents;
    @SerializedName("geometry")
    private final Geometry geometry;
    @SerializedName("types")
    private final List<String> types;

    /**
     * Geometry is the only argument that may be null; the other three are checked and throw when
     * null.
     */
    public AddressResponse(List<AddressComponent> addressComponents, String formattedAddress, List<String> types, Geometry geometry) {
        Intrinsics.checkParameterIsNotNull(addressComponents, "addressComponents");
        Intrinsics.checkParameterIsNotNull(formattedAddress, "formattedAddress");
        Intrinsics.checkParameterIsNotNull(types, "types");
        this.addressComponents = addressComponents;
        this.formattedAddress = formattedAddress;
        this.types = types;
        this.geometry = geometry;
    }

    public final String getFormattedAddress() {
        return this.formattedAddress;
    }

    public final List<AddressComponent> getAddressComponents() {
        return this.addressComponents;
    }

    public final Geometry getGeometry() {
        return this.geometry;
    }

    public final List<String> getTypes() {
        return this.types;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        List<AddressComponent> list = this.addressComponents;
        // For example, two components write 2 and then both components back to back, and the
        // reader's loop consumes them in two passes.
        parcel.writeInt(list.size());
        Iterator<AddressComponent> it = list.iterator();
        while (it.hasNext()) {
            it.next().writeToParcel(parcel, 0);
        }
        parcel.writeString(this.formattedAddress);
        parcel.writeStringList(this.types);
        Geometry geometry = this.geometry;
        // The 1 or 0 flag lets the reader tell a missing geometry apart from one that follows.
        if (geometry != null) {
            parcel.writeInt(1);
            geometry.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }
}
