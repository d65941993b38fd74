package com.cyletec.core.vibeclient.agent.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Gson reads the JSON keys named here; Parcelize lets instances travel in a Bundle.
 */
@Parcelize
data class VoucherData(
    @SerializedName("expires")
    val expires: Long,
    @SerializedName("communityId")
    val communityId: String
) : Parcelable
