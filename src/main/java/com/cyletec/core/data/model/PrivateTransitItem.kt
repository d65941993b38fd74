/*
 * Adapts a PrivateTransitJourney into a list item of type 4, exposing its data through getters
 * that read the wrapped journey on every access. The main private transport mode selects the icon
 * and label, and any mode other than taxi, cycling, scooter or driving falls back to the walking
 * ones. Parceling writes and reads only the wrapped journey. Equality and hashing use just the
 * vibe journey id.
 */
package com.cyletec.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.cyletec.core.R
import com.cyletec.core.vibeclient.sojorouting.model.ModeOfPrivateTransport
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.mobility.MobilityService
import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.utils.extensions.common.getString

class PrivateTransitItem(val privateTransitJourney: PrivateTransitJourney) : ListItem(), Parcelable {
	override fun getItemType(): Int = 4

	val id: String
		get() = privateTransitJourney.vibeJourney.id

	val journey: VibeJourney
		get() = privateTransitJourney.vibeJourney

	val privateTransportMoT: ModeOfPrivateTransport
		get() = privateTransitJourney.mainPrivateTransitMode


	/**
	 * Adds the estimated walking time only when the main mode is not walking, so a cycling trip
	 * with estimateWalkingDuration 300 yields 300 while a walking trip yields 0.
	 */
	val firstWalkingLegExtraDuration: Long
		get() = if (privateTransitJourney.mainPrivateTransitMode != ModeOfPrivateTransport.WALKING)
					privateTransitJourney.estimateWalkingDuration else 0L

	val estimateDuration
		get() = privateTransitJourney.estimateTotalDuration

	val estimatedPrice: Pricing
		get() = privateTransitJourney.estimatePricing

	val distance: Int
		get() = privateTransitJourney.estimateDistance

	val motRes: Int
		get() = when (privateTransitJourney.mainPrivateTransitMode) {
			ModeOfPrivateTransport.TAXI -> R.drawable.icon_mot_sbb_taxi_26
			ModeOfPrivateTransport.CYCLING -> R.drawable.icon_mot_sbb_bike_26
			ModeOfPrivateTransport.SCOOTER -> R.drawable.icon_mot_sbb_scooter_26
			ModeOfPrivateTransport.DRIVING -> R.drawable.icon_mot_sbb_car_26
			else -> R.drawable.icon_mot_walk_26
		}

	val motText: String
		get() = when (privateTransitJourney.mainPrivateTransitMode) {
			ModeOfPrivateTransport.TAXI -> getString(R.string.mobility_drawer_private_transit_taxi)
			ModeOfPrivateTransport.CYCLING -> getString(R.string.mobility_drawer_private_transit_bicycle)
			ModeOfPrivateTransport.SCOOTER -> getString(R.string.mobility_drawer_private_transit_scooter)
			ModeOfPrivateTransport.DRIVING -> getString(R.string.mobility_drawer_private_transit_car)
			else -> getString(R.string.mobility_drawer_private_transit_walking)
		}

	val motType: String
		get() = privateTransitJourney.mainPrivateTransitMode.name

	val recommendedJourneys: ArrayList<PrivateTransitJourney>
		get() = privateTransitJourney.recommendedJourneys

	val mainTransitMode: ModeOfTransport
		get() = privateTransitJourney.mainTransitMode

	val mobilityServices: List<MobilityService>
		get() = privateTransitJourney.listMobilityServices

	/**
	 * Throws NullPointerException if the main leg has no polyline.
	 */
	val polyline: String
		get() = privateTransitJourney.mainLeg.polyline!!

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Flags are passed as 0, and the parcel holds exactly what PrivateTransitJourney.CREATOR
		// reads back in createFromParcel.
		privateTransitJourney.writeToParcel(parcel,0)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as PrivateTransitItem

		// Two items with the same journey id are equal even if their other fields differ, which
		// keeps this consistent with hashCode.
		return id == other.id
	}

	override fun hashCode(): Int {
		return id.hashCode()
	}

	/**
	 * The companion is named CREATOR so that the Parcelable framework finds it as the static
	 * creator field.
	 */
	companion object CREATOR : Parcelable.Creator<PrivateTransitItem> {
		override fun createFromParcel(parcel: Parcel): PrivateTransitItem {
			return PrivateTransitItem(PrivateTransitJourney.CREATOR.createFromParcel(parcel) as PrivateTransitJourney)
		}

		override fun newArray(size: Int): Array<PrivateTransitItem?> {
			return arrayOfNulls(size)
		}
	}

}
