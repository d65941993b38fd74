package com.cyletec.upstream.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The upstream POJO for a mobility reservation detail
 *
 * @property providerId The provider id for the service the reservation is made with.
 * @property startTime The time where the reservation starts.
 * @property endTime The time where the reservation ends, or null if not known.
 * @property vehicleCategoryId The ID of the vehicle category this reservation holds.
 * @property vehicleCategoryName The name of the vehicle category where the reservation was made.
 * @property startProviderStationId The ID of the provider station the reservation starts at.
 * @property endProviderStationId The ID of the provider station the reservation ends at, or null if not known.
 * @property startStationName Name of the start station where the reservation was made.
 * @property endStationName Name of the end station where the reservation was made, or null if not known.
 * @property startStationLocation The location of the start station of the reservation, or null if not known.
 * @property endStationLocation The location of the end station of the reservation, or null if not known.
 * @property providerVehicleId Provider-side id of the vehicle instance presently in use.
 * @property transmission Transmission type for the vehicle with this reservation.
 * @property cost The total cost, or null if not known.
 * @property distanceInMeters The covered distance in meters, or null if not known.
 * @property durationInSeconds The covered duration in seconds, or null if not known.
 * @property orderId The order id for the reservation.
 * @property reservationState The state of the reservation.
 * @property usageModel Information about how the vehicle was used.
 */
data class MobilityReservationDetail internal constructor(
    @SerializedName("providerId") val providerId: String,
    @SerializedName("startTime") val startTime: String,
    @SerializedName("endTime") val endTime: String? = null,
    @SerializedName("vehicleCategoryId") val vehicleCategoryId: String,
    @SerializedName("vehicleCategoryName") val vehicleCategoryName: String,
    @SerializedName("startProviderStationId") val startProviderStationId: String,
    @SerializedName("endProviderStationId") val endProviderStationId: String? = null,
    @SerializedName("startStationName") val startStationName: String,
    @SerializedName("endStationName") val endStationName: String?,
    @SerializedName("startStationLocation") val startStationLocation: UpstreamLocation?,
    @SerializedName("endStationLocation") val endStationLocation: UpstreamLocation?,
    @SerializedName("providerVehicleId") val providerVehicleId: String,
    @SerializedName("transmission") val transmission: MobilityTransmission,
    @SerializedName("cost") val cost: Float?,
    @SerializedName("distanceInMeters") val distanceInMeters: Float?,
    @SerializedName("durationInSeconds") val durationInSeconds: Int?,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("reservationState") val reservationState: UpstreamOrderState,
    @SerializedName("usageModel") val usageModel: UpstreamUsageModel
) : UpstreamOrderDetail {

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = with(parcel) {
        // Fields are written by position with no tags, so this order must match the reads in
        // Creator.createFromParcel exactly. Adding, removing or reordering a field on only one
        // side shifts every later read.
        writeString(providerId)
        writeString(startTime)
        writeString(endTime)
        writeString(vehicleCategoryId)
        writeString(vehicleCategoryName)
        writeString(startProviderStationId)
        writeString(endProviderStationId)
        writeString(startStationName)
        writeString(endStationName)
        // A nullable nested object gets a presence marker: 1 followed by the object's own fields,
        // or 0 alone. The reader treats any non-zero marker as present.
        if (startStationLocation != null) {
            writeInt(1)
            startStationLocation.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        if (endStationLocation != null) {
            writeInt(1)
            endStationLocation.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(providerVehicleId)
        // Enums are written by constant name, so renaming a constant breaks reading of parcels
        // that carry the old name, because valueOf throws IllegalArgumentException on an unknown
        // name.
        writeString(transmission.name)
        // A float or int slot cannot hold null, so the same 1/0 marker comes before cost,
        // distanceInMeters and durationInSeconds.
        if (cost != null) {
            writeInt(1)
            writeFloat(cost)
        } else {
            writeInt(0)
        }
        if (distanceInMeters != null) {
            writeInt(1)
            writeFloat(distanceInMeters)
        } else {
            writeInt(0)
        }
        if (durationInSeconds != null) {
            writeInt(1)
            writeInt(durationInSeconds)
        } else {
            writeInt(0)
        }
        writeString(orderId)
        writeString(reservationState.name)
        writeString(usageModel.name)
    }

    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    class Creator : Parcelable.Creator<MobilityReservationDetail> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // The !! reads rely on writeToParcel having written non-null values for the
            // non-nullable properties. A null in one of those slots throws NullPointerException.
            MobilityReservationDetail(
                providerId = readString()!!,
                startTime = readString()!!,
                endTime = readString(),
                vehicleCategoryId = readString()!!,
                vehicleCategoryName = readString()!!,
                startProviderStationId = readString()!!,
                endProviderStationId = readString(),
                startStationName = readString()!!,
                endStationName = readString(),
                startStationLocation = if (readInt() != 0) {
                    // The location is read from the current parcel position, so UpstreamLocation
                    // must read back exactly what it wrote, or every later field is misread.
                    UpstreamLocation.CREATOR.createFromParcel(this)
                } else {
                    null
                },
                endStationLocation = if (readInt() != 0) {
                    UpstreamLocation.CREATOR.createFromParcel(this)
                } else {
                    null
                },
                providerVehicleId = readString()!!,
                transmission = MobilityTransmission.valueOf(readString()!!),
                cost = if (readInt() != 0) readFloat() else null,
                distanceInMeters = if (readInt() != 0) readFloat() else null,
                durationInSeconds = if (readInt() != 0) readInt() else null,
                orderId = readString()!!,
                reservationState = UpstreamOrderState.valueOf(readString()!!),
                usageModel = UpstreamUsageModel.valueOf(readString()!!)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<MobilityReservationDetail>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobilityReservationDetail> = Creator()
    }
}
