/*
 * Gson-mapped feed entry whose lists and map are flattened into a Parcel by hand. Each collection
 * is written as its count followed by its elements, and createFromParcel reads back the same
 * sequence to rebuild the item.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AffiliateFeedItem(
    //time of last update of the current item
    @SerializedName("lastUpdated")
    val lastUpdated: Long,

    @SerializedName("contentTemplates")
    val contentTemplates: ArrayList<String>,

    @SerializedName("content")
    val content: AffiliateFeedContent,

    @SerializedName("data")
    val data: HashMap<String, AffiliateModal>,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastUpdated)
        // The count lets the reader know how many strings follow; an empty list writes 0 and no
        // strings.
        parcel.writeInt(contentTemplates.size)
        contentTemplates.forEach {
            parcel.writeString(it)
        }
        content.writeToParcel(parcel, 0)
        parcel.writeInt(data.size)
        // Each entry is written as a key followed by its value; HashMap iteration order does not
        // matter because the reader restores each key with its value.
        data.forEach { (k, v) ->
            parcel.writeString(k); v.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<AffiliateFeedItem> {
        override fun createFromParcel(parcel: Parcel): AffiliateFeedItem {
            // Holds lastUpdated, the first value written.
            val items = parcel.readLong()
            val size = parcel.readInt()
            val templates = ArrayList<String>(size)
            for (i in 0 until size) {
                templates += parcel.readString()!!
            }
            val content = AffiliateFeedContent.CREATOR.createFromParcel(parcel)
            val dataSize = parcel.readInt()
            val data = HashMap<String, AffiliateModal>(dataSize)
            for (i in 0 until dataSize) {
                // The key must be read before the value because of the write order; a null key
                // throws.
                data[parcel.readString()!!] = AffiliateModal.CREATOR.createFromParcel(parcel)
            }
            return AffiliateFeedItem(
                items, templates, content, data
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<AffiliateFeedItem>(size)
    }
}
