/*
 * Holds the feed items that Gson reads from the "feedItems" JSON key and makes them Parcelable.
 * Writing stores the item count and then each item's own data. Reading uses that count to rebuild
 * the same number of items in the same order.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateItem(
    @SerializedName("feedItems") val feedItems: List<AffiliateFeedItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Item count followed by each item's own parcel data
        parcel.writeInt(feedItems.size)
        for (item in feedItems) {
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<AffiliateItem> {
        override fun createFromParcel(parcel: Parcel): AffiliateItem {
            // This count must be the first value writeToParcel wrote. An empty list writes 0 and
            // is read back as an empty list.
            val size = parcel.readInt()
            val feedItems = ArrayList<AffiliateFeedItem>(size)
            repeat(size) {
                feedItems.add(AffiliateFeedItem.CREATOR.createFromParcel(parcel) as AffiliateFeedItem)
            }
            return AffiliateItem(feedItems)
        }

        override fun newArray(size: Int): Array<AffiliateItem?> {
            return arrayOfNulls(size)
        }
    }
}
