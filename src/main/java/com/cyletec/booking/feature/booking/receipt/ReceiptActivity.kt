/*
 * Shows the receipt for one UpstreamOrder passed in through the intent. showReceipt packs the
 * order, a riding flag and an optional journey as JSON into a bundle, then starts this screen.
 * onCreate reads the order back and requires rental details. showOrderOnReceipt then applies the
 * provider's branding, fills the fare according to the order state, and picks a filler for the
 * rental type to show vehicle, duration, station and completion time. Back navigation carries the
 * journey JSON to the main activity when the riding flag is set.
 */
package com.cyletec.booking.feature.booking.receipt

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyletec.Util
import com.cyletec.booking.R
import com.cyletec.booking.extensions.getFormattedExactPrice
import com.cyletec.booking.util.SmartWayTimeUnitText
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.common.extensions.toAndroidStringFormat
import com.cyletec.core.widget.BookingReceiptItemView
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.upstream.model.UpstreamRental
import com.cyletec.utils.formatWithTemplate
import com.cyletec.utils.toDate
import com.cyletec.utils.extensions.common.applyFullscreenTheme
import com.cyletec.utils.extensions.common.toJson
import com.cyletec.utils.extensions.common.toColor
import com.cyletec.utils.extensions.common.string
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.utils.utils.DurationBreakDown
import com.bumptech.glide.Glide

class ReceiptActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {

    companion object {
        const val KEY_ORDER = "Order"
        const val KEY_IS_FROM_RIDING_ACTIVITY = "is_from_riding"

        /**
         * The journey is stored as a JSON string under "replacement_journey_for_recalculate", the
         * same key onBackPressed reads, so both places must keep that key in step.
         */
        fun showReceipt(
            navigator: Navigator,
            upstreamOrder: UpstreamOrder,
            isFromRiding: Boolean = false,
            journey: ReplacementVibeJourney? = null
        ) {
            val receiptArguments = Bundle().apply {
                putBoolean(KEY_IS_FROM_RIDING_ACTIVITY, isFromRiding)
                putParcelable(KEY_ORDER, upstreamOrder)
                journey?.let {
                    putString("replacement_journey_for_recalculate", it.toJson())
                }
            }

            navigator.startActivity(
                ReceiptActivity::class.java,
                receiptArguments,
                animatoo = Animatoo.SlideUp()
            )
        }
    }

    /**
     * Fills rows for an UpstreamRental: the vehicle row gets the name with a leading "#". The
     * duration row is set only when ridingDuration is non-null, and that value goes to
     * DurationBreakDown.MILLISECONDS as a millisecond count.
     */
    private fun handleUpstreamReceipt(upstreamRental: UpstreamRental) {
        findViewById<BookingReceiptItemView>(R.id.booking_item_vehicle_id)
            .setContent("#" + upstreamRental.vehicleName)

        upstreamRental
            .ridingDuration?.toLong()
            ?.let {
                findViewById<BookingReceiptItemView>(R.id.booking_item_using_duration)
                    .setContent(DurationBreakDown.MILLISECONDS.toTimeStringWithUnitText(it, textProvider = SmartWayTimeUnitText(this)))
            }

        findViewById<TextView>(R.id.tv_ride_completed_at)
            .also { it.text = getCompletedRideTime(upstreamRental.endRidingTimeInMillis) }
    }

    private fun handleMobilityReservationReceipt(mobilityReservationDetail: MobilityReservationDetail) {

        // Only mobility reservations make the return station row visible; it is then filled with
        // startStationName.
        findViewById<BookingReceiptItemView>(R.id.booking_item_return_station).apply { visibility = View.VISIBLE }
        findViewById<BookingReceiptItemView>(R.id.booking_item_vehicle_id)
            .setContent(mobilityReservationDetail.vehicleCategoryId)

        findViewById<BookingReceiptItemView>(R.id.booking_item_return_station)
            .setContent(mobilityReservationDetail.startStationName)

        findViewById<TextView>(R.id.tv_ride_completed_at)
            .also {
                it.text = getCompletedRideTime(mobilityReservationDetail.endTime?.toDate()?.time)
            }

        // The duration is shown in milliseconds, so seconds are converted first
        (mobilityReservationDetail.durationInSeconds?.toLong()?.times(1000)
            ?: (mobilityReservationDetail.endTime?.toDate()?.time?.minus(
                mobilityReservationDetail.startTime.toDate().time)))?.let {
            // The millisecond value comes from durationInSeconds times 1000 when present (750
            // seconds gives 750000), else from endTime minus startTime. When both
            // durationInSeconds and endTime are null, the duration row keeps its layout default.
            findViewById<BookingReceiptItemView>(R.id.booking_item_using_duration)
                .setContent(DurationBreakDown.MILLISECONDS.toTimeStringWithUnitText(it, textProvider = SmartWayTimeUnitText(this)))
        }


    }


    /**
     * Returns null when there is no end time, which leaves the text view empty. Otherwise it joins
     * the label, a line break and the date formatted in Util.timeZone. The pattern is "dd.MM.yyyy,
     * HH:mm" under the device's 24-hour setting, else the 12-hour pattern with an am/pm marker.
     */
    @SuppressLint("SetTextI18n")
    private fun getCompletedRideTime(endRideTimeInMillis: Long?) =
        endRideTimeInMillis?.let {
            "${getString(R.string.booking_flow_tier_invoice_ride_complete_on)} \n${
                it.toDate()
                    .formatWithTemplate(
                        if (DateFormat.is24HourFormat(this))
                            "dd.MM.yyyy, HH:mm"
                        else
                            "dd.MM.yyyy, hh:mm aa",
                        timeZone = Util.timeZone
                    )
            }"
        }

    /**
     * FINISHED shows the exact price. PROCESSING replaces the fare with the calculating text and
     * reveals the pending fare view.
     */
    private fun handlePriceViews(upstreamOrder: UpstreamOrder) {
        when (upstreamOrder.state) {
            UpstreamOrderState.FINISHED -> {
                findViewById<TextView>(R.id.tv_fare).also {
                    it.text = getFormattedExactPrice(upstreamOrder.price)
                }
            }
            UpstreamOrderState.PROCESSING -> {
                findViewById<TextView>(R.id.tv_fare).also {
                    it.text = getString(R.string.bookig_flow_receipt_calculating_costs)
                }
                findViewById<TextView>(R.id.tv_pending_fare).also {
                    it.visibility = View.VISIBLE
                }
            }
            else -> {
                // Other states leave the fare views unchanged
            }
        }
    }

    override fun onBackPressed() {
        // The default of true means an intent without this extra also goes to the main activity
        // instead of the normal back behaviour.
        if (intent.getBooleanExtra(KEY_IS_FROM_RIDING_ACTIVITY, true)) {
            val bundle = intent.getStringExtra("replacement_journey_for_recalculate")?.let {
                Bundle().apply {
                    putString("replacement_journey_for_recalculate", it)
                }
            }
            // The bundle is null when no journey string was passed to showReceipt.
            navigator.startMainActivity(this, true, bundle)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The Glide request is bound to the view passed in, but the image is loaded into
     * iv_provider_logo found by id. showOrderOnReceipt passes that same view. Nothing loads when
     * providerInfo is null.
     */
    private fun loadProviderLogo(ImageView: ImageView, upstreamOrder: UpstreamOrder) {
        upstreamOrder.providerInfo?.apply {
            Glide.with(ImageView).load(this.logo).into(findViewById<ImageView>(R.id.iv_provider_logo))
        }
    }

    /**
     * A null theme leaves the layout defaults untouched. A header colour tints both the title text
     * and the close icon. Resource labels replace the vehicle and duration row labels together.
     */
    private fun loadViewFromProviderConfig(theme: UpstreamProviderInfo.Ui?) {
        theme?.let {
            it.headerTextColor?.toColor()?.let { headerTextColor ->
                findViewById<TextView>(R.id.tv_your_receipt).setTextColor(headerTextColor)
                findViewById<ImageView>(R.id.iv_close).setColorFilter(headerTextColor)
            }
        }

        theme?.let {
            it.receiptItemResource?.let { receiptResource ->
                findViewById<BookingReceiptItemView>(R.id.booking_item_vehicle_id).setLabel(receiptResource.vehicleId.toAndroidStringFormat.string)
                findViewById<BookingReceiptItemView>(R.id.booking_item_using_duration).setLabel(receiptResource.usingDuration.toAndroidStringFormat.string)
                // The return station label is replaced only when the provider supplies one.
                receiptResource.returnStation?.toAndroidStringFormat?.let { resId ->
                    findViewById<BookingReceiptItemView>(R.id.booking_item_return_station).setLabel(resId.toAndroidStringFormat.string)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showOrderOnReceipt(upstreamOrder: UpstreamOrder) {

        loadProviderLogo(findViewById(R.id.iv_provider_logo), upstreamOrder)
        // The toolbar is recoloured only when providerInfo, its color and the converted colour are
        // all non-null.
        upstreamOrder.providerInfo?.color?.toColor()?.apply {
            findViewById<ConstraintLayout>(R.id.layout_receipt_toolbar).setBackgroundColor(this)
        }
        loadViewFromProviderConfig(upstreamOrder.providerInfo?.ui)
        handlePriceViews(upstreamOrder)
        // Rental types other than these two get no vehicle, duration or completion rows; only
        // branding and price are applied.
        when (val upstreamRentalDetails = upstreamOrder.rentalDetails) {
            is UpstreamRental -> handleUpstreamReceipt(upstreamRentalDetails)
            is MobilityReservationDetail -> handleMobilityReservationReceipt(upstreamRentalDetails)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt)

        // The close icon reuses onBackPressed, so it follows the same riding-flag navigation.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onBackPressed()
        }

        // A wrong parcelable type surfaces as IllegalArgumentException. The require check also
        // throws IllegalArgumentException, outside the catch, so an order without rental details
        // never reaches showOrderOnReceipt.
        try {
            val currentOrder = intent.getParcelableExtra<Parcelable>(KEY_ORDER) as UpstreamOrder
            require(currentOrder.rentalDetails != null) { "This order should have rental details" }
            showOrderOnReceipt(currentOrder)
        } catch (e: ClassCastException) {
            throw IllegalArgumentException("This activity need a UpstreamOrder")
        }
        applyFullscreenTheme()
    }
}
