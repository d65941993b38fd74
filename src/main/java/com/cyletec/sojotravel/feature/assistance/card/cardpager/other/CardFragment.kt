/*
 * Shows one assistance card in a pager: a description of the card's leg, its current departure and
 * a list of upcoming departures for that leg. The CardDataModel is passed in the arguments and
 * read in onAttach. onViewCreated wires the click handlers and asks CardViewModel for departures.
 * The observed results then choose a high- or low-frequency layout, register which views change
 * when the bottom sheet expands, and fill the list adapter. Bottom-sheet callbacks keep the error
 * view's height and the list scroll in step. The pager starts and stops refreshing through
 * onCardPresent and onCardHidden.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager.other

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.assistance.models.CardDataItem
import com.cyletec.core.common.extensions.sdk.liveFrequenciesText
import com.cyletec.core.common.extensions.sdk.isInThePast
import com.cyletec.jp.views.EmptyResultException
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureLegWrapper
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardPageAdapter
import com.cyletec.sojotravel.feature.now.bottom.departure.BaseUpcomingDepartureFragment
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.extensions.common.setLayoutParamHeight
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.vibesdk.getMotName
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.fragment_card.*
import kotlin.math.max

/**
 * The card's leg is nextLeg when present and currentLeg otherwise. Every fetch, description and
 * click broadcast is based on that leg.
 */
class CardFragment : BaseUpcomingDepartureFragment(), AssistanceDepartureListAdapter.Delegate,
    CardPageAdapter.CardPagerFragment {

    companion object {
        private const val KEY_DATA = "Data"

        /**
         * The model goes into the arguments under KEY_DATA and is cast back in onAttach. A
         * CardFragment created without these arguments fails that cast.
         */
        fun newInstance(data: CardDataModel): CardFragment {
            return CardFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_DATA, data)
                }
            }
        }

        /**
         * Broadcast through LocalBroadcastCenter with a Pair payload: first the clicked leg, then
         * the card's own leg.
         */
        const val ACTION_CLICK_ON_DEPARTURE = "CardFragment.ClickOnDeparture"
    }

    /**
     * Lazy, so the ViewModel is only built through the inherited factory on first use, which is
     * after attach.
     */
    private val viewModel: CardViewModel by lazy {
        ViewModelProvider(this, factory)[CardViewModel::class.java]
    }
    private val departureListAdapter: AssistanceDepartureListAdapter = AssistanceDepartureListAdapter()

    override fun getDepartureListAdapter(): AssistanceDepartureListAdapter = departureListAdapter

    private lateinit var model: CardDataModel
    /**
     * Set from outside, and 0 until then. adjustErrorViewHeight subtracts the title bar height
     * from it, so while it is 0 the error view height is clamped to 0.
     */
    var cardHeight = 0

    private val expandedHeaderBackground by lazy {
        ColorDrawable(getColorResource(R.color.colorWildSand))
    }
    private val defaultHeaderBackground by lazy {
        getDrawableCompat(R.drawable.bg_drawer_here_now_header)
    }

    /**
     * Null until a frequency layout has been set up. On an empty result it keeps the current
     * layout instead of switching to the type reported in the data.
     */
    private var currentType: CardType? = null

    override val cardDataItem: CardDataItem
        get() = model.data

    /**
     * Fills the space under the title bar, and only while the error view is visible. Example:
     * cardHeight 600 and a title bar of 120 give 480, while a title bar taller than the card gives
     * 0.
     */
    private fun adjustErrorViewHeight() {
        if (v_error_handling.visibility == View.VISIBLE) {
            val adjustedErrorHeight =
                cardHeight - cl_title_bar.height
            v_error_handling.setLayoutParamHeight(max(adjustedErrorHeight, 0))
        }
    }

    private fun getLegToUse(): VibeLeg? = cardDataItem.nextLeg ?: cardDataItem.currentLeg

    private fun initViewEvents() {
        iv_back.setThrottleClickListener {
            activity?.onBackPressed()
        }

        // Tapping the current departure passes the card's leg itself, so both elements of the
        // broadcast pair are the same leg.
        cl_current_departure.setThrottleClickListener {
            getLegToUse()?.let {
                onDepartureItemClickedInternal(it)
            }
        }

        // Retrying from the error view goes through onCardPresent, so it refetches with
        // autoRefresh.
        v_error_handling.handledErrors = ErrorHandlingView.handledErrorOfDepartureView()
        v_error_handling.errorHandleCallback = {
            onCardPresent()
        }
    }

    /**
     * Nothing is broadcast when the card has no leg, even if a leg was clicked.
     */
    private fun onDepartureItemClickedInternal(leg: VibeLeg) {
        getLegToUse()?.let { dependentLeg ->
            LocalBroadcastCenter.broadcast(
                ACTION_CLICK_ON_DEPARTURE,
                Payload(Pair(leg, dependentLeg))
            )
        }
    }

    /**
     * Builds the adapter rows: earlier departures, then a section marker only if later ones exist,
     * then the later ones. Example: 2 earlier and 3 later give [E1, E2, LaterArrivalSection, L1,
     * L2, L3]. With 0 later there is no marker.
     */
    private fun processLegData(
            earlierDepartures: List<VibeLeg>,
            laterDepartures: List<VibeLeg>): List<Any> {

        val wrappedEarlierDepartures = earlierDepartures.map { UpcomingDepartureLegWrapper(it) }
        val wrappedLaterDepartures = laterDepartures.map { UpcomingDepartureLegWrapper(it) }
        val aggregatedData = mutableListOf<Any>()
        aggregatedData.addAll(wrappedEarlierDepartures)
        if (wrappedLaterDepartures.isNotEmpty()) {
            aggregatedData.add(AssistanceDepartureListAdapter.LaterArrivalSection)
        }
        aggregatedData.addAll(wrappedLaterDepartures)
        return aggregatedData
    }

    private fun setUpLiveFrequenciesSection(journeys: List<VibeJourney>) {
        tv_live_high_frequency.text =
            journeys.liveFrequenciesText

        // Only moves the sheet to expanded when it isn't there already. With no state controller
        // the tap does nothing.
        ll_live_frequencies_section.setOnClickListener {
            if (bottomSheetStateController?.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetStateController?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * showError calls this without journeys, so the high-frequency text is then built from an
     * empty list.
     */
    private fun setUpViewByJourneyFrequency(
            isJourneyHighFrequency: Boolean,
            journeys: List<VibeJourney> = emptyList()) {

        if (!isJourneyHighFrequency) {
            setUpViewForLowFrequency()
            if (tv_more_departure.visibility != View.VISIBLE) {
                tv_more_departure.visibility = View.VISIBLE
            }
        } else {
            if (ll_live_frequencies_section.visibility != View.VISIBLE) {
                ll_live_frequencies_section.visibility = View.VISIBLE
            }
            setUpViewForHighFrequency(journeys)
        }
    }

    /**
     * Runs on every non-empty result and from showError, so the clear call comes first and the
     * expanded-state registrations are rebuilt for this type.
     */
    private fun setUpViewForHighFrequency(journeys: List<VibeJourney>) {
        clearViewAnimationWhenExpanded()
        currentType = CardType.HF
        departureListAdapter.cardType = CardType.HF

        val defaultMarginStart =
            requireContext().getDimensionPixel(R.dimen.drawer_departure_header_start_margin)
        val defaultMarginEnd =
            requireContext().getDimensionPixel(R.dimen.drawer_departure_header_end_margin)
        addMarginChangedViewWhenExpanded(
            cl_header_description,
            defaultMarginStart,
            defaultMarginEnd
        )

        addShownViewsWhenExpanded(
            iv_back,
            rv_service_name,
            rv_departure,
            tv_departure_description
        )

        addHiddenViewsWhenExpanded(
            tv_description,
            cl_current_departure,
            ll_live_frequencies_section
        )

        // Only the high-frequency layout resets the title bar height to WRAP_CONTENT.
        cl_title_bar.layoutParams.let {
            it.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            cl_title_bar.layoutParams = it
        }
        updateViewsVisibility(true)
        setUpLiveFrequenciesSection(journeys)
    }

    private fun setUpViewForLowFrequency() {
        clearViewAnimationWhenExpanded()
        currentType = CardType.LF
        departureListAdapter.cardType = CardType.LF

        val defaultMarginStart = requireContext()
            .getDimensionPixel(R.dimen.drawer_departure_header_start_margin)
        val defaultMarginEnd =
            requireContext().getDimensionPixel(R.dimen.drawer_departure_header_end_margin)

        // Unlike the high-frequency setup, this passes an extra block that makes rv_service_name
        // visible. Here the service names start at alpha 0.
        addMarginChangedViewWhenExpanded(
            cl_header_description,
            defaultMarginStart,
            defaultMarginEnd,
            {
                rv_service_name.visibility = View.VISIBLE
            }
        )

        addShownViewsWhenExpanded(
            iv_back,
            rv_service_name,
            rv_departure,
            tv_departure_description
        )

        // The low-frequency layout hides the "more departures" text on expansion, where the
        // high-frequency one hides the live-frequencies section.
        addHiddenViewsWhenExpanded(
            tv_more_departure,
            cl_current_departure,
            tv_description
        )

        updateViewsVisibility(false)

        tv_more_departure.setOnClickListener {
            if (bottomSheetStateController?.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetStateController?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * The adapter gets the leg before the fetch starts. A card with no leg shows its description
     * and fetches nothing.
     */
    private fun showCardContent() {
        showDescription()
        showCurrentDeparture()

        getLegToUse()?.let {
            departureListAdapter.currentVibeLeg = it
            viewModel.fetchDepartures(it)
        }
    }

    private fun showCurrentDeparture() {
        getLegToUse()?.let {
            cl_current_departure.bind(
                DepartureDataHolder.fromLeg(
                    it,
                    isTextBlackAndBold = true
                )
            )
            // A leg already in the past dims the divider to 20% opacity.
            view_divider.alpha = if (it.isInThePast) 0.2f else 1f
        }
    }

    /**
     * Picks one of three string templates: first door-to-X card (departure POI, mode, arrival
     * POI), first card (mode, arrival POI), or middle card (current arrival, mode, next departure
     * and arrival POIs). With no next leg, the description is null and both text views keep their
     * previous text.
     */
    private fun showDescription() {
        val nextLeg = cardDataItem.nextLeg
        val description: String? = if (model.isFirstCard && model.isDoorToX) {
            if (nextLeg == null) null
            else getString(R.string.assistance_first_card_with_walking).format(
                nextLeg.departurePoi.name,
                nextLeg.transitMode.getMotName(),
                nextLeg.arrivalPoi.name
            )
        } else if (model.isFirstCard) {
            if (nextLeg == null) null
            else getString(R.string.assistance_first_card).format(
                nextLeg.transitMode.getMotName(),
                nextLeg.arrivalPoi.name
            )
        } else {
            val currentLeg = cardDataItem.currentLeg
            if (nextLeg == null) null
            else getString(R.string.assistance_middle_card_instruction).format(
                currentLeg?.arrivalPoi?.name,
                nextLeg.transitMode.getMotName(),
                nextLeg.departurePoi.name,
                nextLeg.arrivalPoi.name
            )
        }

        description?.also {
            tv_description.text = it
            tv_departure_description.text = it
        }
    }

    /**
     * The frequency layout is applied first, then the list, "more" text and live section are
     * hidden so only the error shows. Height is adjusted last, because it only applies once the
     * error view is visible.
     */
    private fun showError(error: Throwable, isHighFrequency: Boolean) {
        setUpViewByJourneyFrequency(isHighFrequency)
        rv_departure.visibility = View.GONE
        tv_more_departure.visibility = View.GONE
        ll_live_frequencies_section.visibility = View.GONE
        cl_title_bar.requestLayout()
        v_error_handling.handleException(error)
        adjustErrorViewHeight()
    }

    /**
     * In low frequency the list and the service names stay VISIBLE at alpha 0. They keep their
     * layout space but draw nothing until something raises their alpha.
     */
    private fun updateViewsVisibility(isHighFrequency: Boolean) {
        rv_departure.visibility = View.VISIBLE
        if (isHighFrequency) {
            rv_departure.alpha = 1f
            rv_service_name.alpha = 1f
            rv_service_name.visibility = View.VISIBLE
            cl_current_departure.visibility = View.VISIBLE
            tv_more_departure.visibility = View.GONE
            view_divider.visibility = View.VISIBLE
            ll_live_frequencies_section.visibility = View.VISIBLE
        } else {
            rv_service_name.alpha = 0f
            cl_current_departure.visibility = View.VISIBLE
            rv_departure.alpha = 0f
            view_divider.visibility = View.VISIBLE
            tv_more_departure.visibility = View.VISIBLE
            ll_live_frequencies_section.visibility = View.GONE
        }
    }

    override fun isViewReady(): Boolean {
        return isViewInLayout
    }

    override fun initListView() {
        super.initListView()
        rv_departure.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // findFirstCompletelyVisibleItemPosition returns 0 when the top row is fully shown
                // and -1 when no row is. Both are below 1 and hide the shadow.
                v_top_bar_shadow.visibility =
                    if (departureLayoutManager.findFirstCompletelyVisibleItemPosition() < 1) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        })
        rv_departure.adapter = departureListAdapter
        rv_departure.layoutManager = departureLayoutManager

        rv_service_name.adapter = serviceNameAdapter
        rv_service_name.layoutManager = serviceNameLayoutManager

        // Routes row taps from the adapter to onDepartureItemClicked.
        departureListAdapter.delegate = this@CardFragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so the model exists before onViewCreated and cardDataItem use it.
        model = arguments?.get(KEY_DATA) as CardDataModel
    }

    override fun onBottomSheetSlide(slideOffset: Float) {
        super.onBottomSheetSlide(slideOffset)
        // Recomputed on every slide step as the sheet moves.
        adjustErrorViewHeight()
    }

    override fun onBottomSheetStateChanged(newState: Int) {
        when (newState) {
            // While dragging, the list stops any fling and jumps back to the top. The shadow is
            // hidden because the first row is then fully visible.
            BottomSheetBehavior.STATE_DRAGGING -> {
                rv_departure.stopScroll()
                departureLayoutManager.scrollToPosition(0)
                v_top_bar_shadow.visibility = View.GONE
            }

            BottomSheetBehavior.STATE_SETTLING -> {
                rv_departure.stopScroll()
            }
        }
    }

    /**
     * Leaving the card stops the view model's refreshing. onCardPresent starts it again.
     */
    override fun onCardHidden() {
        viewModel.stopRefreshingTask()
    }

    /**
     * Card-pager callback. It refetches with autoRefresh = true and does nothing when the card has
     * no leg.
     */
    override fun onCardPresent() {
        getLegToUse()?.let {
            viewModel.fetchDepartures(it, autoRefresh = true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_card, container, false)

    override fun onDepartureItemClicked(leg: VibeLeg) {
        // Row taps are ignored while the departure list is disabled.
        if (rv_departure.isEnabled) {
            onDepartureItemClickedInternal(leg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onDestroy()
    }

    override fun onObserverVMNotification() {
        // The spinner shows only while loading with an empty list, so refreshes over data already
        // shown don't show it.
        viewModel.departuresOnCardData.observe(viewLifecycleOwner) { apiResult ->
            pb_loading.visibility =
                if (apiResult is ApiResult.Loading && departureListAdapter.filteredItems.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            when (apiResult) {
                is ApiResult.Loading -> {
                    // Clears any earlier error type when a new load starts.
                    v_error_handling.errorType = null
                }

                is ApiResult.Success -> {
                    val data = apiResult.data
                    if (data.earlierDepartures.isEmpty()
                        && data.laterDepartures.isEmpty()
                    ) {
                        // For the layout type, an existing currentType wins over data.isHF.
                        // Example: a card already in HF gets an empty result with isHF false and
                        // stays HF.
                        showError(
                            EmptyResultException(),
                            currentType?.let { it == CardType.HF } ?: data.isHF
                        )
                    } else {
                        setUpViewByJourneyFrequency(data.isHF, data.journeys)
                        // The service filter is built from all departures, not only the earlier or
                        // later split.
                        setUpServiceFilter(
                            constructUpcomingDepartureDataByLegs(data.totalDepartures)
                        )
                        departureListAdapter.showDepartures(
                            processLegData(
                                data.earlierDepartures,
                                data.laterDepartures
                            )
                        )
                        // Rebinds the current departure so the divider's past-leg dimming follows
                        // the refreshed data.
                        showCurrentDeparture()
                    }
                }

                is ApiResult.Error -> showError(
                    apiResult.exception, currentType == CardType.HF
                )
            }
        }
    }

    /**
     * initViewEvents runs before showCardContent, so the retry and click handlers are set before
     * the first fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewEvents()
        showCardContent()
    }

    override fun onShowExpandedHeaderBackground(expanded: Boolean) {
        cl_title_bar.background = when {
            expanded -> expandedHeaderBackground
            else -> defaultHeaderBackground
        }
    }

    /**
     * If the view isn't laid out yet, only the model is replaced. onViewCreated shows it later.
     */
    override fun onUpdateNewCardModel(cardDataModel: CardDataModel) {
        this.model = cardDataModel
        if (isViewReady()) {
            showCardContent()
        }
    }

    /**
     * Picks the layout set up in setUpViewForHighFrequency or setUpViewForLowFrequency and is
     * passed to the list adapter.
     */
    enum class CardType {
        HF, // High frequency.
        LF // Low frequency.
    }
}
