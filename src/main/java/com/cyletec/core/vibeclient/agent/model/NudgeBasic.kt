/*
 * Holds a nudge's title text, pictogram image URL and detail text, which Gson fills from the JSON
 * keys named in the annotations and which travel between Android components in a Parcel;
 * writeToParcel and CREATOR must keep one field order.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NudgeBasic(
    @SerializedName("titleText")
    val titleText: String,
    @SerializedName("pictogramImageUrl")
    val pictogramImageUrl: String,
    @SerializedName("detailText")
    val detailText: String
) : Parcelable {
    /**
     * Writes the strings in constructor order, because createFromParcel reads them back by
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.titleText)
        parcel.writeString(this.pictogramImageUrl)
        parcel.writeString(this.detailText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NudgeBasic> {
        override fun createFromParcel(parcel: Parcel): NudgeBasic {
            return NudgeBasic(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NudgeBasic?> {
            return arrayOfNulls(size)
        }
    }

}
