/*
 * Wraps the list of results from a geocoding request, which Gson reads from the JSON key
 * "results", and carries it across Android components as a Parcelable. Writing stores the result
 * count and then each AddressResponse in turn. The CREATOR reads the count and rebuilds that many
 * results in the same order, so the list keeps its order through a parcel round trip. The class
 * also holds a set of address-type string constants that nothing in this class reads.
 */
package com.cyletec.googledirection.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeoCodingResponse implements Parcelable {

    public final static String ADDRESS_TYPE_ROUTE = "route";
    public final static String ADDRESS_TYPE_STREET_NUMBER = "street_number";
    public final static String ADDRESS_TYPE_STREET_ADDRESS = "street_address";
    public final static String ADDRESS_TYPE_POSTAL_CODE = "postal_code";
    public final static String ADDRESS_TYPE_LOCALITY = "locality";
    public static final Creator<GeoCodingResponse> CREATOR = new Creator<GeoCodingResponse>() {
        @Override
        public final GeoCodingResponse createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // The loop counts down from the stored size; with 0 it adds nothing and the response
            // holds an empty list.
            int length = in.readInt();
            ArrayList addressResponses = new ArrayList(length);
            while (length != 0) {
                addressResponses.add(AddressResponse.CREATOR.createFromParcel(in));
                length--;
            }
            return new GeoCodingResponse(addressResponses);
        }

        @Override
        public final GeoCodingResponse[] newArray(int size) {
            return new GeoCodingResponse[size];
        }
    };
    public final static String ADDRESS_TYPE_PREMISE = "premise";
    public final static String ADDRESS_TYPE_SUB_LOCALITY_LEVEL_1 = "sublocality_level_1";
    public final static String ADDRESS_TYPE_ADMINISTRATIVE_AREA_LEVEL_1 = "administrative_area_level_1";
    public static final Companion Companion = new Companion();
    @SerializedName("results")
    private final List<AddressResponse> listAddressResponse;

    public GeoCodingResponse(List<AddressResponse> listAddressResponse) {
        // A null list is rejected here, so getListAddressResponse never returns null for objects
        // built by this constructor.
        Intrinsics.checkParameterIsNotNull(listAddressResponse, "listAddressResponse");
        this.listAddressResponse = listAddressResponse;
    }

    public final List<AddressResponse> getListAddressResponse() {
        return this.listAddressResponse;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        List<AddressResponse> list = this.listAddressResponse;
        // Each result is written with its own writeToParcel, which nests its components and
        // geometry inside this same stream.
        parcel.writeInt(list.size());
        Iterator<AddressResponse> it = list.iterator();
        while (it.hasNext()) {
            it.next().writeToParcel(parcel, 0);
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public static final class Companion {
        private Companion() {}
    }
}
