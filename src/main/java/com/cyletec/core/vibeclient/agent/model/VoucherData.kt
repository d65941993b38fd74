package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the JSON keys named here; Parcelable lets instances travel in a Bundle.
 */
data class VoucherData(
    @SerializedName("expires")
    val expires: Long,
    @SerializedName("communityId")
    val communityId: String
) : Parcelable {

    // Written by hand, field by field as @Parcelize would (its compiler plugin is Gradle-only).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(expires)
        parcel.writeString(communityId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoucherData> {
        override fun createFromParcel(parcel: Parcel) = VoucherData(parcel.readLong(), parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<VoucherData>(size)
    }
}
