package com.cyletec.assistance.models

import android.os.Parcel
import android.os.Parcelable
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeLeg

/**
 * Data of the legs shown by a card item.
 *
 * @param currentLeg The leg the user is currently on. May be null.
 * @param nextLeg The next leg the user will take. May be null.
 */
data class CardDataItem(val currentLeg: VibeLeg?, val nextLeg: VibeLeg?) : Parcelable {

    /**
     * True when there is no current leg or the user is walking. This can be true together with
     * isArrivalCard.
     */
    val isDepartureCard: Boolean
        get() = currentLeg == null || currentLeg.transitMode == ModeOfTransport.WALKING

    val isArrivalCard: Boolean
        get() = nextLeg == null || nextLeg.transitMode == ModeOfTransport.WALKING

    /**
     * Prefers the next leg over the current one.
     */
    val leg: VibeLeg?
        get() = nextLeg ?: currentLeg

    override fun describeContents() = 0

    /**
     * Write order must match createFromParcel: currentLeg, then nextLeg. Null legs are written and
     * read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(currentLeg, flags)
        dest.writeParcelable(nextLeg, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CardDataItem> {

            override fun createFromParcel(source: Parcel) =
                CardDataItem(
                    source.readParcelable(CardDataItem::class.java.classLoader),
                    source.readParcelable(CardDataItem::class.java.classLoader)
                )

            override fun newArray(size: Int): Array<CardDataItem?> = arrayOfNulls(size)
        }
    }
}
