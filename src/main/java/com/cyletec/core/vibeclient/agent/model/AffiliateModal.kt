/*
 * Carries the fields that Gson reads for an affiliate modal and writes them to a Parcel.
 * writeToParcel and createFromParcel must keep the same field order, because a Parcel stores
 * values by position, not by name.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateModal(
    @SerializedName("expires") val expires: Long,
    @SerializedName("voucherScreen") val voucherScreen: String? = null,
    @SerializedName("originImage") val originImage: String,
    @SerializedName("effectImage") val effectImage: String?,
    @SerializedName("communityId") val communityId: String,
    @SerializedName("optInScreen") val optInScreen: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // expires is written first, as a Long. Changing its order or type here would shift every
        // string that follows.
        parcel.writeLong(expires)
        parcel.writeString(voucherScreen)
        parcel.writeString(originImage)
        parcel.writeString(effectImage)
        parcel.writeString(communityId)
        parcel.writeString(optInScreen)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<AffiliateModal> {
        override fun createFromParcel(parcel: Parcel): AffiliateModal {
            return AffiliateModal(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AffiliateModal?> {
            return arrayOfNulls(size)
        }
    }
}
