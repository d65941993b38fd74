/*
 * Describes one nudge, made of an id, a vibe type, content templates, a NudgeContent and a
 * VoucherData, read from JSON by Gson and flattened into a Parcel. The writer and CREATOR walk the
 * fields in the same order, and the nested objects append their own parcel data after the
 * templates.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The data property has no SerializedName, so Gson reads the JSON key data and passes it to
 * VoucherAdapter.
 */
data class NudgeItem(
    @SerializedName("id")
    val nudgeId: String,
    @SerializedName("vibeType")
    val vibeType: String,
    @SerializedName("contentTemplates")
    val contentTemplates: ArrayList<String>,
    @SerializedName("content")
    val content: NudgeContent,
    @JsonAdapter(VoucherAdapter::class)
    val data: VoucherData
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.nudgeId)
        parcel.writeString(this.vibeType)
        // The size goes first so the reader knows how many strings follow, e.g. 2 and then both
        // templates.
        parcel.writeInt(this.contentTemplates.size)
        contentTemplates.forEach { parcel.writeString(it) }

        // The reader must take NudgeContent first and then VoucherData.
        content.writeToParcel(parcel, 0)
        data.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NudgeItem> {
        override fun createFromParcel(parcel: Parcel): NudgeItem {
            return NudgeItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<String>(count).also { list ->
                        var size = count
                        // Counts down from the written size, so a count of 0 reads nothing and a
                        // count of 3 reads exactly three strings.
                        while (size != 0) {
                            list.add(parcel.readString()!!)
                            size--
                        }
                    }
                },
                NudgeContent.createFromParcel(parcel),
                VoucherData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NudgeItem?> {
            return arrayOfNulls(size)
        }
    }
}
