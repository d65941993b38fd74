/*
 * Shows the detail of one departure from a station board inside a bottom sheet: the station and
 * departure arrive as JSON strings in the fragment arguments, are parsed in onAttach, and drive
 * the header and the trip request. The view model's transportTripData result is rendered into a
 * timeline, a service-message list and a header, and the success path broadcasts the trip to other
 * listeners. The refresh flag started in onViewCreated re-runs the header and the fetch. Scroll
 * position and bottom-sheet state together decide whether the top-bar shadow, the fake-station
 * overlay and the spacer view are visible.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.jp.extensions.setStationTitle
import com.cyletec.jp.views.EmptyResultException
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.model.domain.journey.VibeTransportTrip
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.viewmodels.TransportTripViewModel
import com.cyletec.sojotravel.extensions.vibesdk.getAlpha
import com.cyletec.sojotravel.extensions.vibesdk.isCancelled
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.setLayoutParamHeight
import com.cyletec.utils.extensions.vibesdk.getSortByCategory
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_departure_detail.*
import kotlin.math.max
import kotlin.math.min

class DepartureDetailFragment : BottomBaseFragment(), ServiceMessagesView.Delegate {

    /**
     * Created on first access with the factory supplied by the base class, so the first use must
     * come after that factory is available.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, factory).get(
            TransportTripViewModel::class.java
        )
    }

    /**
     * Scroll distance in pixels over which the top-bar shadow fades from transparent to opaque.
     */
    private val shadowHeight: Float = dpToPx(R.dimen.dp_6)

    private lateinit var departure: Departure
    private lateinit var stationDepartureObj: StationDeparture
    private lateinit var station: Stop
    private var transportTrip: VibeTransportTrip? = null
    /**
     * Becomes true after the first automatic scroll to the selected station, so that scroll runs
     * only once per fragment instance.
     */
    private var scrolledToDeparture: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Both arguments must be present, as newArgument writes them; otherwise the lateinit
        // fields stay unset. Malformed JSON is turned into a NullPointerException, so attaching
        // fails instead of continuing with a partial departure.
        arguments?.getString(KEY_DEPARTURE, null)?.let { departureInString ->
            stationDepartureObj = try {
                Gson().fromJson<StationDeparture>(departureInString,
                    object : TypeToken<StationDeparture>() {}.type
                )
            } catch (e: JsonParseException) {
                null
            } ?: throw NullPointerException()
            // Cached because the header, the fetch and the timeline all read this departure.
            departure = stationDepartureObj.getDeparture()
        }

        arguments?.getString(KEY_STATION, null)?.let { stationInString ->
            station = try {
                Gson().fromJson<Stop>(stationInString,
                    object : TypeToken<Stop>() {}.type
                )
            } catch (e: JsonParseException) {
                null
            } ?: throw NullPointerException()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_departure_detail, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initHeader()

        v_error_handling.handledErrors = ErrorHandlingView.handledErrorOfDepartureView()
        v_error_handling.errorHandleCallback = {
            fetchTransportTrip()
        }

        // Example: with shadowHeight at 18 px, an offset of 9 px gives alpha 0.5, and any offset
        // of 18 px or more gives 1. The clamp keeps the value within 0 to 1.
        nv_departure_detail.setOnScrollChangeListener { scrollView: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            //make shadow top bar according scrolling state
            val alpha = min(1f, max(0f, scrollView.computeVerticalScrollOffset() / shadowHeight))
            // Setting alpha only when it changes avoids redundant invalidations on every scroll
            // event.
            if (v_top_bar_shadow.alpha != alpha) {
                v_top_bar_shadow.alpha = alpha
            }
        }

        fetchTransportTrip()

        // Starts the periodic task whose refreshUIFlag updates are handled in
        // onObserverVMNotification.
        viewModel.startRefreshingTask()
        Analytics.trackScreen("departure_board_detail")
    }

    override fun onBackPressed(): Boolean? {
        Analytics.trackScreen("departure_board")
        return super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        departure_detail_view.invalidateData()
    }

    override fun onDetach() {
        super.onDetach()

        // Pairs with the "ShowDeparture" broadcast sent on each successful load, so listeners can
        // drop what they showed for this departure.
        dispatchPopDepartureDetailFragment()
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        viewModel.transportTripData.observe(viewLifecycleOwner) { result ->
            pb_loading.visibility = if (result is ApiResult.Loading) View.VISIBLE
            else View.GONE

            // Loading clears any earlier error so the error view does not stay visible during a
            // retry.
            when (result) {
                is ApiResult.Loading -> {
                    v_error_handling.errorType = null
                }
                is ApiResult.Success -> {
                    // Stored before displayHeaderInfo runs below, so the header is built with the
                    // loaded trip and not the earlier value.
                    transportTrip = result.data.trip
                    when {
                        // A trip with no stops and no service messages is treated as an empty
                        // result. The broadcast and timeline binding below still run in that case.
                        result.data.trip.stopList.isEmpty() && result.data.trip.serviceMessages.isEmpty() -> {
                            showError(EmptyResultException())
                        }
                        else -> {
                            nv_departure_detail.visibility = View.VISIBLE
                            onReceivedServiceMessages(result.data.trip.serviceMessages)
                        }
                    }
                    LocalBroadcastCenter.broadcast("ShowDeparture", Payload(Pair(stationDepartureObj, result.data.trip)))
                    departure_detail_view.bindData(
                        DepartureTimelineView.DataHolder.fromDeparture(departure, station.name, result.data.segments,
                            result.data.trip.isCancelled || departure.isCancelled()),
                        viewModel.isAccessibilityModeEnabled
                    )
                    // Runs after bindData so the timeline can report the station's position.
                    firstFocusToSelectedPoi()

                    displayHeaderInfo()

                }
                is ApiResult.Error -> {
                    showError(result.exception)
                }
            }
        }

        // Each refresh tick redraws the header and requests the trip again, which passes through
        // Loading and then Success or Error in the observer above.
        viewModel.refreshUIFlag.observe(viewLifecycleOwner) {
            displayHeaderInfo()
            fetchTransportTrip()
        }
    }

    override fun setupBottomBehavior(sheetBehavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(sheetBehavior)
        // An expanded offset of 0 lets the sheet reach the top of its parent.
        sheetBehavior?.setExpandedOffset(0)
        sheetBehavior?.setPeekHeight(dpToPx(R.dimen.drawer_large_peek_height).toInt())
    }

    override fun onBottomSheetStateChanged(state: Int) {
        // Before the first automatic scroll, the fake-station overlay always shows. Afterwards it
        // shows only when the sheet is not expanded and the content is scrolled down.
        val isNotExpandState = if (scrolledToDeparture) {
            state != BottomSheetBehavior.STATE_EXPANDED && nv_departure_detail.scrollY > 0
        } else {
            true
        }
        nv_fake_stations.visibility = if (isNotExpandState) View.VISIBLE else View.GONE
        dummy_view.visibility = if (state == BottomSheetBehavior.STATE_EXPANDED) View.GONE else View.VISIBLE
    }

    override fun onBottomSheetSlide(slideOffset: Float) {
        super.onBottomSheetSlide(slideOffset)
        // The space available to the error view depends on the sheet position, so it is recomputed
        // on every slide.
        adjustErrorViewHeight()
    }

    private fun initHeader() {
        displayHeaderInfo()

        iv_back.setOnClickListener {
            activity?.onBackPressed()
        }

        val expandedMarginTop = tv_station_name.context.getDimensionPixel(R.dimen.dp_20)
        val collapsedMarginTop = tv_station_name.context.getDimensionPixel(R.dimen.dp_60)
        // The drag handle hides and the back button shows when the sheet expands. The station
        // title's top margin moves between the two dimensions, and its title is set again when
        // that change happens.
        addHiddenViewsWhenExpanded(*arrayOf(view_drag))
        addMarginChangedViewWhenExpanded(tv_station_name, expandedMarginTop, collapsedMarginTop) {
            tv_station_name.setStationTitle(station.getName() to station.getAccessibility(), viewModel.isAccessibilityModeEnabled, false, true)
        }
        addShownViewsWhenExpanded(*arrayOf(iv_back))
    }

    private fun displayHeaderInfo() {
        tv_station_name.setStationTitle(station.getName() to station.getAccessibility(), viewModel.isAccessibilityModeEnabled, false, true)
        // The title is dimmed using the alpha that the departure provides.
        tv_station_name.alpha = departure.getAlpha()
        dov_departure_detail_header.bind(DepartureDataHolder.fromDeparture(stationDepartureObj, transportTrip, true))
    }

    private fun showError(exception: Throwable) {
        v_error_handling.handleException(exception)
        nv_departure_detail.visibility = View.GONE
        adjustErrorViewHeight()
    }

    private fun adjustErrorViewHeight() {
        if (v_error_handling.visibility == View.VISIBLE) {
            val bottomHostBehavior = bottomSheetStateController?.bottomHostBehavior
            val viewHeightFromRoot = bottomHostBehavior?.getViewHeightFromBottom() ?: 0
            // The error view fills the sheet's visible height below the title bar. For example,
            // 800 px from the bottom with a 120 px title bar gives a minimum of 680 px, and the
            // result is never negative.
            v_error_handling.setMinHeight(max(0, viewHeightFromRoot - cl_title_bar.height))
        }
    }

    private fun fetchTransportTrip() {
        // If the departure has no trip reference attribute, no request is made and the view keeps
        // its current state.
        getTransportTripId(departure)?.let {
            viewModel.getTransportTrip(it, station.getName())
        }
    }

    private fun firstFocusToSelectedPoi() {
        if (scrolledToDeparture.not()) {
            scrolledToDeparture = true

            nv_departure_detail?.let {
                dummy_view?.let { dummy ->
                    dummy.setLayoutParamHeight(it.height)
                }
                // Posting defers the lookup until after the pending layout, so the timeline can
                // report station positions.
                it.post {
                    departure_detail_view?.requestTopPositionOfStation(station.getName()) { y ->
                        val toHeight = max(0, y - dpToPx(R.dimen.dp_25).toInt())
                        it.smoothScrollTo(0, toHeight)
                        // Uses the same rule as onBottomSheetStateChanged, but based on the target
                        // scroll rather than the current one.
                        nv_fake_stations.visibility = if (bottomSheetState != BottomSheetBehavior.STATE_EXPANDED && toHeight > 0) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    private fun dispatchPopDepartureDetailFragment() {
        LocalBroadcastCenter.broadcast("HideDeparture")
    }

    private fun getTransportTripId(departure: Departure): String? {
        return departure.getAttributes().get("HAFAS_JOURNEY_DETAIL_REF_RESPONSE")
    }

    private fun onReceivedServiceMessages(serviceMessages: List<VibeServiceMessage>?) {
        // Uses the trip's messages when there are any. Otherwise it falls back to the departure's
        // own transit-detail messages, and to an empty list if those are absent.
        val departureServiceMessage =
            if (serviceMessages.isNullOrEmpty()) departure.getTransitDetails()?.getServiceMessages().orEmpty()
            else serviceMessages

        ll_service_information.delegate = this
        ll_service_information.bindData(departureServiceMessage.getSortByCategory())
    }

    override fun onServiceMessageAction(message: VibeServiceMessage) {
        // Only live-ticker messages react to the action. For other categories the call does
        // nothing.
        if (message.getCategory() == VibeServiceMessageCategory.LIVETICKER) {
            //Analytics
            val attrs = mutableMapOf("entry_point" to "detail_view")
            attrs["ticker_id"] = message.getExtId()
            Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("opened_liveticker", values = attrs)

            val url = message.getUrl()?.toString()
            // Passes the message URL as a string, which is null when the message has no URL.
            navigator.startActivity(LivetickerActivity::class.java, (LivetickerActivity.Companion as LivetickerActivity.Companion).getScreenBundle(url))
        }
    }

    companion object {

        private const val KEY_DEPARTURE = "departure key"
        private const val KEY_STATION = "station key"

        /**
         * Builds the argument bundle that onAttach expects. Both objects are stored as JSON
         * strings under the keys above and parsed back with Gson.
         */
        fun newArgument(station: Stop, departure: StationDeparture): Bundle {
            val bundle = Bundle()

            bundle.putString(KEY_DEPARTURE, Gson().toJson(departure))
            bundle.putString(KEY_STATION, Gson().toJson(station))

            return bundle
        }
    }
}
