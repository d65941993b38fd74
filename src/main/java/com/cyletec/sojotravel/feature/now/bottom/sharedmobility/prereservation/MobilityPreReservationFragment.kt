/*
 * Shows a pre-reservation sheet for one shared-mobility category, with vehicle name, icon, price
 * for the booked period, period text, walking time and a reserve button. Display data comes from
 * MobilityPreReservationViewModel, while the reserve button and its result go through
 * MobilityViewModel. The createReservation result is observed and leads to a loading dialog, a
 * return on success, or an error dialog that returns once dismissed. onViewCreated builds the
 * inherited header and then the content; refresh runs the base refresh and then rebuilds the
 * content.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.cyletec.booking.feature.booking.reservation.MobilityFormatter
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel
import com.cyletec.core.common.PriceFormatting
import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.viewModelProvider
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.toEtaString
import com.cyletec.utils.impls.ApiResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.joda.time.Duration

import java.util.Date
import java.util.Locale

class MobilityPreReservationFragment : SharedMobilityStationFragment() {

    private val viewModel by viewModelProvider<MobilityPreReservationViewModel>()
    private val mobilityVM by viewModelProvider<MobilityViewModel>()

    /**
     * This is a fixed ARGB colour applied to both price texts; nothing in this class changes it.
     */
    private var mobilityStationColor = 0xffff0000.toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_mobility_pre_reservation, container, false)
        // Assigned here so the inherited bottom-sheet callbacks find the shadow view already set.
        viewShadow = view.findViewById(R.id.view_shadow)
        return view
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        mobilityVM.createReservation.observe(viewLifecycleOwner, {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    // The view model is told first, then backToHN posts the back press.
                    viewModel.backToHereAndNow()
                    backToHN()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // After an error the user is also sent back, but only once the dialog's button
                    // dismisses it.
                    dialogManager.oneActionDialog(
                            0,
                            R.string.booking_error_unspecified,
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                backToHN()
                            }
                    )
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initContent()
    }

    /**
     * super.refresh re-reads the station and rebuilds the header; initContent then rebinds
     * everything, replacing the earlier reserve click listener.
     */
    override fun refresh() {
        super.refresh()
        initContent()
    }

    private fun initContent() {
        requireView().let {
            val category = viewModel.category
            it.findViewById<TextView>(R.id.tv_vehicle_type).text = category.name
            // The duration passed here is in minutes, taken from the view model's start and end
            // times.
            setPrice(category.pricing,
                    calculateReserveDuration(viewModel.startTime, viewModel.endTime)
            )
            Glide.with(it.findViewById<ImageView>(R.id.iv_category).context)
                    .load(category.icon)
                    .apply(
                            RequestOptions()
                                    .placeholder(getDrawableCompat(R.drawable.icon_sharedmobility_nocar))
                    )
                    .into(it.findViewById<ImageView>(R.id.iv_category))

            setPeriodDateTime()

            it.findViewById<Button>(R.id.tv_button_reserve).setOnClickListener {
                mobilityVM.createReservation()
            }

            // This writes the row directly instead of calling setWalkingTime, so
            // currentWalkingTime is not updated. If walkingTime is null, the row stays as
            // initHeader left it, which is invisible.
            viewModel.walkingTime?.let { walkingSeconds ->
                val walkingDurationMins = walkingSeconds.toLong()
                it.findViewById<LinearLayout>(R.id.ll_walking_duration).isInvisible = false
                it.findViewById<TextView>(R.id.tv_walking_duration).text =
                        walkingDurationMins.toEtaString()
            }
        }
    }

    private fun setPeriodDateTime() {
        val dateTime = MobilityFormatter.formatDateTime(viewModel.startTime, viewModel.endTime)
        // A line break goes between the two parts only when the period is not entirely today.
        val newLine = if (MobilityFormatter.isAllToday(viewModel.startTime, viewModel.endTime)) "" else "\n"

        requireView().findViewById<TextView>(R.id.tv_period).text =
                getString(R.string.mobility_car_reservation_to_duration, dateTime.first, newLine, dateTime.second)
    }

    private fun setPrice(pricing: Pricing?, durationInMin: Float) {
        requireView().findViewById<TextView>(R.id.tv_price_per_hour).let { pricePerHourTv ->

            pricePerHourTv.setTextColor(mobilityStationColor)

            // The price covers the whole duration; a null pricing, or a null result from
            // priceForTotal, hides the text and keeps its space.
            val pricePerHour = pricing?.let { PriceFormatting.priceForTotal(pricing, durationInMin) }

            if (pricePerHour != null) {
                pricePerHourTv.text = pricePerHour
                pricePerHourTv.isVisible = true
            } else {
                pricePerHourTv.isInvisible = true
            }
        }

        requireView().findViewById<TextView>(R.id.tv_price_per_distance).let { pricePerDistanceTv ->
            pricePerDistanceTv.setTextColor(mobilityStationColor)

            val pricePerDistance =
                    pricing?.let { PriceFormatting.pricePerDistanceOrNull(pricing) }

            if (pricePerDistance != null) {
                // Locale.ENGLISH fixes the formatting, so the result is "+ " followed by the
                // formatted distance price.
                pricePerDistanceTv.text = String.format(Locale.ENGLISH, "+ %s", pricePerDistance)
                pricePerDistanceTv.isVisible = true
            } else {
                pricePerDistanceTv.isInvisible = true
            }
        }
    }

    /**
     * The half-expanded height comes from the dp_450 dimen.
     */
    override val halfExpandedHeightResId: Int?
        get() = R.dimen.dp_450

    private fun calculateReserveDuration(startTime: Date, endTime: Date): Float {
        // Whole seconds divided by 60 give minutes as a Float; for example, 10:00 to 11:30 gives
        // 5400 s and then 90.0, and an end before the start gives a negative value.
        return Duration(startTime.time, endTime.time).standardSeconds.toFloat() / 60
    }
}
