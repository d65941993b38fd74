package com.cyletec.assistance.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Pairs a card data item with a journey-leg flag. It parcels the card's fields followed by an int,
 * 1 for true and 0 for false, and reading mirrors that order.
 */
data class CardFocus(val cardDataItem: CardDataItem, val onJourneyLeg: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        cardDataItem.writeToParcel(dest, 0)
        dest.writeInt(if (onJourneyLeg) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardFocus> {

            override fun createFromParcel(source: Parcel) =
                CardFocus(CardDataItem.CREATOR.createFromParcel(source), source.readInt() != 0)

            override fun newArray(size: Int): Array<CardFocus?> = arrayOfNulls(size)
        }
    }
}
