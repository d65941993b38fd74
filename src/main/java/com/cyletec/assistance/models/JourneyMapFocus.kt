package com.cyletec.assistance.models

import android.os.Parcel
import android.os.Parcelable
import com.cyletec.assistance.utils.jsonadapter.JourneyMapFocusJsonAdapter
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.google.gson.annotations.JsonAdapter

/**
 * Gson serializes and deserializes this sealed type through the named adapter, so both subclasses
 * go through it rather than by reflection.
 */
@JsonAdapter(JourneyMapFocusJsonAdapter::class)
sealed class JourneyMapFocus : Parcelable {

    /**
     * Returns the leg associated with this [JourneyMapFocus], whether it's a POI or a leg itself.
     *
     * @return The [VibeLeg] associated with this [JourneyMapFocus].
     */
    fun leg(): VibeLeg = when (this) {
        is Poi -> leg
        is Leg -> leg
    }

    /**
     * Returns the POI associated with this [JourneyMapFocus], if any.
     * May return `null` if the [JourneyMapFocus] is based on a leg.
     *
     * @return The [VibePoi] associated with this [JourneyMapFocus], or null if it's based on a leg.
     */
    fun poi(): VibePoi? = when (this) {
        is Poi -> poi
        is Leg -> null
    }

    data class Poi(val poi: VibePoi, val leg: VibeLeg) : JourneyMapFocus() {

        override fun describeContents(): Int = 0

        /**
         * Writes poi, then leg. Creator.createFromParcel reads them back in this same order, so
         * both must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(poi, flags)
            parcel.writeParcelable(leg, flags)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Poi> {
            override fun createFromParcel(source: Parcel): Poi {
                // The values are read by position: the first becomes poi, the second leg. The !!
                // throws if either was written as null.
                return Poi(
                    source.readParcelable(Poi::class.java.classLoader)!!,
                    source.readParcelable(Poi::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<Poi?> = arrayOfNulls(size)
        }
    }

    data class Leg(val leg: VibeLeg) : JourneyMapFocus() {

        override fun describeContents(): Int = 0

        /**
         * Only the leg is written, and Leg's Creator reads exactly one value back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(leg, flags)
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        class Creator : Parcelable.Creator<Leg> {
            override fun createFromParcel(source: Parcel): Leg {
                return Leg(source.readParcelable(Leg::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<Leg?> = arrayOfNulls(size)
        }
    }
}
