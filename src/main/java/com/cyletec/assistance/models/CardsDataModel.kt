/*
 * Parcels a journey with its card items: first the journey, then the item count, then each item's
 * fields in list order. createFromParcel reads them back in the same sequence.
 */
package com.cyletec.assistance.models

import android.os.Parcel
import android.os.Parcelable
import com.cyletec.model.domain.journey.VibeJourney

/**
 * A journey together with the card items shown for it.
 */
data class CardsDataModel(val journey: VibeJourney, val items: List<CardDataItem>) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(journey, flags)
        dest.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(dest, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardsDataModel> {

            override fun createFromParcel(source: Parcel): CardsDataModel {
                val journey = source.readParcelable<VibeJourney>(CardsDataModel::class.java.classLoader)
                val itemsSize = source.readInt()
                val items = mutableListOf<CardDataItem>()
                // Runs itemsSize times, so a count of zero produces an empty list.
                for (i in itemsSize downTo 1) {
                    items.add(CardDataItem.CREATOR.createFromParcel(source))
                }
                // Throws if the parcel held a null journey.
                return CardsDataModel(journey!!, items)
            }

            override fun newArray(size: Int): Array<CardsDataModel?> = arrayOfNulls(size)
        }
    }
}
