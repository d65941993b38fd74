/*
 * Carries a nudge's text color and the start and end colors of its linear background gradient, as
 * strings that Gson reads from the annotated JSON keys and that pass through a Parcel in one fixed
 * order.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NudgeStyling(
    @SerializedName("backgroundLinearGradientEndColor")
    val backgroundLinearGradientEndColor: String,
    @SerializedName("textColor")
    val textColor: String,
    @SerializedName("backgroundLinearGradientStartColor")
    val backgroundLinearGradientStartColor: String
) : Parcelable {
    /**
     * The end color is written before the start color to match the constructor order, so the
     * positional reads in createFromParcel fill the right fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.backgroundLinearGradientEndColor)
        parcel.writeString(this.textColor)
        parcel.writeString(this.backgroundLinearGradientStartColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NudgeStyling> {
        override fun createFromParcel(parcel: Parcel): NudgeStyling {
            return NudgeStyling(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NudgeStyling?> {
            return arrayOfNulls(size)
        }
    }

}
