/*
 * Shows a private-transit journey in a bottom sheet: a header with destination, distance and
 * duration, vehicle icon and congestion, and a list of recommended shared-mobility journeys. The
 * PrivateTransitItem is read from the arguments in onCreate. onViewCreated then attaches the
 * RecyclerView, fills the adapter with filtered and sorted journeys, and builds the header. A
 * tapped list item goes to the view model. Its recommendedJourney LiveData emits a pair whose
 * second element decides which board the parent NowNavGraphBottomSheetFragment opens. The walking
 * time is then pushed to that board and the callback is told.
 */
package com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.common.dialog.DialogBuilder
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.formatDistance
import com.cyletec.core.common.extensions.setCongestion
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.vibeclient.sojorouting.model.ModeOfPrivateTransport
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment
import com.cyletec.sojotravel.feature.widget.recyclerview.IntentRecyclerLayoutManager
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.findParent
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior

class PrivateTransitPlannerBoardFragment : BottomBaseFragment(),
    ProviderAdapter.ListCallback {
    /**
     * Told which journey and POI were picked, after the matching board has opened; when null,
     * nobody is notified.
     */
    var callback: PrivateTransitPlannerBoardFragmentCallback? = null
    var isFromJourneyResult: Boolean = false
    /**
     * Stays null when no arguments were passed; the header is then left unfilled and the provider
     * list is empty.
     */
    private var privateTransitItem: PrivateTransitItem? = null
    /**
     * Built on first use with the factory and scoped to this fragment, so the observer and item
     * clicks share one instance.
     */
    private val viewModel: PrivateTransitPlannerBoardViewModel by lazy {
        ViewModelProvider(this, factory)
            .get(PrivateTransitPlannerBoardViewModel::class.java)
    }

    private lateinit var detailLayoutManager: IntentRecyclerLayoutManager
    private val providerAdapter = ProviderAdapter()

    /**
     * Reads the unfiltered list, so the sheet opens half expanded even when every journey is later
     * dropped by PROVIDER_IGNORE_LIST and the list shows nothing.
     */
    override val bottomSheetState: Int get() {
        // 6 = half expanded, 4 = collapsed
        return if (privateTransitItem?.recommendedJourneys?.isNotEmpty() == true) {
            6
        } else {
            4
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because initAdapter and initHeader both read the item.
        arguments?.let {
            privateTransitItem = it.getParcelable(KEY_PRIVATE_TRANSIT_ITEM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_private_transit_journey_suggestions, container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created again for each new view, because the lateinit field must hold a manager for the
        // current RecyclerView.
        detailLayoutManager = IntentRecyclerLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.rv_providers).apply {
            layoutManager = detailLayoutManager
            adapter = providerAdapter
        }
        // The adapter is already attached, so onRefreshData inside initAdapter redraws the visible
        // list.
        initAdapter()
        initHeader()
    }

    /**
     * The journey may be null; any result comes back through the recommendedJourney observer, not
     * through a return value.
     */
    override fun onItemClicked(privateTransitJourney: PrivateTransitJourney?) {
        viewModel.onRecommendedJourneySelected(privateTransitJourney)
    }

    @SuppressLint("SetTextI18n")
    private fun initHeader() {
        // Registers the views whose visibility or margin the base class changes when the sheet
        // expands: the drag handle, the destination text and the back button.
        addHiddenViewsWhenExpanded(requireView().findViewById(R.id.view_drag))

        addMarginChangedViewWhenExpanded(
            requireView().findViewById(R.id.tv_destination),
            requireView().findViewById<TextView>(R.id.tv_destination).context.getDimensionPixel(R.dimen.dp_20),
            requireView().findViewById<TextView>(R.id.tv_destination).context.getDimensionPixel(R.dimen.dp_70)
        )

        addShownViewsWhenExpanded(requireView().findViewById(R.id.iv_button_back))

        // Inside run, journey, distance and privateTransitJourney are fields of the item; the
        // whole header is skipped when the item is null.
        privateTransitItem?.run {
            requireView().findViewById<TextView>(R.id.tv_destination).text =
                getString(R.string.journey_detail_to_destination, journey.arrivalPoi.name)

            // Builds distance and duration joined by a comma, each formatted by its extension.
            requireView().findViewById<TextView>(R.id.tv_duration).text =
                "${distance.formatDistance(requireView().findViewById<TextView>(R.id.tv_duration).context)}, ${journey.duration.formatDuration()}"

            requireView().findViewById<ImageButton>(R.id.iv_button_back)
                .setOnClickListener { activity?.onBackPressed() }

            requireView().findViewById<ImageView>(R.id.iv_vehicle_type)
                .setImageResource(this.privateTransportMoT.iconResource())

            requireView().findViewById<TextView>(R.id.tv_congestion).setCongestion(
                this.privateTransitJourney.actualDuration,
                this.privateTransitJourney.trafficDelay
            )
        }
    }

    /**
     * Any mode not listed, for example a new enum value, falls back to the bike icon.
     */
    private fun ModeOfPrivateTransport.iconResource(): Int {
        return when (this) {
            ModeOfPrivateTransport.WALKING -> R.drawable.icon_mot_walk_26
            ModeOfPrivateTransport.DRIVING -> R.drawable.icon_mobility_car_26
            ModeOfPrivateTransport.CYCLING -> R.drawable.icon_mobility_bike_26
            ModeOfPrivateTransport.SCOOTER -> R.drawable.icon_mobility_scooter_26
            ModeOfPrivateTransport.TAXI -> R.drawable.icon_mot_sbb_taxi_26
            else -> R.drawable.icon_mobility_bike_26
        }
    }

    override fun setupBottomBehavior(bottomBehavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(bottomBehavior)
        bottomBehavior?.let {
            // An offset of zero lets the fully expanded sheet reach the top of its parent.
            it.expandedOffset = 0
            it.peekHeight = dpToPx(R.dimen.drawer_common_peek_height).toInt()
        }
    }

    private fun initAdapter() {
        // Drops journeys whose main-leg service name is in PROVIDER_IGNORE_LIST. A journey without
        // shared-mobility details has a null name and is kept. The rest is sorted in ascending
        // order of estimateTotalDuration, so durations 12, 5 and 9 are listed as 5, 9, 12.
        providerAdapter.listRecommendedJourneys = privateTransitItem?.recommendedJourneys?.filter {
            !PROVIDER_IGNORE_LIST.contains(it.mainLeg.sharedMobilityDetails?.mobilityService?.name)
        }?.sortedBy { it.estimateTotalDuration } ?: listOf()
        // The callback is set before the refresh, so rows bound by it already report clicks to
        // this fragment.
        providerAdapter.listCallback = this
        providerAdapter.onRefreshData()
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        // Observes with the fragment as lifecycle owner, so emissions stop once the fragment is
        // destroyed.
        viewModel.recommendedJourney.observe(this, Observer { pair ->
            val navBottomFragment =
                findParent(NowNavGraphBottomSheetFragment::class.java) ?: return@Observer
            when (val poi = pair.second) {
                is MobilityStation -> navBottomFragment.showSharedMobilityBoard(
                    poi,
                    privateTransitJourney = privateTransitItem?.privateTransitJourney
                )
                is SharedVehicleLocation -> {
                    navBottomFragment.showSharedVehicle(
                        poi,
                        privateTransitJourney = privateTransitItem?.privateTransitJourney
                    )
                    // A custom price is applied only when the journey carries estimatePricing. It
                    // goes to the board that showSharedVehicle has just made current.
                    pair.first.estimatePricing?.let {
                        (navBottomFragment.getCurrentBottomFragment() as SharedVehicleFragment)
                            .showCustomPrice(it)
                    }
                }
                else -> {
                    // Any other POI type shows the not-found dialog, and the return skips both the
                    // walking-time update and the callback.
                    showPoiNotFoundDialog()
                    return@Observer
                }
            }
            // Runs after the board is shown, so updateWalkingTime finds the new board as the
            // current fragment.
            updateWalkingTime(pair.first.estimateWalkingDuration)
            callback?.onRecommendedMobilityServiceSelected(pair.first, pair.second)
        })
    }

    private fun showPoiNotFoundDialog() {
        // Uses context!!, so this needs the fragment to be attached when the LiveData emits.
        DialogBuilder(context!!)
            .withTitle(R.string.vehicle_error_not_found_title)
            .withMessage(R.string.vehicle_error_not_found_content)
            .withPositiveButton { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun updateWalkingTime(walkingTimeMinutes: Long) {
        val navBottomFragment =
            findParent(NowNavGraphBottomSheetFragment::class.java) ?: return
        // The station board is checked first. If the current fragment is not of the expected type,
        // the as? cast gives null and no walking time is set.
        when {
            navBottomFragment.isSharedMobilityStationBoardShowing -> {
                (navBottomFragment.getCurrentBottomFragment() as? SharedMobilityStationFragment)?.setWalkingTime(
                    walkingTimeMinutes
                )
            }
            navBottomFragment.isSharedVehicleLocationBoardShowing -> {
                (navBottomFragment.getCurrentBottomFragment() as? SharedVehicleFragment)?.setWalkingTime(
                    walkingTimeMinutes
                )
            }
            else -> {
                // Do nothing
            }
        }
    }


    companion object {
        private const val KEY_PRIVATE_TRANSIT_ITEM = "key_private_transit_item"

        /**
         * Builds the arguments this fragment reads in onCreate under KEY_PRIVATE_TRANSIT_ITEM.
         */
        fun newArguments(
            privateTransitItem: PrivateTransitItem
        ): Bundle {
            return Bundle().apply {
                putParcelable(
                    KEY_PRIVATE_TRANSIT_ITEM,
                    privateTransitItem
                )
            }
        }

        /**
         * Matched against mobility service names with exact, case-sensitive List.contains.
         */
        val PROVIDER_IGNORE_LIST = listOf(
            "BIKE",
            "CAR"
        )
    }
}
