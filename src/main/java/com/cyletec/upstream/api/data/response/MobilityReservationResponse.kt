/*
 * Holds a mobility reservation that Gson builds from the JSON keys named in each annotation, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order, stores enums as their names and puts an int flag before each nullable number.
 * CREATOR.createFromParcel reads them back in that same order, so the two methods must always
 * change together. A parcel that holds unexpected nulls or unknown enum names makes reading throw.
 */
package com.cyletec.upstream.api.data.response

import android.os.Parcel
import android.os.Parcelable
import com.cyletec.upstream.model.MobilityTransmission
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.upstream.model.UpstreamUsageModel
import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality, hashCode and copy cover all fourteen constructor properties.
 */
data class MobilityReservationResponse(
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String,
    @SerializedName("vehicleCategoryId")
    val vehicleCategoryId: String,
    @SerializedName("startProviderStationId")
    val startProviderStationId: String,
    @SerializedName("endProviderStationId")
    val endProviderStationId: String?,
    @SerializedName("providerVehicleId")
    val providerVehicleId: String,
    @SerializedName("transmission")
    val transmission: MobilityTransmission,
    @SerializedName("cost")
    val cost: Float?,
    @SerializedName("distanceInMeters")
    val distanceInMeters: Int?,
    @SerializedName("durationInSeconds")
    val durationInSeconds: Int?,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("reservationState")
    val reservationState: UpstreamOrderState,
    @SerializedName("usageModel")
    val usageModel: UpstreamUsageModel
) : Parcelable {

    /**
     * Returns 0 because no field writes a file descriptor into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format, because the reader is positional.
     * endProviderStationId may be null, and writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerId)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(vehicleCategoryId)
        parcel.writeString(startProviderStationId)
        parcel.writeString(endProviderStationId)
        parcel.writeString(providerVehicleId)
        // The enum is stored by its name, so renaming a constant makes valueOf throw when reading
        // an older parcel that uses the old name.
        parcel.writeString(transmission.name)
        // Nullable values are prefixed with a presence flag (1 = present, 0 = null)
        if (cost != null) {
            // For example, a cost of 12.5 writes int 1 and then float 12.5, while a null cost
            // writes only int 0.
            parcel.writeInt(1)
            parcel.writeFloat(cost)
        } else {
            parcel.writeInt(0)
        }
        if (distanceInMeters != null) {
            parcel.writeInt(1)
            parcel.writeInt(distanceInMeters)
        } else {
            parcel.writeInt(0)
        }
        if (durationInSeconds != null) {
            parcel.writeInt(1)
            parcel.writeInt(durationInSeconds)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(orderId)
        parcel.writeString(reservationState.name)
        parcel.writeString(usageModel.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobilityReservationResponse> =
            object : Parcelable.Creator<MobilityReservationResponse> {
                override fun createFromParcel(parcel: Parcel): MobilityReservationResponse {
                    // Each readString()!! throws if its slot held null; only the sixth read,
                    // endProviderStationId, may stay null. The flag is read before each number,
                    // and any nonzero flag means a value follows.
                    return MobilityReservationResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        MobilityTransmission.valueOf(parcel.readString()!!),
                        if (parcel.readInt() != 0) parcel.readFloat() else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString()!!,
                        UpstreamOrderState.valueOf(parcel.readString()!!),
                        UpstreamUsageModel.valueOf(parcel.readString()!!)
                    )
                }

                // Returns an array whose slots all start null, for the framework to fill.
                override fun newArray(size: Int): Array<MobilityReservationResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
