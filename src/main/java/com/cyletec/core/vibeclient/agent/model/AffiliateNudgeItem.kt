/*
 * Pairs an AffiliateItem with a SubscriptionStatus so both can pass through a Parcel. The item's
 * data, count first, is written before the status name, so the item must be fully read back before
 * the status.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.cyletec.model.domain.profile.SubscriptionStatus

data class AffiliateNudgeItem(
    val affiliateItem: AffiliateItem,
    val affiliateStatus: SubscriptionStatus
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        affiliateItem.writeToParcel(parcel, 0)
        parcel.writeString(affiliateStatus.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<AffiliateNudgeItem> {
        override fun createFromParcel(parcel: Parcel): AffiliateNudgeItem {
            return AffiliateNudgeItem(
                AffiliateItem.CREATOR.createFromParcel(parcel),
                SubscriptionStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AffiliateNudgeItem?> {
            return arrayOfNulls(size)
        }
    }
}
