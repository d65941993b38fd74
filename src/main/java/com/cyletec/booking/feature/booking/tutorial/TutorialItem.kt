/*
 * Holds the content of one tutorial page and lets it travel inside an intent, with writeToParcel
 * and CREATOR writing and reading the same four fields in the same order.
 */
package com.cyletec.booking.feature.booking.tutorial

import android.os.Parcel
import android.os.Parcelable

data class TutorialItem(
    val title: String,
    val description: String,
    val imgResource: Int,
    val needFillWidth: Boolean = false
) : Parcelable {

    // Written by hand, field by field as @Parcelize would (its compiler plugin is Gradle-only).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(imgResource)
        // The flag is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (needFillWidth) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TutorialItem> {
        override fun createFromParcel(parcel: Parcel) =
            TutorialItem(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<TutorialItem>(size)
    }
}
