/*
 * Shows one transit leg's stop timeline inside a bottom sheet. The leg is read from the arguments
 * on attach, and the header is drawn from it right away. The view model is then asked to fetch the
 * trip and to keep refreshing it. Each result it publishes drives the loading spinner, the error
 * view, the station timeline, the service messages and the header. Bottom-sheet callbacks lock the
 * timeline's scrolling unless the sheet is expanded, and resize the error view as the sheet
 * slides. Subclasses can change the scroll target station, the header and the on-time advice.
 */
package com.cyletec.sojotravel.feature.now.bottom.transporttrip

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.jp.extensions.isOnlyAboutElevatorOutage
import com.cyletec.jp.views.EmptyResultException
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.StationSegment
import com.cyletec.sojotravel.data.viewmodels.TransportTripViewModel
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureTimelineView
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.ServiceMessagesView
import com.cyletec.sojotravel.feature.widget.impls.LockableNestedScrollView
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.setLayoutParamHeight
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.vibesdk.getTripId
import com.cyletec.utils.extensions.vibesdk.isCancelled
import com.cyletec.utils.impls.ApiResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_asistance_detail.*

open class TransportTripFragment : BottomBaseFragment(), ServiceMessagesView.Delegate {

    // Scoped to this fragment and created on first access, which happens in onViewCreated.
    private val transportTripVM: TransportTripViewModel by lazy {
        ViewModelProvider(this, factory)[TransportTripViewModel::class.java]
    }

    // Divisor for the top-bar shadow alpha: once the scroll reaches this many pixels, the shadow
    // is fully opaque.
    private val shadowHeight = dpToPx(R.dimen.dp_6)

    // Replaced only when a non-empty segment list arrives, so an empty success leaves the previous
    // list in place.
    internal var stationSegments: List<StationSegment> = emptyList()

    // Assigned in onAttach, so reading it before the fragment is attached throws.
    protected lateinit var leg: VibeLeg

    // Stays null until the first successful load; until then, the header and the cancellation
    // check rely on the leg alone.
    protected var trip: VibeTransportTrip? = null

    // Cleared after the first emission, so the Loading states of later refreshes never show the
    // spinner.
    internal var showLoadingTransportTrip = true

    protected open val stationNameToScroll: String
        get() = leg.departurePoi.name

    // Makes the automatic scroll to the departure stop happen once per fragment instance, not
    // after every refresh.
    private var scrolledToDeparture = false

    protected open fun showOnTimeAdvise() = Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires arguments built by newArguments; if the leg is missing, the cast throws.
        leg = arguments?.get(KEY_LEG) as VibeLeg
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_asistance_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setUpAnimatedView()
        // Draws the header from the leg alone, before any trip data exists.
        displayHeaderContent()
        // fetch data
        transportTripVM.getTransportTrip(tripId, depStationName)
        // start the task that refreshes the data periodically
        transportTripVM.startRefreshingTask()
    }

    override fun onResume() {
        super.onResume()
        departure_detail_view.invalidateData()
    }

    override fun onObserverVMNotification() {
        transportTripVM.transportTripData.observe(viewLifecycleOwner) {
            val handleException = { throwable: Throwable ->
                v_error_handling.handleException(throwable)
                adjustErrorViewHeight()
            }
            // Example: the first emission is Loading, so the spinner shows; after a refresh, a
            // second Loading evaluates to false and hides it.
            pb_loading.isVisible = showLoadingTransportTrip && it is ApiResult.Loading
            showLoadingTransportTrip = false
            when (it) {
                is ApiResult.Loading -> {
                    // Clears any earlier error while a new request is in flight.
                    v_error_handling.errorType = null
                }
                is ApiResult.Success -> {
                    // Stored even when the segments are empty, so the header and the service
                    // messages still reflect the latest trip.
                    trip = it.data.trip
                    it.data.segments.let { segments ->
                        if (segments.isEmpty()) {
                            // An empty stop list is shown through the error view rather than as an
                            // empty timeline.
                            handleException(EmptyResultException())
                        } else {
                            stationSegments = segments
                            showStationSegmentList()
                        }
                    }
                    populateServiceMessageSection()
                    // Drawn again so the header picks up the trip that just arrived.
                    displayHeaderContent()
                }
                is ApiResult.Error -> {
                    displayHeaderContent()
                    // The timeline and the header are reset before the error is shown.
                    departure_detail_view.invalidateData()
                    handleException(it.exception)
                }
            }
        }
        transportTripVM.refreshUIFlag.observe(viewLifecycleOwner) {
            // Each flag emission repeats the same fetch with the current trip id and departure
            // station.
            transportTripVM.getTransportTrip(tripId, depStationName)
        }
    }

    private fun initView() {
        // Update the back button view
        iv_back.setThrottleClickListener {
            activity?.onBackPressed()
        }
        // Update the content view
        nv_station_segment.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val alpha = minOf(1f, maxOf(0f, scrollY / shadowHeight))
            // Skips the assignment when the value has not changed, since this runs on every scroll
            // event.
            if (v_top_bar_shadow.alpha != alpha) {
                v_top_bar_shadow.alpha = alpha
            }
        }
        // Init the error view
        v_error_handling.handledErrors = ErrorHandlingView.handledErrorOfDepartureView()
        // The retry action repeats the original fetch.
        v_error_handling.errorHandleCallback = {
            transportTripVM.getTransportTrip(tripId, depStationName)
        }
    }

    // Registers header views with the base class so they animate, appear or hide as the sheet
    // expands.
    private fun setUpAnimatedView() {
        clearViewAnimationWhenExpanded()
        val startMargin = requireContext().getDimensionPixel(R.dimen.drawer_departure_header_start_margin)
        val endMargin = requireContext().getDimensionPixel(R.dimen.drawer_departure_header_end_margin)
        getView()!!.findViewById<ConstraintLayout>(R.id.cl_header_description).also { view ->
            addMarginChangedViewWhenExpanded(view, startMargin, endMargin)
        }
        val titleBar = getView()!!.findViewById<ImageView>(R.id.iv_back)
        val blackDescription = getView()!!.findViewById<TextView>(R.id.tv_description_black)
        addShownViewsWhenExpanded(titleBar, blackDescription)
        val grayDescription = getView()!!.findViewById<TextView>(R.id.tv_description_gray)
        addHiddenViewsWhenExpanded(grayDescription)
    }

    internal fun adjustErrorViewHeight() {
        if (v_error_handling.isVisible) {
            // Uses the visible sheet height when the behavior provides it, otherwise the
            // half-expanded dimension, minus the title bar. Example: a 400 px sheet and a 56 px
            // bar give a minimum height of 344.
            val halfExpandedHeight = (bottomSheetStateController?.bottomHostBehavior?.viewHeightFromBottom
                ?: dpToPx(halfExpandedHeightResId ?: R.dimen.drawer_common_half_expanded_height).toInt()) - cl_title_bar.height
            // Clamped so that a title bar taller than the sheet never yields a negative height.
            v_error_handling.setMinHeight(halfExpandedHeight.coerceAtLeast(0))
        }
    }

    @SuppressLint("SetTextI18n")
    protected open fun displayHeaderContent() {
        val departurePoi = leg.departurePoi
        val arrivalPoi = leg.arrivalPoi
        val descriptionBlack = departurePoi.name + " " + requireContext().getString(R.string.general_to) + " " + arrivalPoi.name
        tv_description_black.text = descriptionBlack
        tv_description_gray.text = descriptionBlack
        // Passing the trip lets the header show live data once it is loaded; before that, the
        // value is null.
        co_detail_header.bind(DepartureDataHolder.fromLeg(leg, isTextBlackAndBold = true, trip = trip))
    }

    internal fun showStationSegmentList() {
        // A local copy so the nullable property is read only once.
        val transportTrip = trip
        departure_detail_view.bindData(
            DepartureTimelineView.DataHolder.fromVibeLeg(leg, stationSegments, transportTrip?.isCancelled == true || leg.isCancelled),
            isAccessibilityModeEnabled = transportTripVM.isAccessibilityModeEnabled
        )
        showOnTimeAdvise()
        // Runs after binding, so the station positions it asks for come from the new data.
        scrollToDepPoi()
    }

    internal fun populateServiceMessageSection() {
        val messages = trip?.serviceMessages
        // The section is hidden when there are no messages, or when every message concerns only an
        // elevator outage.
        if (messages.isNullOrEmpty() || messages.isOnlyAboutElevatorOutage()) {
            ll_service_messages.visibility = View.GONE
        } else {
            ll_service_messages.visibility = View.VISIBLE
            ll_service_messages.bindData(messages)
        }
        // Set on every call so that message taps reach onServiceMessageAction.
        ll_service_messages.setDelegate(this)
    }

    private fun scrollToDepPoi() {
        if (!scrolledToDeparture) {
            // The flag is set before posting, so a second call made before the post runs does not
            // queue another scroll.
            scrolledToDeparture = true
            nv_station_segment.also { scrollView ->
                scrollView?.post {
                    // add real size to dummy view before scroll:
                    val scrollHeight = scrollView.height
                    // The spacer takes the scroll view's full height, leaving room to scroll a
                    // stop near the end of the list up to the top.
                    dummy_view?.setLayoutParamHeight(scrollHeight)
                    dummy_view?.isInvisible = true
                    departure_detail_view?.requestTopPositionOfStation(
                        stationName = stationNameToScroll
                    ) {
                        val simpleTimelineViewTop = departure_detail_view?.top ?: 0
                        // Stop offset plus the timeline's top inside the scroll content, minus 10
                        // dp of breathing room. Example: 300 + 120 - 30 = 390 px.
                        val departureCellOffset = it + simpleTimelineViewTop - dpToPx(R.dimen.dp_10).toInt()
                        scrollView.smoothScrollTo(0, departureCellOffset)
                    }
                }
            }
        }
    }

    override fun onBottomSheetStateChanged(sheetState: Int) {
        super.onBottomSheetStateChanged(sheetState)
        getView()?.findViewById<LockableNestedScrollView>(R.id.nv_station_segment)?.let {
            // Inner scrolling is allowed only while fully expanded; in any other state, drags move
            // the sheet instead.
            it.setLocked(sheetState != BottomSheetBehavior.STATE_EXPANDED)
        }
        if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
            // The spacer becomes visible only once the sheet is expanded.
            getView()?.findViewById<View>(R.id.dummy_view)?.isInvisible = false
        }
    }

    override fun onBottomSheetSlide(offSet: Float) {
        super.onBottomSheetSlide(offSet)
        // Keeps the error view's minimum height in step with the sheet height while the sheet
        // moves.
        adjustErrorViewHeight()
    }

    private val depStationName: String
        get() = leg.departurePoi.name

    private val tripId: String
        get() = arguments?.getString(KEY_TRIP_ID) ?: leg.getTripId()

    override fun onServiceMessageAction(message: VibeServiceMessage) {
        // Only liveticker messages trigger an action; other categories are ignored.
        if (message.category == VibeServiceMessageCategory.LIVETICKER) {
            // Track the `opened_liveticker` event
            Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                "opened_liveticker",
                values = mapOf("entry_point" to "detail_view", "ticker_id" to message.extId)
            )
            // Do open liveticker screen
            navigator.startActivity(LivetickerActivity::class.java, (LivetickerActivity.Companion as LivetickerActivity.Companion).getScreenBundle(message.url?.toString()))
        }
    }

    companion object {

        const val KEY_LEG = "KEY_LEG"
        const val KEY_TRIP_ID = "KEY_TRIP_ID"

        fun newArguments(vibeLeg: VibeLeg, tripId: String?) = Bundle().apply {
            putParcelable(KEY_LEG, vibeLeg)
            // The key is left out when the id is null, so the tripId getter falls back to the leg.
            if (tripId != null) {
                putString(KEY_TRIP_ID, tripId)
            }
        }
    }
}
