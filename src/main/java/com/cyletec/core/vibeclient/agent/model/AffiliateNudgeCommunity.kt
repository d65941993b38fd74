/*
 * Bundles a community's name, id, description and subscription status into one Parcelable. The
 * description is written inline by its own writeToParcel and read back by its CREATOR. The status
 * travels as the name of its enum constant.
 */
package com.cyletec.core.vibeclient.agent.model

import android.os.Parcel
import android.os.Parcelable

import com.cyletec.model.domain.profile.SubscriptionStatus

data class AffiliateNudgeCommunity(
    val name: String,
    val communityId: String,
    val description: AffiliateDescription,
    val subscriptionStatus: SubscriptionStatus
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(communityId)
        // The description's data sits between communityId and the status name, so its reads must
        // consume exactly what it writes.
        description.writeToParcel(parcel, 0)
        parcel.writeString(subscriptionStatus.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<AffiliateNudgeCommunity> {
        override fun createFromParcel(parcel: Parcel): AffiliateNudgeCommunity {
            return AffiliateNudgeCommunity(
                parcel.readString()!!,
                parcel.readString()!!,
                AffiliateDescription.CREATOR.createFromParcel(parcel) as AffiliateDescription,
                SubscriptionStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AffiliateNudgeCommunity?> {
            return arrayOfNulls(size)
        }
    }
}
