/*
 * Keeps a nudge's detail text, image URL and detail URL as Gson reads them from JSON. It writes
 * them to and reads them from a Parcel in the same order.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Nudge(
    @SerializedName("detailContent") val detailContent: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("detailUrl") val detailUrl: String
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(detailContent)
        parcel.writeString(imageUrl)
        parcel.writeString(detailUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<Nudge> {
        override fun createFromParcel(parcel: Parcel): Nudge {
            return Nudge(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Nudge?> {
            return arrayOfNulls(size)
        }
    }
}
