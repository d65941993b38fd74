/*
 * Gson-mapped model with one title string that can also be passed through a Parcel by hand.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateBasic(
    @SerializedName("titleText")
    val titleText: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleText)
    }

    companion object CREATOR : Parcelable.Creator<AffiliateBasic> {
        /**
         * Throws if a null string was read, so titleText must have been written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = AffiliateBasic(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<AffiliateBasic>(size)
    }
}
