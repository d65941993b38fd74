/*
 * Shows the journey search results for an origin, destination and optional via point that arrive
 * as JSON in the fragment arguments, and hands them to the injected view model. LiveData observers
 * then fill one adapter with public transit journeys, private transit items, loading-more rows,
 * errors, a permission banner and an inter-modal nudge. A scroll listener pages the list forward
 * or backward through the view model. Tapping the nudge swaps the adapter's items for the
 * inter-modal list; back or the cached public items restore the normal list. Injection in onAttach
 * must happen before onViewCreated, which uses the view model.
 */
package com.cyletec.jp.ui.results

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseFragment
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.getPermissionState
import com.cyletec.core.common.extensions.sdk.firstPrivateTransitLeg
import com.cyletec.core.common.extensions.sdk.isInterModalJourney
import com.cyletec.core.common.extensions.sdk.isSameJourneyByTransitLeg
import com.cyletec.core.data.config.isSmrtFlavor
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.FromScreen
import com.cyletec.core.data.model.JourneyDisruptionType
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.data.usecase.BannerItemUseCase
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.R
import com.cyletec.jp.data.model.InterModalDataHolder
import com.cyletec.jp.data.model.JourneyListItem
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.data.model.TimeFilter
import com.cyletec.jp.extensions.getInterModalNudgeTitle
import com.cyletec.jp.getJPComponent
import com.cyletec.jp.ui.results.journeys.OnJourneyResultsCallback
import com.cyletec.jp.ui.results.journeys.list.ListJourneyAdapter
import com.cyletec.jp.ui.results.journeys.list.ListJourneyAdapterImpl
import com.cyletec.jp.ui.results.journeys.list.ListJourneyScrollListener
import com.cyletec.jp.ui.results.journeys.list.adapter.BaseJourneysAdapter
import com.cyletec.jp.views.ErrorDisplayText
import com.cyletec.jp.views.ErrorType
import com.cyletec.utils.extensions.common.callPhone
import com.cyletec.utils.extensions.common.findFragmentCallback
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.roundUpAndToMinute
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.gson.Gson
import javax.inject.Inject
import kotlin.math.min
import kotlinx.android.synthetic.main.fragment_journey_results.*

class JourneyResultsFragment : BaseFragment(),
    ListJourneyAdapter.ListCallback {

    // Last public-transit items from allJourneyItems. They are kept because the adapter's items
    // are replaced while the inter-modal list is shown. Null until the first emission, and then
    // orEmpty restores an empty list.
    private var publicJourneysCached: List<ListItem>? = null

    // Both flags read the same argument. The safe cast gives null when it is missing, so the flag
    // is false, just as for the FROM_OTHERS default that newArgument writes.
    private val isFromHome: Boolean by lazy {
        (arguments?.getSerializable(KEY_IS_FROM_NAVIGATE_SOURCE) as? JourneyResultNavigateSources) == JourneyResultNavigateSources.FROM_HOME
    }

    private val isFromDroppedIn: Boolean by lazy {
        (arguments?.getSerializable(KEY_IS_FROM_NAVIGATE_SOURCE) as? JourneyResultNavigateSources) == JourneyResultNavigateSources.FROM_DROPPED_IN
    }

    // Built with this fragment as its ListCallback, so item clicks, retry and
    // originalFirstItemIndex come back here.
    private val journeyAdapter = ListJourneyAdapterImpl(this)

    // Paging passes 1 (forward) or -1 (backward) to the view model. Forward paging is off while
    // private transit or the inter-modal list is shown; backward paging is off only for the
    // inter-modal list.
    private val scrollListener = object : ListJourneyScrollListener() {
        override fun isLoadMoreForwardEnable() =
            !journeyAdapter.isShowPrivateTransit && !isShowingInterModalList

        override fun isLoadMoreBackwardEnable() = !isShowingInterModalList

        override fun onLoadMoreForward() {
            viewModel.onLoadMoreJourneys(1)
        }

        override fun onLoadMoreBackward() {
            viewModel.onLoadMoreJourneys(-1)
        }

        override fun onTopItemChanged(position: Int) {
        }

        // Pixel size of dp_4, resolved lazily on the first scroll because it needs the view's
        // resources. Zero means not yet resolved.
        private var shadowHeight = 0
        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
            if (shadowHeight == 0) {
                shadowHeight = view.resources.getDimensionPixelSize(R.dimen.dp_4)
            }
            // Shadow fades in with the scroll offset and is capped at 1. With shadowHeight 8 px,
            // offset 0 gives 0, offset 4 gives 0.5, and offset 20 gives 1.
            view_header_shadow.alpha = min(
                view.computeVerticalScrollOffset().toFloat() / shadowHeight,
                1.0f
            )
        }
    }

    // Read from the adapter on every access, so paging, back handling and caching all follow
    // whichever list the adapter currently holds.
    private val isShowingInterModalList: Boolean
        get() = journeyAdapter.isShowingInterModalJourney()

    @Inject
    lateinit var viewModel: JourneyResultsViewModel

    @Inject
    lateinit var bannerItemUseCase: BannerItemUseCase

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getJPComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_journey_results, container, false)

    // initView runs before the observers, so the view model has the search and the adapter and
    // listeners are bound before any LiveData value is delivered.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observerLiveData()
        Analytics.trackScreen("search_results")
    }

    // While the inter-modal list is shown, back restores the public list and consumes the event;
    // otherwise the base class decides.
    override fun onBackPressed(): Boolean? {
        return when {
            isShowingInterModalList -> {
                backFromInterModalJourneyListView()
                return true
            }
            else -> super.onBackPressed()
        }
    }

    override fun onDetach() {
        viewModel.onDetach()
        super.onDetach()
    }

    // Inter-modal journeys go to a separate host callback. If no host implements the callback, the
    // click is dropped.
    override fun onItemClicked(journey: ReplacementVibeJourney) {
        when {
            journey.journey.isInterModalJourney() -> getJourneyResultsCallback()?.onInterModalJourneyItemClicked(
                journey
            )
            else -> getJourneyResultsCallback()?.onJourneyItemClicked(journey)
        }
    }

    override fun onPrivateTransitJourneyItemClicked(privateTransitItem: PrivateTransitItem) {
        getJourneyResultsCallback()?.onPrivateTransitJourneyItemClicked(privateTransitItem, true)
    }

    // Rebuilds the banner on every resume from the last disruption value and the current
    // permission state. The disruption observer only stores the banner on the view model, so this
    // is where the adapter receives it. If no disruption value exists yet, the banner is left
    // unchanged.
    override fun onResume() {
        super.onResume()
        viewModel.disruptionTypeArrivalPair.value?.let { disruption ->
            val bannerItem = bannerItemUseCase.getBannerItem(
                activity?.getPermissionState(),
                disruption.first != JourneyDisruptionType.GOOD,
                disruption.second,
                FromScreen.JOURNEY_RESULT_FRAGMENT
            )
            journeyAdapter.updateBannerItem(bannerItem)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    // The adapter is cleared first so that old results do not sit beside the reloaded ones.
    override fun retryLoadJourney() {
        journeyAdapter.clear()
        viewModel.retryLoadJourney()
    }

    // Scans the adapter for the first JourneyListItem whose journey matches the view model's
    // original journey by transit legs. The non-local return leaves the getter with that index. If
    // a match is at position 3 the result is 3; with no target or no match the result is -1.
    override val originalFirstItemIndex: Int get() {
        return viewModel.originalFirstVibeJourney?.let { target ->
            journeyAdapter.totalItems.forEachIndexed { index, item ->
                if (item is JourneyListItem && item.journey.journey.isSameJourneyByTransitLeg(
                        target
                    )
                ) return index
            }
            return@let -1
        } ?: -1
    }

    // The host may not implement the callback, so every use is a safe call.
    private fun getJourneyResultsCallback(): OnJourneyResultsCallback? {
        return findFragmentCallback(OnJourneyResultsCallback::class.java)
    }

    // Reads the POIs that newArgument serialised. The via point is parsed only when its key is
    // present, so a search without one passes null.
    private fun initView() {
        val fromPoiString = arguments?.getString(KEY_FROM_NAME).orEmpty()
        val toPoiString = arguments?.getString(KEY_TO_NAME).orEmpty()
        val viaPoiString = arguments?.getString(KEY_VIA_NAME)
        val timeFilter =
            arguments?.getSerializable(KEY_TIME_FILTER) as? TimeFilter

        val fromRequestPoi = Gson().fromJson(fromPoiString, RequestPoi::class.java)
        val toRequestPoi = Gson().fromJson(toPoiString, RequestPoi::class.java)
        val viaRequestPoi =
            viaPoiString?.let { Gson().fromJson(it, RequestPoi::class.java) }

        viewModel.onViewCreated(fromRequestPoi, toRequestPoi, viaRequestPoi, timeFilter)

        initJourneyList()
        initPrivateTransitView()
        initErrorHandling()
        initInterModalNudge()
    }

    private fun initInterModalNudge() {
        layout_inter_model_nudge.setThrottleClickListener {
            showInterModalJourneys()
        }
    }

    // The trace id view is shown only when canShowTraceId is true. After updateItems,
    // isShowingInterModalList comes from the adapter and drives paging and back handling.
    private fun showInterModalJourneys() {
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("tapped_intermodal_nudge_jlv")
        layout_inter_model_nudge.visibility = View.GONE
        tv_journey_trace.visibility = if (viewModel.canShowTraceId) View.VISIBLE else View.GONE
        journeyAdapter.updateItems(viewModel.getInterModalJourneyItems())
    }

    // The no-result text varies with the dropped-in source and is followed by a blank line and a
    // tip. NOT_FOUND offers modify search; the other two types offer retry.
    private fun initErrorHandling() {
        val description =
            getString(if (isFromDroppedIn) R.string.journey_error_no_result_sad_face else R.string.journey_error_no_result) +
                    "\n\n" +
                    getString(R.string.fastest_journey_screen_empty_screen_tip_change_departure_or_arrival_location)
        v_error_handling.handledErrors =
            mapOf(
                ErrorType.NOT_FOUND to ErrorDisplayText(
                    description,
                    getString(R.string.general_modify_search)
                ),
                ErrorType.NO_INTERNET to ErrorDisplayText(
                    getString(R.string.general_no_internet_connection),
                    getString(R.string.general_retry)
                ),
                ErrorType.UNKNOWN to ErrorDisplayText(
                    getString(R.string.generic_unknown_error),
                    getString(R.string.general_retry)
                )
            )

        // NOT_FOUND goes to the host's modify-search. Any other type reloads and clears the error
        // view at once, so it disappears while the reload runs.
        v_error_handling.errorHandleCallback = { errorType ->
            when (errorType) {
                ErrorType.NOT_FOUND -> getJourneyResultsCallback()?.onModifySearchClick()
                else -> {
                    viewModel.retryLoadJourney()
                    v_error_handling.errorType = null
                }
            }
        }
    }

    // Show-less toggles with true and the later header toggles with false. The
    // privateTransitJourneyVisible observer applies the resulting UI changes.
    private fun initPrivateTransitView() {
        tv_show_less.setOnClickListener {
            viewModel.togglePrivateTransitJourney(true)
        }

        journeyAdapter.setPrivateTransitJourneyCallback(object :
            BaseJourneysAdapter.PrivateTransitJourneyCallback {
            override fun onItemClicked(privateTransitItem: PrivateTransitItem) {
                // When isSmrtFlavor() is true, tapping a private transit item dials a fixed number
                // instead of opening the item.
                if (isSmrtFlavor()) {
                    context?.let { context ->
                        context.callPhone("+00 0000 0000")
                    }
                } else {
                    this@JourneyResultsFragment.onPrivateTransitJourneyItemClicked(
                        privateTransitItem
                    )
                }
            }

            override fun onLaterHeaderClicked() {
                viewModel.togglePrivateTransitJourney(false)
            }
        })
        journeyAdapter.setBaseJourneyCallback(object : BaseJourneysAdapter.BaseJourneyAdapterCallback {
            // Sent as a local broadcast with KEY_PERMISSION_BANNER_ACTION, so only receivers
            // registered in this process get it.
            override fun onBannerClick() {
                activity?.let {
                    LocalBroadcastManager.getInstance(it)
                        .sendBroadcast(Intent(KEY_PERMISSION_BANNER_ACTION))
                }
            }

            // Records the removal of the current app mode for this screen, then drops the banner
            // from the adapter.
            override fun onCloseBanner() {
                bannerItemUseCase.onRemoveAppModeFromSupportedList(
                    AppModeStatus.appMode,
                    FromScreen.JOURNEY_RESULT_FRAGMENT
                )
                journeyAdapter.updateBannerItem(null)
            }

        })
        tv_show_private_transit.setText(R.string.mobility_drawer_private_transit_header_less)
        tv_show_private_transit.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, 0, R.drawable.icon_arrow_up
        )
    }

    // The planner flag is set on the adapter before it is attached. The paging listener is added
    // only for the old planner, but bindingView is set in both cases.
    private fun initJourneyList() {
        rv_list_journey.layoutManager = LinearLayoutManager(context)
        journeyAdapter.isNewJourneyPlanner = viewModel.isNewJourneyPlanner()
        rv_list_journey.adapter = journeyAdapter
        if (!viewModel.isNewJourneyPlanner()) {
            rv_list_journey.addOnScrollListener(scrollListener)
        }
        scrollListener.bindingView = rv_list_journey
    }

    @Suppress("ComplexMethod")
    private fun observerLiveData() {
        // viewData.second holds the private transit items; a non-empty list turns private mode on.
        // The adapter count is captured before updating so that growth can be detected. While the
        // inter-modal list is shown, items are only cached.
        viewModel.allJourneyItems.observe(viewLifecycleOwner, Observer { viewData ->
            val firstJourneyItemPosition = viewData.second
            if (firstJourneyItemPosition.isNotEmpty()) {
                journeyAdapter.isShowPrivateTransit = true
                journeyAdapter.setPrivateTransitList(firstJourneyItemPosition)
            }
            val applyPostChanges = journeyAdapter.journeyListItemCount

            publicJourneysCached = viewData.first
            if (!isShowingInterModalList) {
                journeyAdapter.updatePublicTransitJourneys(viewData.first)
                // When new journeys arrived but still fit without scrolling, the next page is
                // requested at once. For example, 3 items growing to 5 on a tall screen triggers a
                // forward load. This repeats on each emission until the list scrolls or stops
                // growing.
                if (!journeyAdapter.isShowPrivateTransit && journeyAdapter.journeyListItemCount > applyPostChanges &&
                    !scrollListener.canScrollVertical()
                ) {
                    scrollListener.onLoadMoreForward()
                }
            }
            updateGiftNudge()
        })

        // A null pair means no error, so the error view is cleared.
        viewModel.mmrErrorPair.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                handleError(it.first, it.second)
            } else {
                v_error_handling.errorType = null
            }
        })

        // Null values are ignored. When visible, the background is tinted, show-less is hidden and
        // the later header is scrolled into view. When hidden, the background turns white,
        // show-less appears, a forward page is requested if fewer than 7 journeys remain, and the
        // list scrolls to its end.
        viewModel.privateTransitJourneyVisible.observe(viewLifecycleOwner, Observer { visible ->
            visible ?: return@Observer
            val bgColor =
                if (visible) {
                    R.color.predict_intent_private_item
                } else {
                    R.color.colorWhite
                }
            v_content_background.setBackgroundColor(bgColor.getColorResource())
            journeyAdapter.setPrivateTransitListVisible(visible)
            tv_show_less.visibility = (!visible).toVisibility()

            if (visible) {
                scrollLaterHeaderToCenter()
            } else {
                if (journeyAdapter.journeyItemCount() < MIN_JOURNEY_WITHOUT_PRIVATE_TRANSIT) {
                    viewModel.onLoadMoreJourneys(1)
                }
                scrollListJourneyToBottom()
            }
        })

        viewModel.buttonLessClickable.observe(viewLifecycleOwner, Observer { clickable ->
            clickable ?: return@Observer
            tv_show_less.isClickable = clickable
        })

        // NONE removes the loading row; any other state shows it for that direction.
        viewModel.loadingMoreState.observe(viewLifecycleOwner, Observer { state ->
            if (state == ListJourneyAdapter.LoadingMoreState.NONE) {
                journeyAdapter.dismissLoadingMore()
            } else {
                journeyAdapter.showLoadingMore(state)
            }
        })

        // The banner is only stored on the view model here; onResume pushes it into the adapter.
        viewModel.disruptionTypeArrivalPair.observe(viewLifecycleOwner, Observer { disruption ->
            val bannerItem = bannerItemUseCase.getBannerItem(
                activity?.getPermissionState(),
                disruption.first != JourneyDisruptionType.GOOD,
                disruption.second,
                FromScreen.JOURNEY_RESULT_FRAGMENT
            )
            viewModel.bannerItem = bannerItem
        })

        viewModel.interModalJourneyData.observe(viewLifecycleOwner, Observer { dataHolder ->
            bindInterModalNudge(dataHolder)
        })
    }

    // The nudge is hidden when there is no recommended journey. Otherwise the subtitle is the
    // saving text plus ", " (when a saving exists) followed by the price text.
    private fun bindInterModalNudge(dataHolder: InterModalDataHolder) {
        val recommendedJourney = dataHolder.recommendedJourney
        if (recommendedJourney == null) {
            layout_inter_model_nudge.visibility = View.GONE
            return
        }
        layout_inter_model_nudge.visibility = View.VISIBLE
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("displayed_intermodal_nudge_jlv")
        tv_journey_trace.text = recommendedJourney.attributes["TRACE_ID"]
        tv_inter_model_title.text = recommendedJourney.getInterModalNudgeTitle()
        tv_inter_model_sub_title.text = buildString {
            // The saving is divided by 1000 before rounding to minutes, so 150000 becomes 150
            // before roundUpAndToMinute.
            dataHolder.savingDuration?.let { savingDuration ->
                append(
                    getString(
                        R.string.inter_modal_jp_nudge_saving_duration,
                        (savingDuration.toLong() / 1000).roundUpAndToMinute().toString()
                    )
                )
                append(", ")
            }
            // The currency comes from the first private transit leg's pricing and is null when
            // there is none. The amount is the holder's nudge price, shown with no decimals.
            val pricing = recommendedJourney.firstPrivateTransitLeg?.sharedMobilityDetails?.pricing
            val price = PriceFormatting.exactPriceToString(
                currency = pricing?.currency,
                estimatedPrice = dataHolder.priceForNudge.toDouble(),
                fractionDigits = 0
            )
            append(
                getString(
                    R.string.inter_modal_jp_nudge_price,
                    price
                )
            )
        }
    }

    // Undoes showInterModalJourneys: the nudge is shown again, the trace id is hidden, and the
    // cached public journeys go back into the adapter.
    private fun backFromInterModalJourneyListView() {
        layout_inter_model_nudge.apply {
            visibility = View.VISIBLE
        }
        tv_journey_trace.visibility = View.GONE
        journeyAdapter.updatePublicTransitJourneys(publicJourneysCached.orEmpty())
    }

    // The scroll is posted 100 ms later so it runs after the adapter's visibility change. With the
    // header at position 5, the list scrolls to position 7.
    private fun scrollLaterHeaderToCenter() {
        val headerPosition = journeyAdapter.getLaterHeaderPosition()
        rv_list_journey.postDelayed({
            rv_list_journey.smoothScrollToPosition(headerPosition + 2)
        }, 100)
    }

    // An empty list is not scrolled; with 10 items the target is position 9.
    private fun scrollListJourneyToBottom() {
        val size = journeyAdapter.itemCount
        if (size > 0) {
            rv_list_journey.postDelayed({
                rv_list_journey.smoothScrollToPosition(size - 1)
            }, 100)
        }
    }

    // When journeys are already listed, the error becomes an inline load-more retry row. The
    // full-page error view is used only when there are none.
    private fun handleError(throwable: Exception, isLoadMoreError: Boolean) {
        if (journeyAdapter.hasJourneyItem()) {
            handleLoadMoreError(isLoadMoreError)
        } else {
            v_error_handling.handleException(throwable)
        }
    }

    // A non-load-more error shows a backward retry row. A load-more error shows a forward retry
    // row only while private transit is hidden; otherwise the loading row is just dismissed.
    private fun handleLoadMoreError(isLoadMoreError: Boolean) {
        journeyAdapter.dismissLoadingMore()
        val loadingMoreState = when {
            !isLoadMoreError -> ListJourneyAdapter.LoadingMoreState.BACKWARD
            !journeyAdapter.isShowPrivateTransit -> ListJourneyAdapter.LoadingMoreState.FORWARD
            else -> return
        }
        journeyAdapter.showLoadingMore(
            state = loadingMoreState,
            isLoading = false
        )
    }

    // Clears the old results before the view model reloads with the new filter, and hides
    // show-less.
    fun onTimeFilterReceived(timeFilter: TimeFilter) {
        journeyAdapter.clear()
        viewModel.onTimeFilterReceived(timeFilter)
        tv_show_less.visibility = View.GONE
    }

    // Re-evaluated after every journey-list emission, so the gift nudge follows the current
    // results.
    private fun updateGiftNudge() {
        val giftNudgeData = viewModel.getGiftNudgeData()
        if (giftNudgeData != null) {
            view_journey_result_gift_nudge.visibility = View.VISIBLE
            view_journey_result_gift_nudge.bind(giftNudgeData)
        } else {
            view_journey_result_gift_nudge.visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_PREVIOUS_HEADER_HEIGHT = "KEY_PREVIOUS_HEADER_HEIGHT"
        const val KEY_FROM_NAME = "KEY_FROM_NAME"
        const val KEY_TO_NAME = "KEY_TO_NAME"
        const val KEY_VIA_NAME = "KEY_VIA_NAME"
        const val NUM_ITEM_PRIVATE_ON_INIT = 2
        const val KEY_PERMISSION_BANNER_ACTION = "KEY_PERMISSION_BANNER_ACTION"
        const val KEY_TIME_FILTER = "KEY_TIME_FILTER"
        private const val KEY_IS_FROM_NAVIGATE_SOURCE = "KEY_IS_FROM_NAVIGATE_SOURCE"

        private const val MIN_JOURNEY_WITHOUT_PRIVATE_TRANSIT = 7

        /**
         * The POIs are stored as Gson JSON and read back in initView. The via point and filter are
         * written only when non-null, so initView finds them absent. The navigate source is always
         * written.
         */
        @SuppressWarnings("LongParameterList")
        fun newArgument(
            from: RequestPoi,
            to: RequestPoi,
            poi: RequestPoi? = null,
            filter: TimeFilter? = null,
            previousHeaderHeight: Int = 0,
            fromNavigateSource: JourneyResultNavigateSources = JourneyResultNavigateSources.FROM_OTHERS
        ) =
            Bundle().apply {
                putString(KEY_FROM_NAME, Gson().toJson(from))
                putString(KEY_TO_NAME, Gson().toJson(to))
                if (poi != null) {
                    putString(KEY_VIA_NAME, Gson().toJson(poi))
                }
                if (filter != null) {
                    putSerializable(KEY_TIME_FILTER, filter)
                }
                putInt(KEY_PREVIOUS_HEADER_HEIGHT, previousHeaderHeight)
                putSerializable(KEY_IS_FROM_NAVIGATE_SOURCE, fromNavigateSource)
            }
    }
}
