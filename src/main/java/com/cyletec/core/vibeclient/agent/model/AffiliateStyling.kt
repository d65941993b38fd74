/*
 * Holds three colour strings that Gson maps from JSON and passes them through a Parcel in a fixed
 * order.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateStyling(
    @SerializedName("backgroundLinearGradientEndColor") val backgroundLinearGradientEndColor: String,
    @SerializedName("textColor") val textColor: String,
    @SerializedName("backgroundLinearGradientStartColor") val backgroundLinearGradientStartColor: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The end colour is written before the start colour. createFromParcel reads in this same
        // order, so the constructor arguments line up as end, text, start.
        parcel.writeString(backgroundLinearGradientEndColor)
        parcel.writeString(textColor)
        parcel.writeString(backgroundLinearGradientStartColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<AffiliateStyling> {
        override fun createFromParcel(parcel: Parcel): AffiliateStyling {
            return AffiliateStyling(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AffiliateStyling?> {
            return arrayOfNulls(size)
        }
    }
}
