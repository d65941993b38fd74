/*
 * Wraps the list of nudge items that Gson reads from the nudgeItems key. Its parcel form is the
 * item count, followed by each NudgeItem written in full, one after another.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NudgeModal(
    @SerializedName("nudgeItems")
    val nudgeItems: List<NudgeItem>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.nudgeItems.size)
        nudgeItems.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NudgeModal> {
        override fun createFromParcel(parcel: Parcel): NudgeModal {
            return NudgeModal(parcel.readInt().let { count ->
                ArrayList<NudgeItem>(count).also { list ->
                    var size = count
                    // Each pass reads one whole NudgeItem, so items come back in the order they
                    // were written; a count of 3 runs three passes.
                    while (size != 0) {
                        list.add(NudgeItem.createFromParcel(parcel))
                        size--
                    }
                }
            })
        }

        override fun newArray(size: Int): Array<NudgeModal?> {
            return arrayOfNulls(size)
        }
    }

}
