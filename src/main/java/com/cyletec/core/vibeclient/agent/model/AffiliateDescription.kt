/*
 * Gson-mapped set of four strings sent through a Parcel as four strings in a fixed order.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateDescription(
    @SerializedName("logo")
    val logoUrl: String,

    @SerializedName("activeBg")
    val activeBg: String,

    @SerializedName("inactiveBg")
    val inactiveBg: String,

    @SerializedName("settingScreen")
    val settingScreen: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logoUrl)
        parcel.writeString(activeBg)
        parcel.writeString(inactiveBg)
        parcel.writeString(settingScreen)
    }

    companion object CREATOR : Parcelable.Creator<AffiliateDescription> {
        /**
         * The four reads follow the write order (logo, activeBg, inactiveBg, settingScreen); any
         * reordering in either method would shift values into the wrong fields. A null read
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) = AffiliateDescription(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AffiliateDescription>(size)
    }
}
