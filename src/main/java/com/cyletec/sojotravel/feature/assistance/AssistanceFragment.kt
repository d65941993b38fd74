/*
 * Shows the assistance screen for the current journey: a header with arrival station and time, a
 * bottom sheet hosting a navigation-graph child fragment, a horizontal carousel of nudges and an
 * optional ticket button. The parent fragment must implement AssistanceFragmentCallback; it is
 * cast in onAttach and supplies the now state, map padding and drawer navigation. Bottom sheet
 * slides and state changes go through nowBottomBehaviorCallback, which pads the map and fades in
 * the background. Nudge events arrive through LocalBroadcastCenter into the activity-scoped
 * JANudgeViewModel, whose nudges LiveData feeds the adapter. The lateinit fields are set in
 * onViewCreated, so anything using them must run after it.
 */
package com.cyletec.sojotravel.feature.assistance

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.assistance.models.AssistanceNudgeItem
import com.cyletec.assistance.models.AssistanceNudgeType
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.fragment.bottom.ConsumeBottomSheetCallback
import com.cyletec.core.common.ConsumeNowStateChanged
import com.cyletec.core.common.NowState
import com.cyletec.core.common.extensions.isOnJourneyState
import com.cyletec.core.common.extensions.sdk.cheapestFare
import com.cyletec.core.common.extensions.stopAssistanceDialog
import com.cyletec.core.widget.bottomsheetdialog.ContextMenuBottomSheetDialogFragment.MenuItem
import com.cyletec.core.widget.bottomsheetdialog.ContextMenuBottomSheetDialogFragment.OnMenuItemClickListener
import com.cyletec.model.domain.assistance.AssistanceState
import com.cyletec.model.domain.journey.VibeFrequency
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.toggleHamburgerIcon
import com.cyletec.sojotravel.extensions.vibesdk.formatArrivalTime
import com.cyletec.sojotravel.feature.assistance.card.AssistanceNavGraphBottomSheetFragment
import com.cyletec.sojotravel.feature.assistance.card.details.AssistanceDetailFragment
import com.cyletec.sojotravel.feature.assistance.contextmenu.AssistanceContextDialogFragment
import com.cyletec.sojotravel.feature.assistance.nudge.JANudgeAdapter
import com.cyletec.sojotravel.feature.assistance.nudge.JANudgeViewModel
import com.cyletec.sojotravel.feature.journey.JourneyDetailActivity
import com.cyletec.sojotravel.feature.now.ticketing.SbbMobileTicketsDialogFragment
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import timber.log.Timber
import kotlin.math.min

/**
 * Displays the assistance overview together with its bottom sheet and nudges
 */
class AssistanceFragment : BaseDaggerFragment(), ConsumeNowStateChanged,
        OnMenuItemClickListener {

    /**
     * Scoped to this fragment and built with the injected factory; supplies the current journey
     * and the assistance state LiveData.
     */
    private val assistanceVM: AssistanceViewModel by lazy {
        ViewModelProvider(this, factory).get(AssistanceViewModel::class.java)
    }

    // The screen's, as the nudge notifications it schedules outlive this view (the planner
    // replaces it while the journey is assisted).
    private val jaNudgeVM: JANudgeViewModel by lazy {
        // The broadcast handlers, the context menu's stop action and the adapter callbacks all act
        // on this one shared nudge list.
        ViewModelProvider(requireActivity(), factory).get(JANudgeViewModel::class.java)
    }

    /**
     * Assigned in initAssistanceBottomSheet; the slide and state callbacks read its heights and
     * state, so they must not fire before onViewCreated.
     */
    private lateinit var bottomBehaviour: MultipleScrollableBTSBehavior<View>
    /**
     * Child fragment inside the sheet; it owns the inner back stack checked in onBackPressed and
     * the header colour used for the background fade.
     */
    private lateinit var bottomFacilityFragment: AssistanceNavGraphBottomSheetFragment

    /**
     * Built in initNudgeRecyclerView; the nudges observer submits each new list to it.
     */
    private lateinit var nudgeAdapter: JANudgeAdapter

    /**
     * Null until the parent pushes a state or onViewCreated reads callback.nowState; null counts
     * as not on a journey in shouldAdjustMapPadding and onBackPressed.
     */
    private var currentNowState: NowState? = null

    /**
     * Makes the fade-in play once for each change from an empty to a non-empty nudge list; it is
     * reset when the list empties.
     */
    private var nudgeAnimationShown: Boolean = false

    /**
     * Lazy, so the context is only needed on first use, after the fragment is attached.
     */
    private val fadeInAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in_from_bottom)
    }

    private val fadeOutAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out_from_top)
    }

    /**
     * Listen for the expansion of the bottom sheet to adjust the map padding accordingly
     */
    private val nowBottomBehaviorCallback = object : ConsumeBottomSheetCallback {

        // detect if a background change is needed for our bottom sheet after its expansion
        private var lastBackgroundAlpha = 0

        // Stops early when the view is not laid out, because the rest reads view heights and calls
        // requireView.
        override fun onBottomSheetSlide(slideOffset: Float) {
            if (!isViewInLayout) {
                return
            }
            // Map padding is capped at the half-expanded height, so the map stops shrinking once
            // the sheet slides past half-expanded. From here the alpha ramps from 0 at slideOffset = 0.98 to
            // 255 at slideOffset = 1.0, e.g. slideOffset = 0.99 gives (0.01 * 255 / 0.02) = 127.
            val min: Int = min(bottomBehaviour.viewHeightFromBottom, bottomBehaviour.halfExpandedViewHeight)
            callback.setMapPadding(min, bottomBehaviour.state)

            // we start scaling the opacity at 98%, reaching full opacity when fully expanded
            val alpha: Int = if (slideOffset > 0.98f) {
                ((slideOffset - 0.98f) * 255 / 0.01999998f).toInt()
            } else {
                // Below the threshold the background stays transparent; at slideOffset = 1.0 the
                // formula gives 0.02 * 255 / 0.01999998 ≈ 255.0003, which truncates to 255.
                0
            }

            // skip alpha change if we have the same
            if (lastBackgroundAlpha != alpha) {
                // make sure we update our cached value for last alpha
                lastBackgroundAlpha = alpha
                // create the new color with proper alpha
                val currentHeaderColor = bottomFacilityFragment.currentHeaderColor()
                // Keeps the RGB of the sheet's current header colour and replaces only its alpha,
                // so the background follows whichever header the sheet shows.
                val argb = Color.argb(
                    alpha,
                    Color.red(currentHeaderColor),
                    Color.green(currentHeaderColor),
                    Color.blue(currentHeaderColor)
                )
                // finally we change the background color
                requireView().findViewById<CoordinatorLayout>(R.id.cdl_assistance)
                    .setBackgroundColor(argb)
            }
        }

        // On settled states the map is padded by the sheet's full visible height, without the
        // half-expanded cap applied while sliding.
        override fun onBottomSheetStateChanged(newState: Int) {
            if (!isViewInLayout) {
                return
            }
            if (shouldAdjustMapPadding(newState)) {
                callback.setMapPadding(bottomBehaviour.viewHeightFromBottom, newState)
            }
        }
    }

    private lateinit var callback: AssistanceFragmentCallback

    /**
     * Expanded counts only when not on a journey; on a journey with the sheet expanded, the
     * padding keeps the capped value last set while sliding.
     */
    private fun shouldAdjustMapPadding(state: Int): Boolean =
        state == BottomSheetBehavior.STATE_COLLAPSED ||
                state == BottomSheetBehavior.STATE_HALF_EXPANDED ||
                (state == BottomSheetBehavior.STATE_EXPANDED
                        && currentNowState?.isOnJourneyState() != true)

    /**
     * A missing parent, or one that does not implement AssistanceFragmentCallback, makes this cast
     * throw when the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = parentFragment as AssistanceFragmentCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_assistance, container, false)

    /**
     * Checks run in order: inner sheet navigation, then the journey detail drawer, then the intent
     * drawer; false leaves the back press to the caller.
     */
    override fun onBackPressed(): Boolean {
        return when {
            bottomFacilityFragment.canGoBack -> {
                bottomFacilityFragment.onBackPressed()
                return true
            }
            // back to journey or search details
            assistanceVM.currentJourney != null && callback.canNavigateToJourneyDetail() -> {
                callback.backToJourneyDetailDrawer()
                true
            }
            assistanceVM.currentJourney != null && currentNowState?.isOnJourneyState() == true -> {
                callback.backToIntentDrawer()
                true
            }
            else -> false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the three broadcast registrations made in initNudgeRecyclerView, whose handlers
        // call requireContext and must not outlive the view.
        LocalBroadcastCenter.unregister(this)
    }

    /**
     * Item 3 does nothing without a current journey; when the dialog is confirmed it stops the
     * active bookmark and cancels every nudge in the shared view model.
     */
    override fun onMenuItemClicked(menuItem: MenuItem) {
        when (menuItem.id) {
            1 -> {
                navigator.startActivity(JourneyDetailActivity::class.java)
            }
            2 -> {
                callback.backToJourneyPlanner()
            }
            3 -> {
                assistanceVM.currentJourney?.let {
                    dialogManager.stopAssistanceDialog({
                        callback.stopActiveBookmark()
                        jaNudgeVM.assistanceNudgeCancelAll()
                    })
                }
            }
        }
    }

    /**
     * The state is stored even when the view is not laid out, so later back presses and padding
     * decisions see it; only the header refresh needs the view.
     */
    override fun onNowStateChanged(state: NowState) {
        currentNowState = state
        if (currentNowState?.isOnJourneyState() == true && isViewInLayout) {
            displayAssistanceOverviewHeader()
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    override fun onObserverVMNotification() {

        // NO_ASSISTANCE updates are ignored; any other state refreshes the header and tells the
        // sheet fragment.
        assistanceVM.getAssistanceStateLiveData().observe(viewLifecycleOwner) { state ->
            if (state != AssistanceState.NO_ASSISTANCE && isViewInLayout) {
                displayAssistanceOverviewHeader()
                bottomFacilityFragment.onAssistanceStateUpdated()
            }
        }

        jaNudgeVM.nudges.observe(viewLifecycleOwner) { list ->
            Timber.d("Received nudge list containing: %s nudges", list.size)
            // The list is submitted on every update; visibility and animation change only on
            // empty/non-empty transitions.
            nudgeAdapter.submitList(list)
            if (list.size > 0 && nudgeAnimationShown.not()) {
                requireView().findViewById<RecyclerView>(R.id.rv_nudges).startAnimation(fadeInAnimation)
                nudgeAnimationShown = true
                requireView().findViewById<RecyclerView>(R.id.rv_nudges).visibility = View.VISIBLE
            }

            // INVISIBLE rather than GONE, so the carousel keeps its space in the layout while
            // empty.
            if (list.size == 0) {
                nudgeAnimationShown = false
                requireView().findViewById<RecyclerView>(R.id.rv_nudges).visibility = View.INVISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because it creates nudgeAdapter and registers the broadcast handlers.
        initNudgeRecyclerView(view.context)

        // init the bottom sheet
        initAssistanceBottomSheet()

        // This fragment is passed as the listener, so the chosen items reach onMenuItemClicked.
        requireView().findViewById<ImageView>(R.id.btn_context_menu).setThrottleClickListener {
            (AssistanceContextDialogFragment.Companion as AssistanceContextDialogFragment.Companion).show(childFragmentManager, this)
        }

        // display details for the ongoing journey
        displayAssistanceOverviewHeader()

        // allow the initial now state for the overview header update
        onNowStateChanged(callback.nowState)

        // Both back buttons show the hamburger icon and send clicks to the activity's back
        // handling, which can reach onBackPressed above.
        requireView().findViewById<ImageView>(R.id.iv_button_back_lower).toggleHamburgerIcon(true)
        requireView().findViewById<ImageView>(R.id.iv_button_back_upper).toggleHamburgerIcon(true)

        requireView().findViewById<ImageView>(R.id.iv_button_back_lower).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.iv_button_back_upper).setOnClickListener {
            activity?.onBackPressed()
        }

        displayTicketButton()
    }

    @SuppressLint("SetTextI18n")
    private fun displayAssistanceOverviewHeader() {
        // Nothing is drawn without a current journey. The work waits for the next global layout
        // because it needs the measured width of ll_arrival_station_info; the listener removes
        // itself, so each call measures once.
        assistanceVM.currentJourney?.let { currentJourney ->
            val llArrivalStationInfo = requireView().findViewById<LinearLayout>(R.id.ll_arrival_station_info)
            llArrivalStationInfo.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    llArrivalStationInfo.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    requireView().findViewById<TextView>(R.id.tv_arrival).text = currentJourney.arrivalPoi.name

                    val arrivalTextWidth = requireView().findViewById<TextView>(R.id.tv_arrival)
                        .paint.measureText(currentJourney.arrivalPoi.name)

                    val isOnHighFrequency = currentJourney.frequencyInfo?.frequencyType == VibeFrequency.HIGH

                    // fall back to shorter time formats while the arrival info does not fit the header
                    var timeString = currentJourney.formatArrivalTime(false, ", ", isOnHighFrequency)
                    var timeTextWidth = requireView().findViewById<AppCompatTextView>(R.id.tv_arrival_time)
                        .paint.measureText(timeString.toString())

                    // Tries formatArrivalTime with false, then true, then null, stopping at the
                    // first whose time plus station name fits; the null format is applied even if
                    // it still overflows. For example, with a 300px row and a 180px name, a 140px
                    // time gives 320 > 300, so the next format is tried; a 110px result gives 290
                    // and fits.
                    if (arrivalTextWidth + timeTextWidth > llArrivalStationInfo.width) {
                        timeString = currentJourney.formatArrivalTime(true, ", ", isOnHighFrequency)
                        timeTextWidth = requireView().findViewById<AppCompatTextView>(R.id.tv_arrival_time)
                            .paint.measureText(timeString.toString())
                        if (arrivalTextWidth + timeTextWidth > llArrivalStationInfo.width) {
                            timeString = currentJourney.formatArrivalTime(null, ", ", isOnHighFrequency)
                            timeTextWidth = requireView().findViewById<AppCompatTextView>(R.id.tv_arrival_time)
                                .paint.measureText(timeString.toString())
                        }
                    }

                    requireView().findViewById<AppCompatTextView>(R.id.tv_arrival_time).text = timeString

                    // The station name gets the remaining width: 300 - 110 = 190px in the example
                    // above, so longer names are limited to that.
                    val maxArrivalWidth = llArrivalStationInfo.width - timeTextWidth.toInt()
                    requireView().findViewById<TextView>(R.id.tv_arrival).maxWidth = maxArrivalWidth
                }
            })
        }
    }

    /**
     * Shows the button only when the journey has a cheapest fare and never hides it here; the fare
     * stored in the tag tells handleBottomSheetNavigationFinished that a ticket button exists.
     */
    private fun displayTicketButton() {
        val location = assistanceVM.currentJourney

        val fare = location?.cheapestFare
        if (fare != null) {
            requireView().findViewById<FrameLayout>(R.id.fl_ticket).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_ticket).setOnClickListener {
                SbbMobileTicketsDialogFragment.show(childFragmentManager, fare)
            }
            requireView().findViewById<FrameLayout>(R.id.fl_ticket).tag = fare
        }
    }

    /**
     * Hides the header and the ticket button while AssistanceDetailFragment is active and restores
     * them otherwise; ticket visibility is only touched when the tag is set, so the button never
     * appears without a fare.
     */
    private fun handleBottomSheetNavigationFinished(fragment: Fragment) {
        if (fragment is AssistanceDetailFragment) {
            requireView().findViewById<ConstraintLayout>(R.id.sl_assistance_header).visibility = View.GONE
            if (requireView().findViewById<FrameLayout>(R.id.fl_ticket).tag != null) {
                requireView().findViewById<FrameLayout>(R.id.fl_ticket).visibility = View.GONE
            }
            requireView().findViewById<ImageView>(R.id.iv_button_back_lower).elevation = R.dimen.dp_5.dpToPx()
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.sl_assistance_header).visibility = View.VISIBLE
            if (requireView().findViewById<FrameLayout>(R.id.fl_ticket).tag != null) {
                requireView().findViewById<FrameLayout>(R.id.fl_ticket).visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_button_back_lower).elevation = 0f
        }
    }

    private fun initAssistanceBottomSheet() {
        // The behaviour and slide callback are bound to the child before the transaction, so sheet
        // events reach nowBottomBehaviorCallback as soon as the child is attached.
        bottomBehaviour =
                MultipleScrollableBTSBehavior.from(requireView().findViewById<FrameLayout>(R.id.fl_assistance_bottom_sheet))
        // init the fragment with the local values
        bottomFacilityFragment = AssistanceNavGraphBottomSheetFragment().apply {
            bindParentBottomBehavior(bottomBehaviour, nowBottomBehaviorCallback, false)
            setOnNavigationFinished { newActiveFragment, _ ->
                handleBottomSheetNavigationFinished(newActiveFragment)
            }
        }

        // finally add to our destination container
        childFragmentManager.beginTransaction()
            .apply {
                replace(ch.sbb.ssm.mobilitaetsapp.R.id.fl_assistance_bottom_sheet, bottomFacilityFragment)
            }
            .commit()
    }

    private fun initNudgeRecyclerView(context: Context) {
        // Single-item update and cancel broadcasts forward their AssistanceNudgeItem to the view
        // model; registrations are keyed by this fragment for removal in onDestroyView.
        LocalBroadcastCenter.register(this, "AssistanceNudgeUpdateRefresh") { it: AssistanceNudgeItem ->
            Timber.d("Assistance Nudge Updated")

            jaNudgeVM.assistanceNudgeUpdate(it, requireContext().resources)
        }

        LocalBroadcastCenter.register(this, "AssistanceNudgeCancelledRefresh") { it: AssistanceNudgeItem ->
            Timber.d("Assistance Nudge Cancelled")
            jaNudgeVM.assistanceNudgeCancelled(it)
        }

        LocalBroadcastCenter.registerForIntent(this, "AssistanceNudgeCancelAllRefresh") {
            Timber.d("All Assistance Nudges Cancelled")
            jaNudgeVM.assistanceNudgeCancelAll()
        }
        requireView().findViewById<RecyclerView>(R.id.rv_nudges).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Snaps the horizontal list so a nudge settles in the centre after a fling.
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_nudges))

        // Close only informs the view model; an action press also runs performActionForNudge.
        nudgeAdapter = JANudgeAdapter(
            { nudgeItemViewModel -> jaNudgeVM.pressedClose(nudgeItemViewModel) },
            { assistanceNudgeItem ->
                jaNudgeVM.pressedAction(assistanceNudgeItem)
                performActionForNudge(assistanceNudgeItem)
            }, fadeOutAnimation
        )
        requireView().findViewById<RecyclerView>(R.id.rv_nudges).adapter = nudgeAdapter
    }

    /**
     * Only NOT_ON_JOURNEY nudges do anything here, offering the stop dialog that stops the active
     * bookmark on confirm; other types rely on pressedAction alone.
     */
    private fun performActionForNudge(item: AssistanceNudgeItem) {
        when (item.type) {
            AssistanceNudgeType.NOT_ON_JOURNEY -> {
                dialogManager.stopAssistanceDialog(callback::stopActiveBookmark)
            }
            else -> {}
        }
    }
}
