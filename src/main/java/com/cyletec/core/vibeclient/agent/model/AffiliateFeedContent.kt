/*
 * Pairs styling with basic text and parcels them by writing both nested objects inline, one after
 * the other, into the same Parcel.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateFeedContent(
    @SerializedName("styling")
    val styling: AffiliateStyling,

    @SerializedName("basic")
    val basic: AffiliateBasic
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No length or type marker is written, so createFromParcel must read styling before basic,
        // exactly mirroring this order.
        styling.writeToParcel(parcel, 0)
        basic.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<AffiliateFeedContent> {
        override fun createFromParcel(parcel: Parcel) = AffiliateFeedContent(
            AffiliateStyling.CREATOR.createFromParcel(parcel),
            AffiliateBasic.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<AffiliateFeedContent>(size)
    }
}
