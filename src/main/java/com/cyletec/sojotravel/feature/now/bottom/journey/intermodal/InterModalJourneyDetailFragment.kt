/*
 * Shows one intermodal journey in a bottom sheet, with its legs listed through an adapter that the
 * view model's live data fills. onViewCreated reads the journey and show reason from the
 * arguments, wires the header and list, then asks the view model to build the leg data.
 * updateJourneyData writes new arguments and runs the same reload-and-display path. Walking-leg
 * and change-leg taps first collapse the sheet and park a one-shot action for
 * onBottomSheetStateChanged. Trip, departure and booking events go straight to the host callback.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.nav.FragmentRefreshListener
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.bottom.journey.BaseJourneyDetail
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment.ShowReason
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.utils.TimestampHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_intermodal_journey_detail.*

class InterModalJourneyDetailFragment :
    BottomBaseFragment(),
    BaseJourneyDetail,
    FragmentRefreshListener {
    private lateinit var viewModel: InterModalJourneyDetailViewModel
    private lateinit var journey: VibeJourney
    // Pending action that runs once the bottom sheet has collapsed
    private var onBTSCollapsed: (() -> Unit)? = null
    // Host listener. Every call goes through ?. so, while it is null, taps and booking results are
    // dropped without error.
    var interModalJourneyDetailCallback: InterModalJourneyDetailCallback? = null
    private var showReason: ShowReason? = null
    // Built when the fragment is constructed, before any view exists. The callback reads
    // interModalJourneyDetailCallback at tap time, so a host assigned later still receives events.
    private val interModalAdapter = InterModalJourneyDetailAdapter()
        .apply {
            callback = (object : InterModalJourneyDetailAdapter.Callback {
                override fun onTripClicked(
                    leg: VibeLeg,
                    instruction: String?
                ) {
                    interModalJourneyDetailCallback?.showTransportTrip(leg, instruction)
                }

                override fun onMoreDepartureClicked(
                    departures: List<Departure>,
                    currentLeg: VibeLeg,
                    directionInstruction: String
                ) {
                    interModalJourneyDetailCallback?.showMoreDepartures(
                        departures, currentLeg, directionInstruction
                    )
                }

                override fun onWalkingLegClicked(leg: VibeLeg) {
                    // With no bottomSheetStateController, nothing is stored and the host is never
                    // told about the tap.
                    bottomSheetStateController?.run {
                        // The action clears itself before calling the host, so a later collapse
                        // does not replay this tap. A second tap before collapsing replaces the
                        // first pending action.
                        onBTSCollapsed = {
                            onBTSCollapsed = null
                            interModalJourneyDetailCallback?.onWalkingLegClick(leg)
                        }
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }

                override fun onChangeLegClicked(location: LatLng) {
                    bottomSheetStateController?.run {
                        // Same collapse-then-notify pattern as the walking leg, carrying the
                        // change location instead of the leg.
                        onBTSCollapsed = {
                            onBTSCollapsed = null
                            interModalJourneyDetailCallback?.onChangeLegClick(location)
                        }
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            })
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_intermodal_journey_detail, container, false)

    override fun onInitViewModel() {
        super.onInitViewModel()
        // Scoped to appModeViewModelStore rather than this fragment, so any other user of that
        // store and factory gets the same instance.
        viewModel = ViewModelProvider(
            appModeViewModelStore,
            factory
        )[InterModalJourneyDetailViewModel::class.java]
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        viewModel.also {
            // The emitted value is ignored. Each emission opens onboarding with entry point
            // "assistance".
            it.navigateToOnBoardingFlow.observe(appModeLifeCycleOwner, Observer {
                requireContext().let { context ->
                    OnBoardingSmartModeActivity.start(
                        context,
                        entryPoint = "assistance"
                    )
                }
            })

            // The emitted value is ignored. The check uses this fragment's journey field, which
            // reloadData set.
            it.bookingJourney.observe(appModeLifeCycleOwner, Observer {
                // A journey that has already arrived is not booked. The user gets a message dialog
                // instead.
                if (TimestampHelper.isPastTime(journey.arrivalTimestamp)) {
                    dialogManager.messageDialog(
                        messageRes = R.string.touch_timetable_bookmark_past_journey_message,
                    )
                } else {
                    interModalJourneyDetailCallback?.onBookingJourney(journey)
                }
            })

            it.interModalJourney.observe(appModeLifeCycleOwner, Observer {
                interModalAdapter.setInterModalJourneyData(it)
            })

            it.upcomingDepartureInfo.observe(appModeLifeCycleOwner, Observer {
                interModalAdapter.setPublicTransitDeparturesInfo(it)
            })

            it.refreshDepartureTime.observe(appModeLifeCycleOwner, Observer {
                // Only true starts the countdown. False does nothing and does not stop a countdown
                // already running.
                if (it) {
                    interModalAdapter.startRefreshDepartTimeCountDown()
                }
            })
        }
    }

    // When the fragment is shown again, replays the half-expanded state through
    // onBottomSheetStateChanged. Other states are not replayed.
    override fun onRepresent() {
        super.onRepresent()
        bottomSheetStateController?.run {
            if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                onBottomSheetStateChanged(BottomSheetBehavior.STATE_HALF_EXPANDED)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // reloadData must come first: journey is lateinit, and displayJourneyDetail reads it. The
        // list is attached before displayJourneyDetail asks the view model for leg data.
        reloadData()
        initHeader()
        handleViewShadowVisibility()
        initInterModalListView()
        displayJourneyDetail()
    }

    override fun onBottomSheetStateChanged(newState: Int) {
        super.onBottomSheetStateChanged(newState)
        // Only a collapse runs the pending action. Other states leave it waiting.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            onBTSCollapsed?.invoke()
        }
    }

    // Writing into the arguments lets refresh's reloadData pick up the new journey and reason. The
    // values also stay with the fragment if it is recreated.
    override fun updateJourneyData(vibeJourney: VibeJourney, showReason: ShowReason) {
        arguments?.putParcelable(KEY_JOURNEY, vibeJourney)
        arguments?.putSerializable(KEY_SHOW_REASON, showReason)
        refresh()
    }

    private fun initInterModalListView() {
        rv_inter_modal_journey.run {
            layoutManager = LinearLayoutManager(this@InterModalJourneyDetailFragment.context)
            adapter = interModalAdapter

            // Removes itself on the first global layout. Upcoming departures are therefore
            // requested once per created view, after the list has been laid out.
            viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewModel.getUpcomingDepartures()
                }
            })
        }
    }

    private fun initHeader() {
        addHiddenViewsWhenExpanded(*arrayOf(view_drag))

        // The title bar's margin switches between the dp_20 and dp_70 dimensions as the sheet
        // expands.
        addMarginChangedViewWhenExpanded(
            cl_journey_title_bar,
            cl_journey_title_bar.context.getDimensionPixel(R.dimen.dp_20),
            cl_journey_title_bar.context.getDimensionPixel(R.dimen.dp_70)
        )
        addShownViewsWhenExpanded(*arrayOf(iv_back))
        // The back icon is visible only when the sheet is expanded, and it asks the host to
        // dismiss the detail.
        iv_back.setThrottleClickListener {
            interModalJourneyDetailCallback?.onJourneyDetailDismiss()
        }

        btn_directions.setThrottleClickListener {
            // Booking goes through the view model. Its bookingJourney event then decides between
            // the past-journey dialog and the host callback.
            viewModel.onBookingJourney(journey)
        }
    }

    private fun handleViewShadowVisibility() {
        rv_inter_modal_journey.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                recyclerView.run {
                    // The shadow shows only when the first fully visible row is past index 0. At
                    // the top (0), or when no row is fully visible (-1), it is hidden.
                    val position =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    v_top_bar_shadow.run {
                        visibility = (position > 0).toVisibility()
                    }
                }
            }
        })
    }

    private fun reloadData() {
        // !! throws when the journey key is missing, so the arguments must come from newArgument
        // or updateJourneyData.
        journey = arguments?.getParcelable<VibeJourney>(KEY_JOURNEY)!!
        // as? gives null when the key is absent. newArgument never sets a reason, so it stays null
        // until updateJourneyData supplies one.
        showReason = arguments?.getSerializable(KEY_SHOW_REASON) as? ShowReason
    }

    private fun displayJourneyDetail() {
        tv_total_duration.text = journey.duration.formatDuration()
        // The directions button is hidden only for BOOKMARKED_JOURNEY_DETAIL. A null reason shows
        // it.
        btn_directions.visibility =
            if (showReason != ShowReason.BOOKMARKED_JOURNEY_DETAIL) View.VISIBLE else View.GONE

        // Leg data arrives later through interModalJourney, which feeds the adapter.
        viewModel.constructInterModalJourneyData(journey)
    }

    override fun refresh() {
        reloadData()
        displayJourneyDetail()
    }

    override fun playEnterAnimation() {
        // Fades the journey bar in to full opacity. The pop-exit animation below fades it out from
        // 1 and hands onEnd to play.
        ViewAnimationBuilder()
            .apply { addFades(listOf(cl_journey_bar), to = 1f) }
            .play()
    }

    override fun playPopExitAnimation(onEnd: (() -> Unit)?) {
        ViewAnimationBuilder()
            .apply { addFades(listOf(cl_journey_bar), from = 1f) }
            .play(onEnd)
    }

    override fun getVibeJourney() = journey

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        behavior?.run {
            // An expanded offset of 0 lets the fully expanded sheet reach the top of its parent.
            setExpandedOffset(0)
        }
        behavior?.run {
            // The peek height comes from the shared drawer dimension, converted to pixels.
            setPeekHeight(dpToPx(R.dimen.drawer_common_peek_height).toInt())
        }
    }

    override fun onBackPressed(): Boolean? {
        // Records the "search_results" screen before the base class handles the back press.
        Analytics.trackScreen("search_results")
        return super.onBackPressed()
    }

    // Implemented by the host to act on leg taps, dismissal and confirmed bookings.
    interface InterModalJourneyDetailCallback {
        fun onWalkingLegClick(leg: VibeLeg)
        fun onChangeLegClick(location: LatLng)
        fun onJourneyDetailDismiss()
        fun onBookingJourney(journey: VibeJourney)
        fun showTransportTrip(leg: VibeLeg, pickupPointName: String?)
        fun showMoreDepartures(
            departures: List<Departure>,
            currentLeg: VibeLeg,
            directionInstruction: String
        )
    }

    companion object {
        private const val KEY_JOURNEY = "journey"
        private const val KEY_SHOW_REASON = "show_reason"

        /**
         * Only the journey is put in the bundle, so the show reason starts out null.
         */
        fun newArgument(vibeJourney: VibeJourney) = bundleOf(
            Pair(KEY_JOURNEY, vibeJourney)
        )
    }
}
