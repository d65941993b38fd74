/*
 * Shows one journey in a bottom sheet. The journey, show reason and origin screen are read from
 * the argument bundle, bound to a header and a detail view, and kept in step with view-model
 * events. reloadData must run before displayJourneyDetail, because the lateinit journey and
 * showReason are only assigned there. Both run when the view is created and again on every
 * refresh. updateJourneyData and the assistance-state observer write a new journey into that same
 * bundle and then refresh, so the arguments hold the state between reloads. The arrival/duration
 * header is fitted after layout and again whenever the sheet settles, using the first text variant
 * that fits the view width.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.nav.FragmentRefreshListener
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.core.common.extensions.autoTextSizing
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.sdk.duration
import com.cyletec.jp.views.message.ServiceMessageView
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeServiceMessage
import com.cyletec.model.domain.journey.VibeServiceMessageCategory
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.vibesdk.formatArrivalTime
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.utils.TimestampHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import kotlinx.android.synthetic.main.fragment_journey_detail.*
import kotlin.math.max
import kotlin.math.min

class JourneyDetailFragment : BottomBaseFragment(),
    FragmentRefreshListener,
    BaseJourneyDetail,
    ServiceMessageView.ServiceMessageActionListener {

    /**
     * Assigned in onInitViewModel and released in onDestroy; every other member that touches it
     * assumes onInitViewModel has already run.
     */
    private lateinit var journeyDetailFragmentViewModel: JourneyDetailFragmentViewModel

    /**
     * Assigned only by reloadData from the arguments; reading it or showReason before the first
     * reload throws UninitializedPropertyAccessException.
     */
    private lateinit var journey: VibeJourney
    private lateinit var showReason: ShowReason
    /**
     * Stays null when the bundle has no origin screen, because reloadData reads it with an as?
     * cast.
     */
    private var fromScreenName: ScreenNavigateToJourneyDetail? = null

    /**
     * Kept only in memory, not in the arguments, so newInstance sets it; the bookmark and dismiss
     * calls are skipped while it is null.
     */
    var journeyDetailCallback: JourneyDetailCallback? = null

    enum class ScreenNavigateToJourneyDetail {
        INTENT_DRAWER, JOURNEY_PLANNER
    }

    enum class ShowReason {
        BOOKMARKED_JOURNEY_DETAIL, PREVIEW_BOOKMARK, FROM_MODAL_SCREEN
    }

    override fun getVibeJourney(): VibeJourney = journey

    interface JourneyDetailCallback {
        fun onBookmarkJourney(vibeJourney: VibeJourney)
        fun onJourneyDetailDismiss()
    }

    fun isFromJourneyResult(): Boolean {
        return fromScreenName == ScreenNavigateToJourneyDetail.JOURNEY_PLANNER
    }

    /**
     * Empty defaults let an implementer override just the one event it needs.
     */
    interface SimpleJourneyDetailCallback : JourneyDetailCallback {
        override fun onBookmarkJourney(journey: VibeJourney) {}
        override fun onJourneyDetailDismiss() {}
    }

    override fun onBackPressed(): Boolean? {
        // Only a previewed journey returns to the search results screen, so only that case
        // re-tracks it.
        if (showReason == ShowReason.PREVIEW_BOOKMARK) {
            Analytics.trackScreen("search_results")
        }
        return super.onBackPressed()
    }

    override fun onBottomSheetStateChanged(newState: Int) {
        super.onBottomSheetStateChanged(newState)
        // Dragging and settling states are ignored; the texts are refitted only once the sheet
        // rests in one of these three states.
        if (newState == STATE_COLLAPSED || newState == STATE_HALF_EXPANDED || newState == STATE_EXPANDED) {
            tv_journey_destination.autoTextSizing(16f, 14f)
            setArriveAndDurationHeader()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_journey_detail, container, false)
    }

    override fun onDestroy() {
        journeyDetailFragmentViewModel.onDestroy()
        super.onDestroy()
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        journeyDetailFragmentViewModel = ViewModelProvider(
            appModeViewModelStore, factory
        ).get(JourneyDetailFragmentViewModel::class.java)
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        journeyDetailFragmentViewModel.getHfAlternativeJourneys().observe(appModeLifeCycleOwner, Observer {
            journey_detail_view.updateHfAlternativeJourneys(it)
        })

        journeyDetailFragmentViewModel.getNavigateToOnboardingFlow().observe(appModeLifeCycleOwner, Observer {
            OnBoardingSmartModeActivity.start(requireContext(), entryPoint = "assistance")
        })

        // An already bookmarked journey is never bookmarked again. A journey whose arrival has
        // passed shows a non-cancelable message instead of reaching the callback.
        journeyDetailFragmentViewModel.getBookmarkJourney().observe(appModeLifeCycleOwner, Observer {
            if (showReason != ShowReason.BOOKMARKED_JOURNEY_DETAIL) {
                if (TimestampHelper.isPastTime(journey.arrivalTimestamp)) {
                    dialogManager.messageDialog(
                        messageRes = R.string.touch_timetable_bookmark_past_journey_message,
                        cancelable = false,
                    )
                } else {
                    journeyDetailCallback?.onBookmarkJourney(journey)
                }
            }
        })

        // Observed with the fragment itself as lifecycle owner, unlike the other observers.
        // Updates for any other journey id are dropped.
        journeyDetailFragmentViewModel.assistanceStateLiveData.observe(this, Observer {
            val activeJourney = it.activeJourney ?: return@Observer
            if (activeJourney.id != journey.id) {
                return@Observer
            }
            // Writing into the arguments is what makes refresh, through reloadData, show the
            // updated journey; with no arguments the old journey is redrawn.
            arguments?.let {
                it.putParcelable(KEY_JOURNEY, activeJourney)
            }
            refresh()
        })
    }

    override fun onRepresent() {
        super.onRepresent()
        // Re-presenting a half-expanded sheet reports no state change, so the header sizing is re-run by hand.
        bottomSheetStateController?.let { if (it.state == STATE_HALF_EXPANDED) onBottomSheetStateChanged(STATE_HALF_EXPANDED) }
    }

    override fun onServiceMessageAction(message: VibeServiceMessage) {
        // Only liveticker messages act; every other category is ignored. A null url is passed on
        // as a null string.
        when (message.category) {
            VibeServiceMessageCategory.LIVETICKER -> {
                Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                    "opened_liveticker",
                    values = mapOf(
                        "entry_point" to "detail_view",
                        "ticker_id" to message.extId,
                    ),
                )
                navigator.startActivity(
                    clazz = LivetickerActivity::class.java,
                    bundle = (LivetickerActivity.Companion as LivetickerActivity.Companion).getScreenBundle(message.url?.toString()),
                )
            }
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first: displayJourneyDetail and the screen name below both read fields that
        // reloadData assigns.
        reloadData()
        displayJourneyDetail()
        Analytics.trackScreen(if (showReason == ShowReason.BOOKMARKED_JOURNEY_DETAIL) {
            "assistance_detail"
        } else {
            "search_results_detail"
        })
    }

    /**
     * Mirrors playPopExitAnimation: the same two views fade 0 to 1 instead of 1 to 0, and the last
     * two translate values are swapped.
     */
    override fun playEnterAnimation() {
        ViewAnimationBuilder().apply {
            addFades(
                listOf(
                    cl_journey_bar,
                    journey_detail_view,
                ),
                0f,
                1f,
            )
            addTranslate(
                journey_detail_view,
                0f,
                0f,
                .2f,
                0f,
            )
        }.play()
    }

    override fun playPopExitAnimation(onEnd: (() -> Unit)?) {
        ViewAnimationBuilder().apply {
            addFades(
                listOf(
                    cl_journey_bar,
                    journey_detail_view,
                ),
                1f,
                0f,
            )
            addTranslate(
                journey_detail_view,
                0f,
                0f,
                0f,
                .2f,
            )
        }.play(onEnd)
    }

    override fun refresh() {
        // displayJourneyDetail writes to views, so a refresh that arrives while the view is not in
        // the layout is dropped.
        if (!isViewInLayout) return
        reloadData()
        displayJourneyDetail()
    }

    override fun setupBottomBehavior(bottomSheetBehavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(bottomSheetBehavior)
        // An offset of 0 lets the expanded sheet reach the top of its parent; the collapsed height
        // comes from the peek dimension.
        bottomSheetBehavior?.expandedOffset = 0
        bottomSheetBehavior?.peekHeight = dpToPx(R.dimen.drawer_common_peek_height).toInt()
    }

    override fun updateJourneyData(vibeJourney: VibeJourney, showReason: ShowReason) {
        // With null arguments nothing is stored and no refresh happens.
        arguments?.let { bundle ->
            bundle.putParcelable(KEY_JOURNEY, vibeJourney)
            bundle.putSerializable(KEY_SHOW_REASON, showReason)
            this.refresh()
        }
    }

    private fun displayJourneyDetail() {
        tv_journey_destination.text = requireContext().getString(
            R.string.journey_detail_to_destination,
            journey.arrivalPoi.name,
        )
        // The text is set unfitted first. The posted blocks below fit it after layout, when the
        // view widths are known.
        tv_journey_duration.text = formatArrivalAndDurationText(false)
        val destination = tv_journey_destination
        destination.post {
            destination.autoTextSizing(16f, 14f)
        }
        val durationView = tv_journey_duration
        durationView.post {
            setArriveAndDurationHeader(durationView)
        }
        // The view is reset before binding so that content from a previous journey does not remain
        // after a refresh.
        journey_detail_view.resetView()
        journey_detail_view.setAccessibilityMode(journeyDetailFragmentViewModel.isAccessibilityModeEnabled)
        journey_detail_view.bindJourney(journey)
        // Runs on every refresh. The click and scroll setters replace earlier listeners instead of
        // adding more.
        initViewListeners()
        initHeader()
    }

    /**
     * Does nothing while the width is 0, before layout. The base size is reset to 14 so that each
     * measurement is made at that size. Variants are tried in order false, true, null. For
     * example, at a width of 300 px, if false measures 320 and true measures 340, null is used
     * even if it is wider still. autoTextSizing then shrinks the text between 14 and 12.
     */
    private fun setArriveAndDurationHeader(durationView: TextView = tv_journey_duration) {
        if (durationView.width > 0) {
            durationView.setTextSize(14f)
            var arrivalText: SpannableStringBuilder = formatArrivalAndDurationText(false)
            if (durationView.paint.measureText(arrivalText.toString()) >
                durationView.width
            ) {
                arrivalText = formatArrivalAndDurationText(true)
                if (durationView.paint.measureText(arrivalText.toString()) >
                    durationView.width
                ) {
                    arrivalText = formatArrivalAndDurationText(null)
                }
            }
            durationView.text = arrivalText
            durationView.autoTextSizing(14f, 12f)
        }
    }

    /**
     * Produces "<arrival>, <duration>". Every call in this class passes showTimeUntil explicitly,
     * so the default of true is never used here.
     */
    private fun formatArrivalAndDurationText(
        showTimeUntil: Boolean? = true,
    ): SpannableStringBuilder =
        journey.formatArrivalTime(showTimeUntil)
            .append(", ")
            .append(journey.duration.formatDuration())

    private fun initHeader() {
        // When the sheet expands, the drag handle hides, the title bar margin moves from the dp_20
        // to the dp_70 dimension, and the back icon shows.
        addHiddenViewsWhenExpanded(
            view_drag,
        )
        addMarginChangedViewWhenExpanded(
            cl_journey_title_bar,
            cl_journey_title_bar.context.getDimensionPixel(R.dimen.dp_20),
            cl_journey_title_bar.context.getDimensionPixel(R.dimen.dp_70),
        )
        addShownViewsWhenExpanded(
            iv_back,
        )

        // Bookmarked and modal views are drawn in their fully expanded look straight away by
        // reporting a full slide. They also get a visible back icon and the drawer bar colour.
        if (showReason == ShowReason.BOOKMARKED_JOURNEY_DETAIL || showReason == ShowReason.FROM_MODAL_SCREEN) {
            onBottomSheetSlide(1.0f)
            iv_back.alpha = 1f
            cl_journey_bar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.drawerCommonColor))
        }
        if (showReason == ShowReason.BOOKMARKED_JOURNEY_DETAIL) {
            // A journey that is already bookmarked hides the start button.
            btn_start_journey.visibility = View.GONE
        }
    }

    private fun initViewListeners() {
        journey_detail_view.serviceMessageActionListener = this
        val shadowHeight: Int = requireContext().getDimensionPixel(R.dimen.dp_6)
        journey_detail_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (isViewInLayout) {
                // The shadow fades in over the first shadowHeight pixels of scroll. For example,
                // with a height of 18 px, scrollY 9 gives alpha 0.5, and anything of 18 or more
                // gives 1. The alpha is only written when it changes.
                val newAlpha = min(1f, max(0f, journey_detail_view.scrollY.toFloat() / shadowHeight))
                if (v_top_bar_shadow.alpha != newAlpha) {
                    v_top_bar_shadow.alpha = newAlpha
                }
            }
        })
        iv_back.setOnClickListener {
            journeyDetailCallback?.onJourneyDetailDismiss()
        }

        btn_start_journey.setOnClickListener {
            journeyDetailFragmentViewModel.onStartJourneyClick()
        }
    }

    private fun reloadData() {
        val args = arguments

        if (args != null) {
            // The !! throws if the journey is missing. A missing show reason also throws, because
            // a null cast to the non-null ShowReason fails.
            journey = args.getParcelable(KEY_JOURNEY)!!
            showReason = args.getSerializable(KEY_SHOW_REASON) as ShowReason
            fromScreenName = args.getSerializable(KEY_FROM_SCREEN) as? ScreenNavigateToJourneyDetail
            // The alternatives arrive later through the getHfAlternativeJourneys observer, which
            // passes them to the detail view.
            journeyDetailFragmentViewModel.fetchHFAlternativeJourneys(journey)
        }
    }

    companion object {
        const val TAG = "JourneyDetailFragment"
        private const val KEY_SHOW_REASON = "show_reason"
        private const val KEY_FROM_SCREEN = "key_from_screen"
        private const val KEY_JOURNEY = "journey"

        /**
         * Defaults to a bookmark preview with no origin screen. The callback is attached directly,
         * while everything else goes through newArgument.
         */
        fun newInstance(
            vibeJourney: VibeJourney,
            journeyDetailCallback: JourneyDetailCallback,
            fromScreen: ScreenNavigateToJourneyDetail? = null,
            showReason: ShowReason = ShowReason.PREVIEW_BOOKMARK,
        ): JourneyDetailFragment =
            JourneyDetailFragment().apply {
                this.journeyDetailCallback = journeyDetailCallback
                val args = newArgument(vibeJourney, showReason, fromScreen)
                setArguments(args)
            }

        /**
         * Builds exactly the keys that reloadData and updateJourneyData read. A null fromScreen is
         * stored as null and read back as null.
         */
        fun newArgument(
            vibeJourney: VibeJourney,
            showReason: ShowReason = ShowReason.PREVIEW_BOOKMARK,
            fromScreen: ScreenNavigateToJourneyDetail? = null,
        ): Bundle {
            val args = Bundle()
            args.putParcelable(KEY_JOURNEY, vibeJourney)
            args.putSerializable(KEY_SHOW_REASON, showReason)
            args.putSerializable(KEY_FROM_SCREEN, fromScreen)

            return args
        }
    }
}
