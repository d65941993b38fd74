/*
 * Groups the styling, basic texts and nudge parts of one nudge, as parsed by Gson. Parceling hands
 * off to each part in turn, so the parts sit back to back in one Parcel with no length or tag
 * between them.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NudgeContent(
    @SerializedName("styling")
    val styling: NudgeStyling,
    @SerializedName("basic")
    val basic: NudgeBasic,
    @SerializedName("nudge")
    val nudge: Nudge
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order is styling, basic, nudge. createFromParcel must read in this same order, or
        // each part would read the next part's bytes.
        this.styling.writeToParcel(parcel, 0)
        this.basic.writeToParcel(parcel, 0)
        this.nudge.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NudgeContent> {
        override fun createFromParcel(parcel: Parcel): NudgeContent {
            return NudgeContent(
                NudgeStyling.CREATOR.createFromParcel(parcel),
                NudgeBasic.CREATOR.createFromParcel(parcel),
                Nudge.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<NudgeContent?> {
            return arrayOfNulls(size)
        }
    }
}
