/*
 * Holds the display content for a nudge screen: a header image, label colour and text, a body
 * label, start and end screen background colours, and replan-journey text. Instances come from
 * JSON through fromJson, where the Gson keys are the hyphenated names. They pass between Android
 * components as a Parcelable, which writes and reads the seven strings in one fixed order.
 */
package com.cyletec.jp.data.model.occupancy

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class NudgeDetailContent(
    @SerializedName("header-img")
    val headerImage: String,
    @SerializedName("header-label-bg-color")
    val headerLabelBGColor: String,
    @SerializedName("header-label-text")
    val headerLabelText: String,
    @SerializedName("content-label")
    val contentLabel: String,
    @SerializedName("screen-bg-color-start")
    val screenBGColorStart: String,
    @SerializedName("screen-bg-color-end")
    val screenBGColorEnd: String,
    @SerializedName("replan-journey")
    val replanJourneyText: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NudgeDetailContent> = object : Parcelable.Creator<NudgeDetailContent> {
            override fun createFromParcel(parcel: Parcel): NudgeDetailContent {
                // Reads the strings in the exact order writeToParcel writes them, so reordering
                // either side swaps fields, and each !! throws if a null string was written.
                return NudgeDetailContent(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<NudgeDetailContent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each call builds a new Gson instance and maps keys by their SerializedName values, for
         * example header-img to headerImage.
         */
        fun fromJson(jsonContent: String): NudgeDetailContent {
            return Gson().fromJson(jsonContent, NudgeDetailContent::class.java)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the contract that createFromParcel relies on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headerImage)
        parcel.writeString(headerLabelBGColor)
        parcel.writeString(headerLabelText)
        parcel.writeString(contentLabel)
        parcel.writeString(screenBGColorStart)
        parcel.writeString(screenBGColorEnd)
        parcel.writeString(replanJourneyText)
    }
}
