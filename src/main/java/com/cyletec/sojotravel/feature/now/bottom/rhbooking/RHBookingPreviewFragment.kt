/*
 * Shows a bottom-sheet preview of a ride-hailing leg taken from a journey in the fragment
 * arguments, then hands the journey to a callback once the rider proceeds. onViewCreated reads the
 * journey and an optional arrival address from the bundle built by newArgument, fills the icons
 * and description from the journey's first private-transit leg, and passes that leg to the view
 * model. The view model's LiveData, observed here, fill the from and to labels and send navigation
 * signals. Those signals either open a terms dialog or go straight to the next screen, and both
 * paths end in openCreateBookingScreen. Sheet heights and the reservation panel depend on whether
 * the leg is a pre-booking.
 */
package com.cyletec.sojotravel.feature.now.bottom.rhbooking

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.PermissionManagerImpl
import com.cyletec.core.common.extensions.addressForBookingDrawerHeader
import com.cyletec.core.common.extensions.sdk.exactPriceString
import com.cyletec.core.common.extensions.sdk.firstPrivateTransitLeg
import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.vibesdk.isPreBookingPrivateTransit
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.utils.TimestampHelper
import com.bumptech.glide.Glide

class RHBookingPreviewFragment : BottomBaseFragment() {

    /**
     * The host implements this; the addresses are whatever the view model currently holds, so
     * either may be null if nothing has been emitted yet.
     */
    interface Callback {
        fun bookmarkInterModalJourney(
            journey: VibeJourney,
            departureAddress: GeoCodingResponse?,
            arrivalAddress: GeoCodingResponse?
        )
    }

    /**
     * Must be set by the owner, otherwise proceeding past the preview silently does nothing.
     */
    var callback: Callback? = null

    /**
     * Assigned in onViewCreated; any read before that, including through privateTransitLeg or
     * halfExpandedHeightResId, throws UninitializedPropertyAccessException.
     */
    private lateinit var journey: VibeJourney
    /**
     * Created on first access with the factory from getFactory and scoped to this fragment.
     */
    private val viewModel: RHBookingPreviewViewModel by lazy {
        ViewModelProviders.of(this, getFactory()).get(RHBookingPreviewViewModel::class.java)
    }
    /**
     * Lazy so requireActivity is only called at the first permission check, when the fragment is
     * attached.
     */
    private val permissionManager: PermissionManager by lazy {
        PermissionManagerImpl(requireActivity())
    }

    companion object {
        private const val KEY_JOURNEY = "KEY_JOURNEY"
        private const val KEY_ARRIVAL_POI_ADDRESS = "KEY_ARRIVAL_POI_ADDRESS"

        /**
         * The arrival address may be null and is read with a tolerant cast, whereas a missing
         * journey makes onViewCreated throw.
         */
        fun newArgument(journey: VibeJourney, arrivalPOIAddress: GeoCodingResponse?): Bundle {
            return Bundle().apply {
                putParcelable(KEY_JOURNEY, journey)
                putParcelable(KEY_ARRIVAL_POI_ADDRESS, arrivalPOIAddress)
            }
        }
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        // The observer ignores every value; it only keeps the LiveData active while the view
        // lifecycle is started.
        viewModel.locationLiveData.observe(viewLifecycleOwner, Observer {})
        viewModel.departureAddress.observe(viewLifecycleOwner, Observer {
            // Produces, for example, "From " followed by the header form of the address, with the
            // first letter of the resource upper-cased.
            requireView().findViewById<TextView>(R.id.tv_address).text =
                getString(R.string.From).capitalize() + " " + it.addressForBookingDrawerHeader
        })
        viewModel.arrivalAddress.observe(viewLifecycleOwner, Observer {
            // The arrival text goes into tv_shared_vehicle_label, the same view whose margins
            // change when the sheet expands.
            requireView().findViewById<TextView>(R.id.tv_shared_vehicle_label).text =
                getString(R.string.general_to) + " " + it.addressForBookingDrawerHeader
        })
        // The terms path reaches openCreateBookingScreen only after the user confirms the dialog.
        viewModel.navigateToTermCondition.observe(viewLifecycleOwner, Observer {
            showTermDialog()
        })
        viewModel.navigateToNextScreen.observe(viewLifecycleOwner, Observer {
            openCreateBookingScreen()
        })
    }

    override fun onRepresent() {
        super.onRepresent()
        // Reapplies this fragment's state, peek and half-expanded heights to the shared controller
        // each time it is shown again.
        bottomSheetStateController?.state = bottomSheetState
        bottomSheetStateController?.setPeekHeight(dpToPx(R.dimen.drawer_common_peek_height).toInt())
        halfExpandedHeightResId?.let { height ->
            bottomSheetStateController?.setHalfExpandedHeight(dpToPx(height).toInt())
        }
    }

    private fun handleBackButtonBehavior() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.onBackPressed()
        }

        // Converts 20dp and 60dp to pixels and passes them as the label's start and end margins
        // for the expanded state, and registers the back icon to be shown when expanded.
        val startMargin = dpToPx(R.dimen.dp_20).toInt()
        val endMargin = dpToPx(R.dimen.dp_60).toInt()
        addMarginChangedViewWhenExpanded(
            requireView().findViewById<TextView>(R.id.tv_shared_vehicle_label),
            startMargin,
            endMargin
        )
        addShownViewsWhenExpanded(requireView().findViewById<ImageView>(R.id.iv_back))
    }

    private fun initView() {
        handleBackButtonBehavior()
        requireView().findViewById<Button>(R.id.btn_request_ride).setOnClickListener {
            // The ride is only requested when every booking permission is already granted.
            if (permissionManager.isAllPermissionsGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_BOOKING)) {
                viewModel.requestRide(privateTransitLeg)
            } else {
                // Missing permissions are not requested here
                activity
            }
        }

        // run makes the leg the receiver, so sharedMobilityDetails belongs to the leg; a missing
        // icon or description passes null to Glide or the text.
        privateTransitLeg.run {
            Glide.with(this@RHBookingPreviewFragment).load(sharedMobilityDetails?.mobilityService?.icon)
                .into(requireView().findViewById<ImageView>(R.id.iv_shared_mobility_service))
            Glide.with(this@RHBookingPreviewFragment)
                .load(sharedMobilityDetails?.sharedVehicle?.icon)
                .into(requireView().findViewById<ImageView>(R.id.iv_vehicle))
            requireView().findViewById<TextView>(R.id.tv_vehicle_description).text =
                sharedMobilityDetails?.sharedVehicle?.description
        }

        // Runs after the listeners are set so the pre-booking text overrides the layout's default
        // button label.
        updateViewsForPreBooking()
    }

    private fun updateViewsForPreBooking() {
        // For other legs the button text, price and reservation panel keep their inflated state.
        if (isPreBooking()) {
            requireView().findViewById<Button>(R.id.btn_request_ride).text =
                getString(R.string.reserve_ride)
            requireView().findViewById<View>(R.id.cl_reservation_period).isVisible = true
            requireView().findViewById<TextView>(R.id.tv_price).text =
                privateTransitLeg.exactPriceString
            val tv = requireView().findViewById<TextView>(R.id.tv_reservation_pickup_time)
            val date = privateTransitLeg.departureTimestampPlanned
            // The date and time are formatted separately, for example "3/7" from the "M/d"
            // pattern, then ", ", then the pickup string with "3:05 PM" from "h:mm a".
            val pickupTime = TimestampHelper.formatDate(date, format = "M/d") + ", " +
                    getString(
                        R.string.reservation_period_pickup,
                        TimestampHelper.formatDate(date, format = "h:mm a")
                    )
            tv.text = pickupTime
        }
    }

    private fun isPreBooking(): Boolean {
        return privateTransitLeg.isPreBookingPrivateTransit()
    }

    /**
     * 450dp leaves room for the reservation panel and 350dp is used otherwise; computing it needs
     * journey to be assigned.
     */
    override val halfExpandedHeightResId: Int?
        get() = if (isPreBooking()) R.dimen.dp_450 else R.dimen.dp_350

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container; the fragment framework adds the returned
        // view itself.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_create_rhbooking, container, false)
    }

    private fun openCreateBookingScreen() {
        callback?.bookmarkInterModalJourney(
            journey,
            viewModel.departureAddress.value,
            viewModel.arrivalAddress.value
        )
    }

    private fun showTermDialog() {
        // Falls back when the leg has no mobility service name.
        val companyName = privateTransitLeg.sharedMobilityDetails?.mobilityService?.name ?: ""

        val title = getString(R.string.navigation_drawer_item_privacy) + " - " +
                getString(R.string.mta_booking_terms_and_conditions_riding_your_data_title)
        val message =
            getString(R.string.mta_booking_terms_and_conditions_riding_your_data_description, companyName)

        dialogManager.confirmationDialog(
            title = title,
            message = message,
            positiveRes = R.string.general_continue,
            positiveListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // Acceptance is recorded with the leg before the journey is handed to the
                // callback.
                viewModel.acceptTermAndCondition(privateTransitLeg)
                openCreateBookingScreen()
            },
            negativeRes = R.string.general_cancel,
            negativeListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast followed by !! throws NullPointerException when the journey is missing or
        // of another type.
        journey = (arguments?.getParcelable<VibeJourney>(KEY_JOURNEY) as? VibeJourney)!!
        val arrivalPOIAddress: GeoCodingResponse? =
            arguments?.getParcelable<GeoCodingResponse>(KEY_ARRIVAL_POI_ADDRESS) as? GeoCodingResponse
        // The views are bound from the leg before the view model receives the leg and the arrival
        // address.
        initView()
        viewModel.onViewCreated(privateTransitLeg, arrivalPOIAddress)
    }

    /**
     * Recomputed on every access; !! throws if the journey has no private-transit leg.
     */
    private val privateTransitLeg: VibeLeg get() = journey.firstPrivateTransitLeg!!

    override fun playEnterAnimation() {
        // Fades the title bar and scroll view in to full opacity while the scroll view slides up
        // from a 0.2 offset; playPopExitAnimation mirrors this.
        ViewAnimationBuilder().apply {
            addFades(
                listOf<ViewGroup>(
                    requireView().findViewById<ConstraintLayout>(R.id.layout_title_bar),
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                ),
                to = 1f
            )
            addTranslate(
                requireView().findViewById<NestedScrollView>(R.id.scroll_view),
                fromY = 0.2f
            )
        }.play()
    }

    /**
     * Passing onEnd to play lets the caller continue only once the exit animation finishes.
     */
    override fun playPopExitAnimation(onEnd: (() -> Unit)?) {
        ViewAnimationBuilder().apply {
            addFades(
                listOf<ViewGroup>(
                    requireView().findViewById<ConstraintLayout>(R.id.layout_title_bar),
                    requireView().findViewById<NestedScrollView>(R.id.scroll_view)
                ),
                from = 1f
            )
            addTranslate(
                requireView().findViewById<NestedScrollView>(R.id.scroll_view),
                toY = 0.2f
            )
        }.play(onEnd)
    }

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        // An expanded offset of 0 lets the sheet reach the top, and the peek and half-expanded
        // heights match those set in onRepresent so both paths agree.
        behavior?.setExpandedOffset(0)
        behavior?.setPeekHeight(dpToPx(R.dimen.drawer_common_peek_height).toInt())
        halfExpandedHeightResId?.let { height ->
            behavior?.setHalfExpandedHeight(dpToPx(height).toInt())
        }
    }
}
