/*
 * Shows one shared-mobility reservation in a bottom sheet and lets the user cancel it. onCreate
 * reads the reservation id from the arguments built by newArguments and asks the detail view model
 * to fetch that reservation. onObserverVMNotification watches the result and, on success, fills
 * the header (back button, expand behaviour, provider logo) and the content (vehicle, period,
 * field list, cancel and tutorial buttons). Cancelling goes through a confirmation dialog into
 * deleteReservation, and a successful delete closes the screen. A second view model's
 * reservationPeriod stream can overwrite the period label, but only while its nudge refers to the
 * same order id.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.cyletec.booking.data.model.Provider
import com.cyletec.booking.feature.booking.reservation.MobilityFormatter
import com.cyletec.booking.feature.booking.reservation.tutorial.ReservationTutorialActivity
import com.cyletec.booking.util.TariffCategoryIconProvider
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityReservationViewModel
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.toDate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Date
import java.util.Locale

class MobilityReservationDetailFragment : BottomBaseFragment() {
    /**
     * Built lazily on first use, which is the fetch in onCreate, so factory must be usable by
     * then.
     */
    private val vm by lazy {
        ViewModelProvider(this, factory)[MobilityReservationDetailViewModel::class.java]
    }

    /**
     * The nudge's view model (AppScope, so shared with the nudge). Only its reservationPeriod is used
     * here, to fill the period label while the nudge shows this sheet's reservation.
     */
    private val mobilityReservationViewModel by lazy {
        ViewModelProvider(this, factory)[MobilityReservationViewModel::class.java]
    }

    /**
     * One adapter per fragment instance; each successful load replaces its rows through setFields.
     */
    private val reservationDetailAdapter = MobilityReservationDetailAdapter()

    /**
     * A dimension resource id, not a pixel value.
     */
    override val halfExpandedHeightResId: Int? = R.dimen.dp_370

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetching here runs once per fragment instance rather than each time the view is
        // recreated. Without the argument nothing is fetched, and the sheet stays unfilled because
        // only a Success fills the views.
        arguments?.let { arg ->
            arg.getString(ARG_RESERVATION_ID)?.let {
                vm.fetchReservation(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_mobility_reservation_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show the header shadow only while the content is scrolled
        view.findViewById<NestedScrollView>(R.id.nv_content)
            .setOnScrollChangeListener { _, _, scrollY, _, _ ->
                view.findViewById<View>(R.id.view_shadow).visibility =
                    if (scrollY > 0) View.VISIBLE else View.GONE
            }
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        // Bound to viewLifecycleOwner, so results arrive only while a view exists and requireView
        // inside has something to return.
        vm.reservation.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    (it.data.rentalDetails as? MobilityReservationDetail)?.let { reservation ->
                        requireView().apply {
                            // The logo may be null; initHeader then loads DEFAULT_LOGO_SERVICE
                            // instead.
                            initHeader(this, reservation, it.data.providerInfo?.logo)
                            initContent(this, reservation)
                        }
                    }

                    dialogManager.hideLoading()
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                }
            }
        }

        vm.deleteReservation.observe(viewLifecycleOwner) {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    // Leave the detail screen once the reservation is cancelled
                    view?.post { activity?.onBackPressed() }
                }

                is ApiResult.Error -> {
                    // On failure a one-button dialog is shown, and the loading indicator is hidden
                    // only when that button is pressed.
                    dialogManager.oneActionDialog(
                        0,
                        R.string.booking_error_unspecified,
                        { _, _ -> dialogManager.hideLoading() }
                    )
                }
            }
        }

        mobilityReservationViewModel.reservationPeriod.observe(viewLifecycleOwner) {
            // The label changes only when the nudge's order id equals this sheet's id. A null
            // nudge gives null, which matches only when the argument is also missing.
            if (mobilityReservationViewModel.nudge?.orderId == arguments?.getString(ARG_RESERVATION_ID)) {
                requireView().findViewById<TextView>(R.id.tv_reservation_period).text = it
            }
        }
    }

    private fun initHeader(
        view: View, reservation: MobilityReservationDetail, logoService: String?
    ) {
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

        // 20dp for start and top, 70dp for the other side. Both are handed to the base class,
        // which applies them to the title's margins when the sheet expands.
        val paddingStartAndTop = requireContext().getDimensionPixel(R.dimen.dp_20)
        val paddingStartEnd = requireContext().getDimensionPixel(R.dimen.dp_70)
        addMarginChangedViewWhenExpanded(
            view.findViewById<TextView>(R.id.tv_reservation_title),
            paddingStartAndTop,
            paddingStartEnd,
        )

        // When the sheet expands, the drag handle is hidden and the back arrow takes its place.
        addHiddenViewsWhenExpanded(view.findViewById<View>(R.id.view_drag))
        addShownViewsWhenExpanded(view.findViewById<ImageView>(R.id.iv_back))

        Glide
            .with(this)
            .load(logoService ?: DEFAULT_LOGO_SERVICE)
            .into(view.findViewById(R.id.iv_mobility_category))
    }

    private fun initContent(view: View, reservation: MobilityReservationDetail) {
        // The view argument is the same requireView() passed by the observer, so both receivers
        // refer to one hierarchy.
        requireView().run {
            findViewById<RecyclerView>(R.id.rcv_reservation_detail).apply {
                setHasFixedSize(true)
                addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
                adapter = reservationDetailAdapter
            }

            view.findViewById<TextView>(R.id.tv_vehicle_type).text = reservation.vehicleCategoryName
            // The icon URL is derived from the category name. If the load fails, the no-car
            // drawable is shown instead.
            Glide
                .with(findViewById<ImageView>(R.id.iv_category).context)
                .load(
                    TariffCategoryIconProvider.INSTANCE.getCloudinaryUrl(reservation.vehicleCategoryName)
                )
                .apply(
                    RequestOptions().error(getDrawableCompat(R.drawable.icon_sharedmobility_nocar))
                )
                .into(findViewById<ImageView>(R.id.iv_category))

            val startTime = reservation.startTime.toDate()
            // A missing end time falls back to the current moment. For example, a reservation with
            // no end time, opened at 14:05, shows 14:05 as its end in both the period label and
            // the End row.
            val endTime = reservation.endTime?.toDate() ?: Date()
            findViewById<TextView>(R.id.tv_reservation_period).text =
                MobilityFormatter.formatDatePeriod(startTime, endTime, true).let { "${it.first} - ${it.second}" }
            // Four label/value rows in a fixed order: station, start, end, vehicle id.
            reservationDetailAdapter.setFields(
                listOf(
                    Pair(getString(R.string.bookig_flow_reservation_pickup_return_station), reservation.startStationName),
                    Pair(getString(R.string.general_start), MobilityFormatter.formatDateTime(startTime)),
                    Pair(getString(R.string.general_end), MobilityFormatter.formatDateTime(endTime)),
                    Pair(getString(R.string.bookig_flow_vehicle_id), reservation.providerVehicleId)
                )
            )

            // Cancelling is only possible before the reservation starts
            findViewById<Button>(R.id.btn_cancel_reservation).apply {
                // The button is visible only when the start is strictly after now. With a start of
                // 10:00, it shows at 09:59 and is hidden from 10:00 on.
                visibility = startTime.after(Date()).toVisibility()
            }
            findViewById<Button>(R.id.btn_cancel_reservation)
                .setOnClickListener { displayCancelDialog(reservation.orderId) }

            findViewById<Button>(R.id.btn_tutorial).setOnClickListener {
                navigator.startActivity(ReservationTutorialActivity::class.java)
            }
        }
    }

    private fun displayCancelDialog(id: String) {
        // The provider name goes from MOBILITY to "mobility" (default locale) to "Mobility", and
        // is inserted into both the title and the message.
        dialogManager.confirmationDialog(
            title = getString(
                R.string.bookig_flow_reservation_cancel_confirmation_title,
                Provider.MOBILITY.name.lowercase(Locale.getDefault()).replaceFirstChar(Char::uppercase)
            ),
            message = getString(
                R.string.bookig_flow_reservation_cancel_confirmation_message,
                Provider.MOBILITY.name.lowercase(Locale.getDefault()).replaceFirstChar(Char::uppercase)
            ),
            positiveRes = R.string.general_yes,
            negativeRes = R.string.general_no,
            positiveListener = DialogInterface.OnClickListener { _, _ ->
                vm.deleteReservation(id)
            },
            negativeListener = DialogInterface.OnClickListener { dI, _ ->
                dI.dismiss()
            }
        )
    }

    companion object {
        /**
         * This key is shared by newArguments, the fetch in onCreate and the nudge comparison, so
         * renaming it affects all three.
         */
        private const val ARG_RESERVATION_ID = "reservation_id"
        private const val DEFAULT_LOGO_SERVICE =
            "https://res.cloudinary.com/example-cloud/example-app/mobility_services_logos/logo_mobility.png"

        /**
         * Callers set this bundle as the fragment's arguments. Without it, onCreate finds no id
         * and nothing is loaded.
         */
        fun newArguments(reservationId: String) =
            bundleOf(ARG_RESERVATION_ID to reservationId)
    }
}
