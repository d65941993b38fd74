/*
 * Runs the "here and now" bottom-sheet drawer. It requests journey suggestions through a chain of
 * view models: fact journey intents come first, then journeys for them. If that fails, or the view
 * model asks for another intent, it tries home intents. If home is unavailable or fails, it tries
 * search intents, and if searching is not possible it shows an idle state. Each successful result
 * goes through handleListIntentData, which fills the shared IntentAdapter and then asks the host
 * callback to show the data, possibly pulling the sheet to half expanded. Bottom-sheet state
 * changes feed back into this flow: they reload intents, reset scrolling and resize the disruption
 * section. The view models must be set by onInitViewModel before onViewCreated, and the layout
 * manager exists only after initIntentAdapter.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.affiliate.ui.dialog.VoucherDialogFragment
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.bottom.FacilityBottomSheetFragment
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.common.ConsumeNowStateChanged
import com.cyletec.core.common.NowState
import com.cyletec.core.common.extensions.getAllRequirementSmartModeGranted
import com.cyletec.core.common.extensions.getPermissionState
import com.cyletec.core.common.extensions.isHereAndNowState
import com.cyletec.core.common.extensions.isOnJourneyState
import com.cyletec.core.common.extensions.isUnMuted
import com.cyletec.core.data.config.isSmrtFlavor
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.IntentState
import com.cyletec.core.data.model.ListItem
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.data.model.intent.IntentResponse
import com.cyletec.core.data.model.intent.MoreButtonItem
import com.cyletec.core.data.model.intent.VoucherNudge
import com.cyletec.core.data.model.measurement.IntentTimeFilter
import com.cyletec.core.data.model.privatejourney.PrivateJourneyVisibleState
import com.cyletec.core.vibeclient.agent.model.NudgeItem
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.intent.IntentViewModel
import com.cyletec.intenthome.IntentHomeViewModel
import com.cyletec.intentsearch.IntentSearchViewModel
import com.cyletec.jp.data.config.JourneyPlanConfig
import com.cyletec.jp.data.model.JourneyPlannerParams
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.ui.results.journeys.OnJourneyClickedCallback
import com.cyletec.jp.ui.results.journeys.list.adapter.BaseJourneysAdapter
import com.cyletec.model.domain.journey.VibeJourneyIntent
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.IntentHeaderItem
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.SmartAlarmTooltipBehavior
import com.cyletec.sojotravel.feature.accessibility.AccessibilityViewModel
import com.cyletec.sojotravel.feature.accessibility.ConsumeAccessibilityModeChanged
import com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment
import com.cyletec.sojotravel.feature.now.intent.IntentAdapter
import com.cyletec.sojotravel.feature.now.intent.ListJourneyIntentScrollListener
import com.cyletec.sojotravel.feature.now.intent.VoucherNudgeViewHolder
import com.cyletec.sojotravel.feature.nudge.AdvertisingNudgeCallback
import com.cyletec.sojotravel.feature.nudge.SmartModeAdvertisingNudgeFragment
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.sojotravel.feature.widget.impls.BottomMessageView
import com.cyletec.sojotravel.feature.widget.recyclerview.IntentRecyclerLayoutManager
import com.cyletec.utils.extensions.common.callPhone
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.findParent
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.isLocationPermissionGranted
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.extensions.common.rootView
import com.cyletec.utils.extensions.common.setLayoutParamHeight
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.max

/**
 * Here and Now
 */
class HereAndNowFragment : BottomBaseFragment(),
    IntentAdapter.PredictItemCallBack,
    BaseJourneysAdapter.PrivateTransitJourneyCallback,
    ConsumeAccessibilityModeChanged, ConsumeNowStateChanged {

    /**
     * The host that supplies the current location and now state and handles navigation. It is set
     * through createInstance, and every use goes through a safe call, so without a host the
     * location is null and the navigation and data-available calls are skipped.
     */
    var callback: HereAndNowFragmentCallback? = null
    /**
     * Created with the fragment rather than the view, so it keeps its items across view
     * recreation; initIntentAdapter attaches it to the RecyclerView on each onViewCreated.
     */
    private val intentAdapter = IntentAdapter()

    /**
     * Null until the first onNowStateChanged; the isOnJourneyState and isHereAndNowState
     * extensions are called on the nullable value.
     */
    private var currentNowState: NowState? = null

    /**
     * Assigned in initIntentAdapter during onViewCreated, so onRepresent,
     * isIntentHeaderItemVisible and stopAndScrollIntentListToTop need the view to exist first.
     */
    private lateinit var intentLayoutManager: IntentRecyclerLayoutManager
    /**
     * Assigned in initIntentAdapter; observerPrivateTransportVisible toggles its load-more flag
     * even when it was never added to the RecyclerView.
     */
    private lateinit var intentScrollListener: ListJourneyIntentScrollListener
    /**
     * All five view models are fetched in onInitViewModel from appModeViewModelStore.
     */
    private lateinit var hereAndNowViewModel: HereAndNowViewModel
    private lateinit var intentHomeViewModel: IntentHomeViewModel
    private lateinit var intentViewModel: IntentViewModel
    private lateinit var intentSearchViewModel: IntentSearchViewModel
    private lateinit var accessibilityViewModel: AccessibilityViewModel
    /**
     * Assigned only when onCreateView gets a non-null container; updateNudgeItemView reads it.
     */
    private lateinit var voucherNudgeView: VoucherNudgeViewHolder

    /**
     * Blocks onLoadJourneyIntentForward while a next-page request is in flight; onLoadingMoreItem
     * sets it and onLoadedMoreItem clears it on success or error.
     */
    private var isLoadingMoreIntent: Boolean = false
    /**
     * Becomes true once a fact-intent request is sent and is never cleared here, so
     * bottomSheetState can return half expanded only after the first load.
     */
    private var isFirstTimeLoadingIntent: Boolean = false
    /**
     * Records which source filled the list most recently, so forward paging asks the same view
     * model for the next page.
     */
    private var currentIntentState: IntentState = IntentState.JOURNEY_INTENT

    // must be true for first time
    private var shouldBSPullToMiddleFirstTime: Boolean = true
    /**
     * While true, onIntentDataAvailable reports data even with the sheet collapsed and may pull it
     * to the middle. It is cleared on drag or after the first report, and set again when leaving a
     * journey or by getVibeFactJourneyIntents(true).
     */
    private var firstTimeShowData = true
    /**
     * Line count reported by the adapter for the intent header; a value above 1 makes
     * setSmartAlarmTooltipBehavior lengthen the tooltip anchor.
     */
    private var intentHeaderLineCount: Int = 1

    /**
     * Latest raw sheet state, including dragging and settling; only
     * observerPrivateTransportVisible reads it, to check for STATE_EXPANDED.
     */
    private var layoutBehaviorState: Int = BottomSheetBehavior.STATE_HIDDEN
    /**
     * Updated only on expanded, collapsed, hidden and half-expanded states, never on dragging or
     * settling. A drag from collapsed that settles expanded therefore still sees COLLAPSED here
     * and reloads intents.
     */
    private var previousBehaviourState: Int = BottomSheetBehavior.STATE_HIDDEN

    /**
     * The larger half height is used only while the advertising frame exists and is visible. After
     * onCloseClick removes the frame, findViewById returns null and the plain half size applies.
     */
    override val halfExpandedHeightResId: Int?
        get() = getAdvertisingNudgeView()?.let { advertisingFrame ->
            if (advertisingFrame.isVisible) {
                R.dimen.drawer_intent_with_ads_half_size
            } else {
                R.dimen.drawer_intent_half_size
            }
        } ?: R.dimen.drawer_intent_half_size

    override fun getHeaderPrimaryColor(): Int = Color.WHITE

    /**
     * Auto-collapse is allowed when the advertising frame is missing, including before the view
     * exists, or when it is gone.
     */
    override val shouldAutoCollapse: Boolean
        get() = (getAdvertisingNudgeView()?.isGone ?: true)

    /**
     * Returns null before the view is created and after onCloseClick has removed the frame from
     * its parent.
     */
    private fun getAdvertisingNudgeView() =
        view?.findViewById<FrameLayout>(R.id.fl_advertising_drawer)

    /**
     * Checks only the first completely visible row, so a fully visible banner or nudge placed
     * above the header makes this false. NO_POSITION (-1) makes getOrNull return null, which also
     * gives false.
     */
    private fun isIntentHeaderItemVisible(): Boolean {
        val firstCompletelyVisibleItemPosition =
            intentLayoutManager.findFirstCompletelyVisibleItemPosition()
        return intentAdapter.totalItems
            .getOrNull(firstCompletelyVisibleItemPosition) is IntentHeaderItem
    }

    /**
     * Called back by the adapter once the header text is laid out; it only stores the count, and
     * the tooltip reads it on its next SHOW.
     */
    override fun intentHeaderLineCount(lineCount: Int) {
        intentHeaderLineCount = lineCount
    }

    /**
     * Half expanded once intents are being loaded, unless idle without a visible advertising drawer
     */
    override val bottomSheetState: Int get() =
        if (isFirstTimeLoadingIntent
            && !((callback?.getCurrentState() == NowState.IDLE) && getAdvertisingNudgeView()?.isVisible != true)
        ) {
            // Example: intents were requested, the state is IDLE and the advertising frame is
            // visible, so the inner condition is false and the sheet opens half expanded. If the
            // frame is hidden or absent in IDLE, it stays collapsed.
            BottomSheetBehavior.STATE_HALF_EXPANDED
        } else {
            BottomSheetBehavior.STATE_COLLAPSED
        }

    /**
     * Sets expandedOffset 0 so the sheet can reach the very top, sets the peek height from the
     * intent peek dimension, and then applies the quarter state for the current now state.
     */
    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        behavior?.apply {
            expandedOffset = 0
            peekHeight = dpToPx(R.dimen.drawer_intent_peek_height).toInt()
        }

        setupQuarterExpandedState()
    }

    /**
     * Repeated notifications of the same state are ignored. Going from a journey state back to
     * here-and-now re-arms firstTimeShowData, so the next results can pull the sheet to the middle
     * again.
     */
    override fun onNowStateChanged(nowState: NowState) {
        if (currentNowState != nowState) {
            val previousState = currentNowState
            val isPreviousStateOnJourney = previousState.isOnJourneyState()
            if (isPreviousStateOnJourney && nowState.isHereAndNowState()) {
                firstTimeShowData = true
            }
            currentNowState = nowState

            // The UI is touched only while the view is laid out; onAppModeChange reapplies the
            // state later otherwise.
            if (isViewInLayout && currentNowState.isHereAndNowState()) {
                updateHereAndNowUIState(currentNowState == NowState.INTENT)
            }
        }
    }

    /**
     * Restores the drawer when it is shown again: the list goes back to the top, the peek height
     * returns to the intent peek size, and the quarter state is re-derived from the now state.
     */
    override fun onRepresent() {
        intentLayoutManager.scrollToPosition(0)
        bottomSheetStateController?.apply {
            setPeekHeight(dpToPx(R.dimen.drawer_intent_peek_height).toInt())
        }
        setupQuarterExpandedState()
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        // Fetching by class from the same store returns the same instance each time, so these view
        // models hold state shared with others that use appModeViewModelStore.
        hereAndNowViewModel = ViewModelProvider(appModeViewModelStore, factory)[HereAndNowViewModel::class.java]
        intentHomeViewModel = ViewModelProvider(appModeViewModelStore, factory)[IntentHomeViewModel::class.java]
        intentViewModel = ViewModelProvider(appModeViewModelStore, factory)[IntentViewModel::class.java]
        intentSearchViewModel = ViewModelProvider(appModeViewModelStore, factory)[IntentSearchViewModel::class.java]
        accessibilityViewModel = ViewModelProvider(appModeViewModelStore, factory)[AccessibilityViewModel::class.java]
    }

    /**
     * Only the plan-journey label depends on accessibility here; the list rows are rebound by the
     * accessibilityModeEnabled observer.
     */
    override fun onAccessibilityModeChange(isForAccessibility: Boolean) {
        bindJourneyPlanButton(isForAccessibility)
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        // The tooltip shows only when the view-model flag and the bell icon are both true; the
        // bell observer in observerDisruptionNotification re-evaluates the same pair, so a change
        // in either side updates it.
        hereAndNowViewModel.exposeShouldShowSmartAlarmTooltip().observe(appModeLifeCycleOwner) {
                val isBellIconVisible =
                    intentViewModel.exposeDisruptionBellIconVisibleState().value ?: false
                updateSmartAlarmTooltipVisible(it, isBellIconVisible)
            }
        hereAndNowViewModel.navigateState.observe(appModeLifeCycleOwner) {
            // Each emitted value opens the smart-mode onboarding activity with that value.
            OnBoardingSmartModeActivity.start(requireContext(), it)
        }
        hereAndNowViewModel.nudgeItem.observe(appModeLifeCycleOwner) {
            // A new nudge changes the list's first rows, so the list is scrolled to the top after
            // DELAY_DURATION_UPDATE_ITEM (500 ms) to show it.
            intentAdapter.updateVoucherNudgeItem(it)
            stopAndScrollIntentListToTop(DELAY_DURATION_UPDATE_ITEM)
        }
        observerPrivateTransportVisible()
        observerHomeIntent()
        observerJourneyIntentResult()
        observerRequestOtherIntent()
        observerSearchIntentResult()
        observerDisruptionNotification()
        accessibilityViewModel.accessibilityModeEnabled.observe(appModeLifeCycleOwner) {
            // Rebinds every row, because items render differently in accessibility mode.
            intentAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The voucher nudge view is inflated from the container before the fragment's own layout
        // and is added later by updateNudgeItemView.
        initNudgeItemView(container)
        return inflater.inflate(R.layout.fragment_here_and_now, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: the layout manager and scroll listener it creates are lateinit fields
        // that later steps and observers read.
        initIntentAdapter()
        initButtonLess()
        initHeader()
        initSmartAlarmTooltip()
        initAdvertisingDrawer()
        // Reads the accessibility mode directly from the view model for the first bind; later
        // changes arrive through onAccessibilityModeChange.
        bindJourneyPlanButton(hereAndNowViewModel.isEnabledAccessibilityMode())
    }

    override fun onResume() {
        super.onResume()
        // The permission state is read again on each resume, so the banner follows permissions
        // granted or revoked while the screen was away.
        updateBannerItem()
    }

    private fun initSmartAlarmTooltip() {
        requireView().findViewById<View>(R.id.tooltip_smart_alarm).apply {
            findViewById<TextView>(R.id.tv_tooltip_ok).apply {
                // Adds the underline flag to the existing paint flags with or, keeping any flags
                // already set.
                paintFlags = paintFlags.or(Paint.UNDERLINE_TEXT_FLAG)
                setOnClickListener {
                    // Tapping OK uses DESTROY, which hides the tooltip and also cancels the view
                    // model's tooltip handling, unlike HIDE.
                    setSmartAlarmTooltipBehavior(SmartAlarmTooltipBehavior.DESTROY)
                }
            }
        }
    }

    private fun initAdvertisingDrawer() {
        if (getAdvertisingNudgeView() != null) {
            // The nudge fragment is tagged with its simple class name so
            // playAnimationAdvertisingDrawer can find it later; nothing is added when the layout
            // has no advertising frame.
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fl_advertising_drawer,
                    SmartModeAdvertisingNudgeFragment.newInstance(object :
                        AdvertisingNudgeCallback {
                        override fun onCloseClick() {
                            getAdvertisingNudgeView()?.let {
                                // Order matters here: the closed flag is saved first, so
                                // layoutIdleHereNowVisibility and later updateHereAndNowUIState
                                // calls already see the drawer as closed.
                                hereAndNowViewModel.setAdvertisingDrawerClosed(true)
                                requireView().findViewById<LinearLayout>(R.id.ll_idle_here_and_now).apply {
                                    visibility = hereAndNowViewModel.layoutIdleHereNowVisibility
                                }
                                (it.parent as ViewGroup).removeView(it)
                                bottomSheetStateController?.let { controller ->
                                    controller.setHalfExpandedHeight(
                                        requireActivity().getDimensionPixel(R.dimen.dp_280))
                                }
                                val onboardingSheet: FacilityBottomSheetFragment? =
                                    findParent(NowNavGraphBottomSheetFragment::class.java)
                                // The enclosing NowNavGraphBottomSheetFragment, if any, is asked
                                // to collapse its bottom layout once the drawer is gone.
                                onboardingSheet?.collapsedBottomLayout(true)
                            }
                        }

                        override fun onNudgeClick() {
                            hereAndNowViewModel.onAdvertisingNudgeClick()
                        }

                    }),
                    SmartModeAdvertisingNudgeFragment::class.java.simpleName
                ).commit()
        }
    }

    private fun playAnimationAdvertisingDrawer() {
        childFragmentManager.findFragmentByTag(SmartModeAdvertisingNudgeFragment::class.java.simpleName)?.let {
            // The animation is played only while the nudge fragment is visible; the safe cast
            // skips it if the tag maps to another type.
            if (it.isVisible) {
                (it as? SmartModeAdvertisingNudgeFragment)?.playAnimation()
            }
        }
    }

    /**
     * Every branch looks up the tooltip view afresh, so each call needs the fragment view to
     * exist.
     */
    private fun setSmartAlarmTooltipBehavior(behavior: SmartAlarmTooltipBehavior) {
        when (behavior) {
            SmartAlarmTooltipBehavior.SHOW -> {
                requireView().findViewById<View>(R.id.tooltip_smart_alarm).apply {
                    isVisible = true
                    // A header that wraps onto several lines pushes the bell lower, so the anchor
                    // grows to 15 dp to keep the tooltip aligned. Nothing here shrinks it back.
                    if (intentHeaderLineCount > 1) {
                        requireView().findViewById<View>(R.id.view_tooltip_anchor).apply {
                            setLayoutParamHeight(dpToPx(R.dimen.dp_15).toInt())
                        }
                    }
                }
            }
            SmartAlarmTooltipBehavior.HIDE -> {
                requireView().findViewById<View>(R.id.tooltip_smart_alarm).apply {
                    isVisible = false
                }
            }
            SmartAlarmTooltipBehavior.DESTROY -> {
                requireView().findViewById<View>(R.id.tooltip_smart_alarm).apply {
                    isVisible = false
                }
                // DESTROY is the only branch that tells the view model, so HIDE leaves the view
                // model free to show the tooltip again later.
                hereAndNowViewModel.cancelHandleSmartAlarmTooltip()
            }
        }
    }

    /**
     * Dismiss the smart alarm tooltip once the intent list stops with the header out of view
     */
    private fun setSmartAlarmTooltipVisibilityByScrollStateChanged(newState: Int) {
        when (newState) {
            // Only the idle state is checked, so the tooltip stays during a fling and is dismissed
            // only after scrolling stops with the header off the top.
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (!isIntentHeaderItemVisible()) {
                    setSmartAlarmTooltipBehavior(SmartAlarmTooltipBehavior.DESTROY)
                }
            }
        }
    }

    private fun updateSmartAlarmTooltipVisible(
        shouldShowSmartAlarmTooltip: Boolean,
        isBellIconVisible: Boolean
    ) {
        val smartAlarmTooltipBehavior =
            if (shouldShowSmartAlarmTooltip && isBellIconVisible) {
                // Example: the view-model flag is true but the bell icon is hidden, so the result
                // is HIDE, not SHOW.
                SmartAlarmTooltipBehavior.SHOW
            } else {
                SmartAlarmTooltipBehavior.HIDE
            }
        setSmartAlarmTooltipBehavior(smartAlarmTooltipBehavior)
    }

    private fun initHeader() {
        // The configuration flag chooses the entry point: the plan-journey button and the
        // place-search box get opposite visibility flags.
        requireView().findViewById<ConstraintLayout>(R.id.cl_journey_plan_content)
            .visibility = JourneyPlanConfig.SHOULD_USE_TOUCH_TIME_TABLE.toVisibility()
        requireView().findViewById<View>(R.id.cl_search_place)
            .visibility = (!JourneyPlanConfig.SHOULD_USE_TOUCH_TIME_TABLE).toVisibility()
        requireView().findViewById<ConstraintLayout>(R.id.cl_journey_plan_content).setOnClickListener {
            // Tapping the plan-journey entry destroys a showing tooltip before navigating, so it
            // will not reappear over the planner.
            if (hereAndNowViewModel.exposeShouldShowSmartAlarmTooltip().value == true)
                setSmartAlarmTooltipBehavior(
                    SmartAlarmTooltipBehavior.DESTROY
                )
            callback?.navigateToJourneyPlanner(
                JourneyPlannerParams().apply { fromSource = JourneyResultNavigateSources.FROM_PLANNER_BUTTON }
            )
        }
        // The search box behaves exactly like the plan button, including the FROM_PLANNER_BUTTON
        // source.
        requireView().findViewById<FrameLayout>(R.id.fl_place_search_container).setOnClickListener {
            if (hereAndNowViewModel.exposeShouldShowSmartAlarmTooltip().value == true)
                setSmartAlarmTooltipBehavior(SmartAlarmTooltipBehavior.DESTROY)
            callback?.navigateToJourneyPlanner(
                JourneyPlannerParams().apply { fromSource = JourneyResultNavigateSources.FROM_PLANNER_BUTTON }
            )
        }
        requireView().findViewById<ImageView>(R.id.iv_search_icon).apply {
            visibility = View.VISIBLE
        }
        val dragView = requireView().findViewById<View>(R.id.view_drag)
        // Registers the drag handle with the base class as a view to hide while the sheet is
        // expanded.
        addHiddenViewsWhenExpanded(dragView)
    }

    private fun bindJourneyPlanButton(isAccessibility: Boolean) {
        val tvPlanJourney = requireView().findViewById<TextView>(R.id.tv_plan_journey)
        if (isAccessibility) {
            val spannableString =
                SpannableStringBuilder(getString(R.string.general_plan_journey).replace(" ", " # "))
            // The ImageSpan replaces only the first '#', covering index to index+1. The takeIf
            // check skips labels without a space (index -1) and a '#' at index 0.
            spannableString.indexOfFirst { it == '#' }.takeIf { it > 0 }?.let { index ->
                spannableString.setSpan(
                    ImageSpan(
                        tvPlanJourney.context,
                        R.drawable.icon_accessible
                    ), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvPlanJourney.text = spannableString
        } else {
            tvPlanJourney.setText(R.string.general_plan_journey)
        }
    }

    private fun initButtonLess() {
        requireView().findViewById<View>(R.id.tv_show_less).setOnClickListener {
            // "Show less" asks for SHOW_CENTER. The observer keeps the private list visible and,
            // when the sheet is expanded, scrolls the later header to the middle.
            hereAndNowViewModel.setPrivateTransportVisibility(PrivateJourneyVisibleState.SHOW_CENTER)
        }
    }

    private fun setButtonLessClickable(isClickable: Boolean) {
        requireView().findViewById<View>(R.id.tv_show_less).apply {
            // Disabled while a next page loads, so SHOW_CENTER cannot interleave with an in-flight
            // page request.
            this.isClickable = isClickable
        }
    }

    override fun onBottomSheetStateChanged(newState: Int) {
        layoutBehaviorState = newState
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                // Any manual drag ends first-time handling, so later results no longer pull the
                // sheet on their own.
                firstTimeShowData = false
                stopAndScrollIntentListToTop()
                // The shadow is hidden while dragging because the list is being reset to its top
                // row.
                requireView().findViewById<View>(R.id.view_shadow).isVisible = false
            }
            BottomSheetBehavior.STATE_SETTLING -> {
                // Stops any list fling while the sheet animates, so list scrolling does not fight
                // the sheet settling.
                requireView().findViewById<RecyclerView>(R.id.rv_journey_intent).stopScroll()
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                if (previousBehaviourState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Intents reload only when the sheet is opened from collapsed, not when it
                    // moves between half and full.
                    getVibeFactJourneyIntents()
                }
                // Update disruption bell UI when bottomSheet state changed
                intentAdapter.updateDisruptionMessage(EXTRA_NUM_INTENT_DATA_TO_CONSIDER_DISRUPTION)
                previousBehaviourState = BottomSheetBehavior.STATE_EXPANDED
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                if (previousBehaviourState != BottomSheetBehavior.STATE_HIDDEN) {
                    // A collapse coming from hidden is just the sheet appearing, so the view
                    // model's idle handling runs only for a real collapse.
                    intentViewModel.onIdleState()
                }
                previousBehaviourState = BottomSheetBehavior.STATE_COLLAPSED
                stopAndScrollIntentListToTop()
                // A collapsed sheet cannot show the bell, so the view model is told it is hidden,
                // which in turn hides the smart-alarm tooltip.
                intentViewModel.onDisruptionBellIconVisibleChange(false)
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                previousBehaviourState = BottomSheetBehavior.STATE_HIDDEN
            }
            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                stopAndScrollIntentListToTop()
                if (previousBehaviourState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // pullToMiddle sets isAutoDragDrawer before moving to half, so a half
                    // expansion caused by freshly arrived data does not request the same data
                    // again.
                    if (!isAutoDragDrawer) getVibeFactJourneyIntents()
                }
                // Update disruption bell UI when bottomSheet state changed
                intentAdapter.updateDisruptionMessage(DEFAULT_NUM_INTENT_DATA_TO_CONSIDER_DISRUPTION)
                previousBehaviourState = BottomSheetBehavior.STATE_HALF_EXPANDED
                // After the first half expansion, pullToMiddle no longer animates the map and
                // updateHereAndNowUIState no longer pulls the sheet.
                shouldBSPullToMiddleFirstTime = false
                playAnimationAdvertisingDrawer()
            }
        }
    }

    /**
     * Request the fact journey intents unless a journey is ongoing
     *
     * @param isToInvalidateNow when true, the next loaded data is handled as shown for the first time
     */
    fun getVibeFactJourneyIntents(isToInvalidateNow: Boolean = false) {
        // During a journey this does nothing at all, including leaving firstTimeShowData and
        // isFirstTimeLoadingIntent unchanged.
        if (!currentNowState.isOnJourneyState()) {
            if (isToInvalidateNow) firstTimeShowData = true
            intentViewModel.getVibeFactJourneyIntents()
            // Set after the request starts, so bottomSheetState may return half expanded from now
            // on.
            isFirstTimeLoadingIntent = true
        }
    }

    /**
     * Search depart/arrives data on current time
     */
    private fun requestSearchIntent() {
        val lastLocation = callback?.getCurrentLocation()
        val fromPoi = hereAndNowViewModel.getLatestBookmarkRequestResult()?.first
        val toPoi = hereAndNowViewModel.getLatestBookmarkRequestResult()?.second
        // Without a stored time filter both values fall back, giving time 0 and arrival mode
        // (isDeparture false).
        val timeFilter = hereAndNowViewModel.getLatestIntentSearchTimeFilter()?.timeFilter ?: 0L
        val isDeparture = hereAndNowViewModel.getLatestIntentSearchTimeFilter()?.isDeparture ?: false
        val currentDateTime = System.currentTimeMillis()
        // The search time is never in the past: with filter 0 the result is the current time, and
        // with a future filter the filter wins.
        val latestTimeFilter = max(currentDateTime, timeFilter)
        if (!canSearch(
                lastLocation, fromPoi, toPoi,
                currentDateTime, latestTimeFilter, isDeparture
            )
        ) {
            // When a search is not possible, the idle state is shown and the same
            // "here_now_show_intent" event is tracked with intent "false", as on a search error.
            onIntentDataEmpty()
            hereAndNowViewModel.trackEvent(
                "here_now_show_intent",
                payload = mapOf("intent" to false.toString())
            )
            return
        }
        // The non-null assertions rely on canSearch having accepted the location and both POIs
        // just before.
        intentSearchViewModel.getVibeJourneySearchIntents(
            lastLocation!!,
            fromPoi!!,
            toPoi!!,
            latestTimeFilter,
            isDeparture,
            hereAndNowViewModel.isEnabledAccessibilityMode()
        )
    }

    /**
     * Request journeys between the current location and home, falling back to search intents
     */
    private fun requestHomeIntent() {
        val homeLocation = hereAndNowViewModel.getHomeLocation()
        val isEnableAccessibilityMode = hereAndNowViewModel.isEnabledAccessibilityMode()
        val lastLocation = callback?.getCurrentLocation()
        // The view model decides whether home and the current location allow a home request;
        // otherwise the chain drops to a search request.
        if (hereAndNowViewModel.isAvailableToRequestHomeIntent(lastLocation, homeLocation)) {
            intentHomeViewModel.getVibeJourneyHomeIntents(
                homeLocation!!,
                lastLocation!!,
                isEnableAccessibilityMode
            )
        } else {
            requestSearchIntent()
        }
    }

    /**
     * Request journeys for the given fact journey intents
     */
    private fun requestJourneyIntent(daysList: List<VibeJourneyIntent>) {
        val isEnableAccessibilityMode = hereAndNowViewModel.isEnabledAccessibilityMode()
        val lastLocation = callback?.getCurrentLocation()
        // The location may be null here; it is passed unchanged to the view model together with
        // the intents from the fact-intent result.
        intentViewModel.getJourneyIntent(lastLocation, daysList, isEnableAccessibilityMode)
    }

    /**
     * Returns false with no context, without location permission, when the view model rejects the
     * location or POIs, or when the time check fails. The timeFilter parameter is already clamped
     * to now by requestSearchIntent.
     */
    private fun canSearch(
        lastLocation: LatLng?,
        fromPoi: RequestPoi?,
        toPoi: RequestPoi?,
        currentTime: Long,
        timeFilter: Long,
        isDeparture: Boolean
    ): Boolean {
        // Reads the stored filter's expiration here, separately from its time, and uses 0 when no
        // filter is stored.
        val latestTimeFilter = hereAndNowViewModel.getLatestIntentSearchTimeFilter()?.timeExpiration ?: 0L
        // The latest arrival journey contributes its planned departure timestamp, or 0 when there
        // is none, to the time check.
        val latestArrivalTime = hereAndNowViewModel.getLatestArrivalJourney()?.departureTimestampPlanned ?: 0L
        return context?.let {
            if (it.isLocationPermissionGranted
                && hereAndNowViewModel.isAvailableToRequestSearchIntent(
                    lastLocation,
                    fromPoi,
                    toPoi
                )
            ) {
                if (hereAndNowViewModel.isAvailableTimeFilterRequestSearchIntent(
                        currentTime,
                        IntentTimeFilter(
                            latestTimeFilter,
                            timeFilter,
                            isDeparture
                        ), latestArrivalTime
                    )
                ) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } ?: false
    }

    override fun playExitAnimation() {
        val builder = ViewAnimationBuilder()
        // On exit the content fades from full opacity while moving by 0.1 on the y axis.
        builder.addFade(requireView().findViewById<ConstraintLayout>(R.id.cl_intent_content), from = 1.0f)
        builder.addTranslate(requireView().findViewById<ConstraintLayout>(R.id.cl_intent_content), toY = 0.1f)
        builder.play()
    }

    override fun playPopEnterAnimation() {
        val builder = ViewAnimationBuilder()
        // The pop-enter animation mirrors the exit: it fades in to full opacity and moves back
        // from the 0.1 offset.
        builder.addFade(requireView().findViewById<ConstraintLayout>(R.id.cl_intent_content), to = 1.0f)
        builder.addTranslate(requireView().findViewById<ConstraintLayout>(R.id.cl_intent_content), fromY = 0.1f)
        builder.play()
    }

    private fun initIntentAdapter() {
        intentAdapter.setCallback(this)
        // The planner flag is read once per view creation and decides both the adapter's behaviour
        // and whether pagination is attached below.
        intentAdapter.isNewJourneyPlanner = hereAndNowViewModel.isNewJourneyPlanner()
        intentLayoutManager =
            IntentRecyclerLayoutManager(requireContext())

        intentScrollListener = object : ListJourneyIntentScrollListener() {
            // Forward paging continues from the last journey intent in the adapter; with no such
            // item nothing is requested.
            override fun onLoadMoreForward() {
                val lastIntent =
                    intentAdapter.getLastJourneyIntentItem()
                lastIntent?.let {
                    onLoadJourneyIntentForward(it)
                }
            }
            // Backward paging is not handled here.
            override fun onLoadMoreBackward() {
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The shadow appears once the top row is no longer fully visible. NO_POSITION (-1)
                // is also below 1, so it stays hidden then.
                if (intentLayoutManager.findFirstCompletelyVisibleItemPosition() < 1) {
                    requireView().findViewById<View>(R.id.view_shadow).isVisible = false
                } else {
                    requireView().findViewById<View>(R.id.view_shadow).isVisible = true
                }
            }

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                // The parent call runs first so the listener's own state handling happens before
                // the tooltip check.
                super.onScrollStateChanged(recyclerView, newState)
                setSmartAlarmTooltipVisibilityByScrollStateChanged(newState)
            }
        }

        intentAdapter.setBaseJourneyCallback(object : BaseJourneysAdapter.BaseJourneyAdapterCallback {
            override fun onCloseBanner() {
                hereAndNowViewModel.onCloseBannerClicked()
                // The banner is cleared locally at once as well as being marked closed in the view
                // model.
                intentAdapter.updateBannerItem(null)
            }

            override fun onBannerClick() {
                activity?.also {
                    // The banner tap only sends a local broadcast with the
                    // "KEY_PERMISSION_BANNER_ACTION" action; whatever receives it handles the
                    // action.
                    LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("KEY_PERMISSION_BANNER_ACTION"))
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_journey_intent).apply {
            setHasFixedSize(true)
            /* Don't add Pagination scroller for New Journey Planner */
            if (!hereAndNowViewModel.isNewJourneyPlanner()) {
                // Without this listener neither forward paging nor the shadow and tooltip scroll
                // handling run.
                addOnScrollListener(intentScrollListener)
            }
            layoutManager = intentLayoutManager
            adapter = intentAdapter
            // Item animations are turned off, so list replacements and appends appear at once.
            itemAnimator = null
        }
    }

    private fun initNudgeItemView(parent: ViewGroup?) {
        parent?.let {
            // Inflated from the container passed to onCreateView; without a container the lateinit
            // stays unset.
            voucherNudgeView = VoucherNudgeViewHolder(
                it.inflateChild(R.layout.layout_voucher_nudge)
            )
        }
    }

    private fun onIntentDataAvailable(firstItem: IntentData?, listIntentState: IntentState) {
        // After the first show, new results are reported only when the sheet is not collapsed, so
        // a collapsed drawer is not reopened by background reloads.
        if (firstTimeShowData || bottomSheetStateController?.state != BottomSheetBehavior.STATE_COLLAPSED) {
            // The host decides whether to accept the data and runs the block only then; the UI
            // switches to intent mode inside it.
            callback?.onHereAndNowIntentDataAvailable(firstItem, listIntentState) {
                updateHereAndNowUIState(isIntent = true)
                setupQuarterExpandedState()
                // Example: on first data with the sheet collapsed, the sheet is pulled to half. If
                // the user has already opened it, the state is not collapsed and only the UI
                // switches.
                if (firstTimeShowData && bottomSheetStateController?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    pullToMiddle()
                }
                showSmartAlarmTooltip()
                // Cleared last, after the pull decision above has read it.
                firstTimeShowData = false
            }
        }
    }

    private fun pullToMiddle() {
        bottomSheetStateController?.apply {
            setHalfExpandedHeight(
                halfExpandedHeightResId?.let { resId -> context?.getDimensionPixel(resId) } ?: 0)
            // Marks the move as automatic, so the resulting half-expanded callback skips its
            // reload.
            isAutoDragDrawer = true
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        if (shouldBSPullToMiddleFirstTime) {
            // The map is animated to the current location only before the sheet has first reached
            // half expanded.
            callback?.animateToCurrentLocation()
        }
    }

    fun showSmartAlarmTooltip() {
        // Only asks the view model to recompute; the tooltip itself changes through the observer
        // set up in onObserveVMAppModeNotification.
        hereAndNowViewModel.refreshShowingSmartAlarmTooltipState()
    }

    private fun onIntentDataEmpty() {
        callback?.onHereAndNowIntentDataUnavailable {
            // The idle UI is allowed to pull the sheet to the middle here, unlike the update made
            // by onNowStateChanged.
            updateHereAndNowUIState(false, true)
            setupQuarterExpandedState()
        }
    }

    private fun onLoadJourneyIntentForward(fromData: IntentData) {
        // A page request already in flight makes any further forward request a no-op until
        // onLoadedMoreItem runs.
        if (isLoadingMoreIntent) {
            return
        }
        // Example: after search results, currentIntentState is SEARCH_INTENT, so the next page
        // comes from intentSearchViewModel and arrives through exposedNextSearchIntentsResult.
        when (currentIntentState) {
            IntentState.JOURNEY_INTENT -> {
                intentViewModel.getNextJourneyIntents(
                    callback?.getCurrentLocation(),
                    fromData,
                    hereAndNowViewModel.isEnabledAccessibilityMode()
                )
            }
            IntentState.HOME_INTENT -> {
                intentHomeViewModel.getNextHomeIntents(
                    callback?.getCurrentLocation(),
                    fromData,
                    hereAndNowViewModel.isEnabledAccessibilityMode()
                )
            }
            IntentState.SEARCH_INTENT -> {
                intentSearchViewModel.getNextSearchIntents(
                    callback?.getCurrentLocation(),
                    fromData,
                    hereAndNowViewModel.isEnabledAccessibilityMode()
                )
            }
        }
    }

    private fun handleListIntentData(data: IntentResponse, intentState: IntentState) {
        val journeyResult = data.publicJourneyItems
        val privateTransitResult = data.privateJourneyItems
        // Recorded before anything else, so a forward-paging request made during population uses
        // this source.
        this.currentIntentState = intentState
        val datas: ArrayList<ListItem> = arrayListOf()
        val firstItem =
            journeyResult.take(DEFAULT_NUM_INTENT_DATA_TO_CONSIDER_DISRUPTION)
        val intentHeaderItem =
            IntentHeaderItem(firstItem, intentState, data.disruptionsAlarm)
        datas.add(intentHeaderItem)
        datas.addAll(firstItem)

        val bannerItem =
            hereAndNowViewModel.getBannerItem(intentHeaderItem, requireActivity().getPermissionState())
        bannerItem?.let {
            // The banner and then the nudge are both inserted at index 0, so the final order is
            // nudge, banner, header, journeys and the more button. Example: five journeys with
            // both extras give seven rows.
            datas.add(0, bannerItem)
        }
        hereAndNowViewModel.nudgeItem.value?.let { nudgeItem ->
            datas.add(0, VoucherNudge(nudgeItem))
        }
        if (hereAndNowViewModel.isNewJourneyPlanner() && journeyResult.isNotEmpty()) {
            // The more button appears only with the new planner and at least one public journey.
            datas.add(MoreButtonItem(R.string.journey_list_button_more_public))
        }
        // The high-occupancy banner is used only when enabled, for home or journey intents, and
        // when no other banner took the slot.
        intentAdapter.isHighOccupancyEnable = (
            hereAndNowViewModel.isHighOccupancyBannerEnabled() && intentState != IntentState.SEARCH_INTENT && bannerItem == null
        )
        intentAdapter.populateIntents(datas)
        // The private transit list and its callback are set only when the response has private
        // journeys, and then the list is switched to SHOW.
        if (privateTransitResult.isNotEmpty()) {
            intentAdapter.setPrivateTransitList(privateTransitResult)
            intentAdapter.setPrivateTransitJourneyCallback(this)
            hereAndNowViewModel.setPrivateTransportVisibility(PrivateJourneyVisibleState.SHOW)
        }
        // The host gets the first public journey, or null when there are none.
        onIntentDataAvailable(journeyResult.firstOrNull(), intentState)
        // Tracking covers every public journey in the response, including the ones beyond the
        // three shown rows.
        trackIntentLoadedEvent(journeyResult, intentState)
    }

    private fun observerRequestOtherIntent() {
        intentViewModel.exposeRequestOtherIntent().observe(appModeLifeCycleOwner) {
            // Any emission restarts the chain at home intents, which fall back to search.
            requestHomeIntent()
        }
    }

    private fun observerPrivateTransportVisible() {
        hereAndNowViewModel.exposePrivateTransportVisible().observe(appModeLifeCycleOwner) {
            // A null value is ignored; any state except HIDE counts as visible.
            it ?: return@observe
            val isVisible = (it != PrivateJourneyVisibleState.HIDE)
            // The list background takes the private-item colour while the private section is
            // shown, and white otherwise.
            val colorRes = if (isVisible) R.color.predict_intent_private_item else R.color.colorWhite
            requireView().findViewById<RecyclerView>(R.id.rv_journey_intent).apply {
                setBackgroundColor(colorRes.getColorResource())
                (adapter as IntentAdapter).apply {
                    setPrivateTransitListVisible(isVisible)
                    if (isVisible) {
                        // Recentring happens only for SHOW_CENTER with the sheet fully expanded,
                        // so a plain SHOW from new data never moves the list.
                        if (it == PrivateJourneyVisibleState.SHOW_CENTER && layoutBehaviorState == BottomSheetBehavior.STATE_EXPANDED) {
                            scrollLaterHeaderToCenter()
                        }
                    } else {
                        // Hiding the private section requests the next page from the last journey
                        // intent and scrolls toward the end of the list.
                        val lastIntent = getLastJourneyIntentItem()
                        lastIntent?.let { intentData ->
                            onLoadJourneyIntentForward(intentData)
                            scrollListJourneyToBottom()
                        }
                    }
                }
            }
            // Load-more is enabled only while the private section is hidden, and "show less" is
            // offered in that same state.
            intentScrollListener.setLoadMoreEnable(!isVisible)
            requireView().findViewById<View>(R.id.tv_show_less).visibility = (!isVisible).toVisibility()
        }
    }

    private fun scrollLaterHeaderToCenter() {
        val itemPosition = intentAdapter.getLaterHeaderPosition()
        // The scroll runs after 100 ms so the adapter can lay out the change first. Example: a
        // later header at 4 scrolls to 6 (4 + NUM_ITEM_PRIVATE_ON_INIT).
        Handler().postDelayed(
            {
                // The view is looked up again when the delay ends, so nothing happens if the view
                // was destroyed meanwhile.
                view?.findViewById<RecyclerView>(R.id.rv_journey_intent)
                    ?.smoothScrollToPosition(itemPosition + NUM_ITEM_PRIVATE_ON_INIT)
            }, 100
        )
    }

    private fun scrollListJourneyToBottom() {
        // The item count is captured now, before the next page arrives, and the scroll runs 100 ms
        // later; with an empty adapter nothing is posted.
        val lastItemPosition = intentAdapter.itemCount
        if (lastItemPosition > 0) {
            requireView().findViewById<RecyclerView>(R.id.rv_journey_intent).postDelayed(
                {
                    view?.findViewById<RecyclerView>(R.id.rv_journey_intent)
                        ?.smoothScrollToPosition(lastItemPosition)
                }, 100
            )
        }
    }

    private fun observerHomeIntent() {
        intentHomeViewModel.exposeHomeIntentResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // Home success fills the list as HOME_INTENT, so later pages come from
                        // intentHomeViewModel.
                        handleListIntentData(result.data, IntentState.HOME_INTENT)
                    }
                    is ApiResult.Error -> {
                        // A home error drops to the search step of the chain.
                        requestSearchIntent()
                    }
                    else -> Unit
                }
            }
        )
        intentHomeViewModel.exposedNextHomeIntentsResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        // Loading shows the row spinner, blocks further paging and disables "show
                        // less" until Success or Error.
                        onLoadingMoreItem()
                    }

                    is ApiResult.Success -> {
                        onLoadedMoreItem()
                        val data = result.data
                        // Each raw page item is wrapped in IntentData before it is appended and
                        // tracked.
                        val intentData = data.map {
                            IntentData(it)
                        }
                        intentAdapter.appendJourneyForward(intentData)
                        trackIntentLoadedEvent(intentData, IntentState.HOME_INTENT)
                    }

                    is ApiResult.Error -> {
                        // A failed page only ends the loading state; the list keeps what it had.
                        onLoadedMoreItem()
                    }
                }
            }
        )
    }

    private fun observerDisruptionNotification() {
        intentViewModel.exposeDisruptionNotificationState().observe(appModeLifeCycleOwner) {
            // The adapter gets each new notification state, which the header uses for the bell.
            intentAdapter.updateDisruptionNotification(it)
        }

        intentViewModel.exposeDisruptionNotificationChangeMessage().observe(appModeLifeCycleOwner) { messageId ->
            activity?.rootView?.let { rootView ->
                BottomMessageView(rootView, getString(messageId), 3000).show()
            }
        }

        intentViewModel.exposeDisruptionBellIconVisibleState().observe(appModeLifeCycleOwner) {
            // The name aside, this holds the view model's should-show flag; null counts as false.
            val isNotShowingTooltip = hereAndNowViewModel.exposeShouldShowSmartAlarmTooltip().value
            updateSmartAlarmTooltipVisible(
                shouldShowSmartAlarmTooltip = isNotShowingTooltip ?: false,
                isBellIconVisible = it
            )
        }
    }

    private fun updateBannerItem() {
        // Without an intent header in the adapter there is no banner to refresh.
        intentAdapter.getIntentHeaderItem()?.let {
            intentAdapter.updateBannerItem(
                hereAndNowViewModel.getBannerItem(
                    intentHeaderItem = it,
                    state = requireActivity().getPermissionState()
                )
            )
        }
    }

    private fun trackIntentLoadedEvent(data: List<IntentData>, state: IntentState) {
        // One event is sent per item, so a page of n journeys sends n events.
        data.forEach {
            hereAndNowViewModel.trackEvent(
                "here_now_show_intent",
                payload = mapOf(
                    "intent" to true.toString(),
                    "intent_type" to when (state) {
                        IntentState.JOURNEY_INTENT -> "journey"
                        IntentState.HOME_INTENT -> "home"
                        else -> "search"
                    },
                    "from_name" to it.departure.name,
                    "from_id" to it.departure.sourceId,
                    "to_name" to it.arrival.name,
                    "to_id" to it.arrival.sourceId,
                    "departure_time" to it.departureTime.toString(),
                    "arrival_time" to it.arrivalTime.toString()
                )
            )
        }
    }

    private fun observerSearchIntentResult() {
        intentSearchViewModel.exposeSearchIntentResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // Search success is the last working step of the chain and fills the list
                        // as SEARCH_INTENT.
                        handleListIntentData(result.data, IntentState.SEARCH_INTENT)
                    }
                    is ApiResult.Error -> {
                        // Only show empty state
                        onIntentDataEmpty()
                        // Search errors report intent "false", matching the case where a search
                        // cannot be made at all.
                        hereAndNowViewModel.trackEvent(
                            "here_now_show_intent",
                            payload = mapOf("intent" to false.toString())
                        )
                    }
                    else -> Unit
                }
            }
        )
        intentSearchViewModel.exposedNextSearchIntentsResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        // Search paging follows the same Loading, Success and Error handling as
                        // home paging.
                        onLoadingMoreItem()
                    }

                    is ApiResult.Success -> {
                        onLoadedMoreItem()
                        val data = result.data
                        val intentData = data.map {
                            IntentData(it)
                        }
                        intentAdapter.appendJourneyForward(intentData)
                        trackIntentLoadedEvent(intentData, IntentState.SEARCH_INTENT)
                    }

                    is ApiResult.Error -> {
                        onLoadedMoreItem()
                    }
                }
            }
        )
    }

    private fun observerJourneyIntentResult() {
        intentViewModel.exposeJourneyIntentResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // Journey success fills the list as JOURNEY_INTENT. Unlike search, an
                        // error only shows the empty state, without a tracking event.
                        handleListIntentData(result.data, IntentState.JOURNEY_INTENT)
                    }
                    is ApiResult.Error -> {
                        // Only show empty state
                        onIntentDataEmpty()
                    }
                    else -> Unit
                }
            }
        )
        intentViewModel.exposedNextJourneyIntentsResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        // Journey paging shares the spinner and flag handling with the other two
                        // sources.
                        onLoadingMoreItem()
                    }

                    is ApiResult.Success -> {
                        onLoadedMoreItem()
                        val data = result.data
                        val intentData = data.map {
                            IntentData(it)
                        }
                        intentAdapter.appendJourneyForward(intentData)
                        trackIntentLoadedEvent(intentData, IntentState.JOURNEY_INTENT)
                    }

                    is ApiResult.Error -> {
                        onLoadedMoreItem()
                    }
                }
            }
        )
        // This is the start of the chain that getVibeFactJourneyIntents triggers.
        intentViewModel.exposeFactJourneyIntentResult().observe(
            appModeLifeCycleOwner,
            Observer { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // The fact-intent list is passed on to request the actual journeys.
                        requestJourneyIntent(result.data)
                    }
                    is ApiResult.Error -> {
                        // Without fact intents, the chain continues with home intents.
                        requestHomeIntent()
                    }
                    else -> Unit
                }
            }
        )
    }

    private fun onLoadingMoreItem() {
        // The button is disabled before the flag is set, and onLoadedMoreItem restores both in
        // reverse order.
        setButtonLessClickable(false)
        isLoadingMoreIntent = true
        intentAdapter.showLoadingMoreItem()
    }

    private fun onLoadedMoreItem() {
        intentAdapter.dismissLoadingMoreItem()
        isLoadingMoreIntent = false
        setButtonLessClickable(true)
    }

    private fun setupQuarterExpandedState() {
        if (callback?.getCurrentState() == NowState.IDLE) {
            // In IDLE the quarter stop is turned off; otherwise it is enabled at the quarter
            // dimension, or 0 without a context.
            bottomSheetStateController?.setUpQuarterExpandedState(false)
        } else {
            bottomSheetStateController?.setUpQuarterExpandedState(
                true,
                context?.getDimensionPixel(R.dimen.drawer_intent_quarter_size) ?: 0
            )
        }
    }

    private fun updateHereAndNowUIState(isIntent: Boolean, shouldPullToMiddle: Boolean = false) {
        if (isIntent) {
            bottomSheetStateController?.apply {
                // Keeps the controller's current quarter setting, defaulting to true, but always
                // sets the peek to the quarter size in intent mode.
                setUpQuarterExpandedState(
                    enabled = bottomSheetStateController?.isEnableQuarterExpanded
                        ?: true,
                    peekHeight = context?.getDimensionPixel(R.dimen.drawer_intent_quarter_size)
                        ?: 0
                )
            }

            requireView().findViewById<LinearLayout>(R.id.ll_intent_here_and_now).apply {
                isVisible = true
            }
            requireView().findViewById<LinearLayout>(R.id.ll_idle_parent_layout).apply {
                isVisible = false
            }

            // The root view is clickable in intent mode and not in idle mode.
            view?.isClickable = true
        } else {
            requireView().findViewById<View>(R.id.view_shadow).isVisible = false
            requireView().findViewById<LinearLayout>(R.id.ll_intent_here_and_now).apply {
                isVisible = false
            }

            requireView().findViewById<LinearLayout>(R.id.ll_idle_parent_layout).apply {
                isVisible = true
            }

            // Case one: the advertising drawer was closed, so it stays hidden and the idle layout
            // follows the view model's visibility.
            if (hereAndNowViewModel.isAdvertisingDrawerClosed()) {
                setAdvertisingNudgeVisible(false)
                requireView().findViewById<LinearLayout>(R.id.ll_idle_here_and_now).apply {
                    visibility = hereAndNowViewModel.layoutIdleHereNowVisibility
                }
            } else if (!(isAllPermissionGranted() && isNotificationEnabled()) || hereAndNowViewModel.getShouldShowAdvertisingDrawer()) {
                requireView().findViewById<LinearLayout>(R.id.ll_idle_here_and_now).apply {
                    isVisible = false
                }

                // Only the empty-data path passes shouldPullToMiddle, and only before the first
                // half expansion.
                if (shouldBSPullToMiddleFirstTime && shouldPullToMiddle) {
                    pullToMiddle()
                }
                setAdvertisingNudgeVisible(true)
            } else {
                // Case three: no drawer. The idle layout shows only when there is no nudge, and
                // the half height is fixed at dp_280.
                setAdvertisingNudgeVisible(false)
                requireView().findViewById<LinearLayout>(R.id.ll_idle_here_and_now).apply {
                    visibility = (hereAndNowViewModel.nudgeItem.value == null).toVisibility()
                }
                bottomSheetStateController?.apply {
                    setHalfExpandedHeight(
                        requireActivity().getDimensionPixel(R.dimen.dp_280))
                }
            }

            view?.isClickable = false
        }
    }

    private fun isNotificationEnabled(): Boolean {
        // Reads the system-level notification switch for this app through
        // NotificationManagerCompat.
        return NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
    }

    private fun isAllPermissionGranted(): Boolean {
        // Checks the full PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO set; missing any one of
        // them counts as not granted.
        return requireActivity().isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO)
    }

    private fun setAdvertisingNudgeVisible(visible: Boolean) {
        getAdvertisingNudgeView()?.isVisible = visible
        // The advertising nudge and the disruption banner are never shown together; the banner
        // takes the opposite visibility.
        requireView().findViewById<View>(R.id.view_hn_disruption_banner).isVisible = !visible
    }

    override fun onItemClicked(item: PrivateTransitItem) {
        // In the SMRT flavor a private transit tap dials a fixed number. Otherwise it is forwarded
        // to the context when that context implements OnJourneyClickedCallback.
        if (isSmrtFlavor()) {
            context?.callPhone("+00 1234 5678")
        } else {
            (context as? OnJourneyClickedCallback)?.onPrivateTransitJourneyItemClicked(item)
        }
    }

    override fun onLaterHeaderClicked() {
        // HIDE goes through observerPrivateTransportVisible, which then loads the next page and
        // scrolls down.
        hereAndNowViewModel.setPrivateTransportVisibility(PrivateJourneyVisibleState.HIDE)
    }

    override fun onLiveTickerClick(tickerId: Uri, trackingId: String) {
        // The tap is tracked with entry point "intent" and the tracking id before the live ticker
        // screen opens.
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "opened_liveticker",
            values = mapOf(
                Pair("entry_point", "intent"),
                Pair("ticker_id", trackingId)
            )
        )
        navigator.startActivity(
            LivetickerActivity::class.java,
            (LivetickerActivity.Companion as LivetickerActivity.Companion).getScreenBundle(
                tickerId.toString()
            )
        )
    }

    override fun onIntentClicked(intentData: IntentData, position: Int) {
        // The host handles the tap first; a showing tooltip is then destroyed.
        callback?.onIntentItemClicked(intentData, position)
        if (hereAndNowViewModel.exposeShouldShowSmartAlarmTooltip().value == true)
            setSmartAlarmTooltipBehavior(
                SmartAlarmTooltipBehavior.DESTROY
            )
    }

    override fun onMoreButtonClicked() {
        // Only in the quarter expanded state does the more button move the sheet to half
        // expanded. In every other state the tap does nothing.
        if (bottomSheetStateController?.state == MultipleScrollableBTSBehavior.STATE_QUARTER_EXPANDED) {
            bottomSheetStateController?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }

    override fun onCloseHighOccupancyClicked() {
        // Disabling in the view model and closing in the adapter keep the banner gone now and on
        // later populations.
        hereAndNowViewModel.setHighOccupancyBannerEnabled(false)
        intentAdapter.closeHighOccupancyBanner()
    }

    override fun onHighOccupancyClicked(fromPoi: RequestPoi?, toPoi: RequestPoi?) {
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("occupancy_nudge_tapped")
        // Opens the planner prefilled with the banner's POIs, which may be null, using the
        // FROM_INTENT source.
        callback?.navigateToJourneyPlanner(
            JourneyPlannerParams().apply {
                departLocation = fromPoi
                targetLocation = toPoi
                fromSource = JourneyResultNavigateSources.FROM_INTENT
            }
        )
    }

    /**
     * The adapter gets the same banner logic as handleListIntentData, based on the current
     * permission state.
     */
    override fun getBannerItem(intentHeaderItem: IntentHeaderItem): BannerItem? = hereAndNowViewModel.getBannerItem(intentHeaderItem, requireActivity().getPermissionState())

    private fun stopAndScrollIntentListToTop(duration: Long = 0) {
        // The fling is stopped first so a running scroll cannot carry the list past the reset.
        requireView().findViewById<RecyclerView>(R.id.rv_journey_intent).stopScroll()
        // The reset is posted even when the duration is 0, so it runs after the current message,
        // for example after an adapter update.
        requireView().findViewById<RecyclerView>(R.id.rv_journey_intent).postDelayed({
            intentLayoutManager.scrollToPosition(0)
        }, duration)
    }

    override fun showVoucherFullScreen(nudgeItem: NudgeItem) {
        // Shows the voucher dialog in this fragment's child fragment manager.
        VoucherDialogFragment.show(childFragmentManager, nudgeItem)
    }

    private fun updateNudgeItemView(nuggeItem: NudgeItem?) {
        requireView().findViewById<LinearLayout>(R.id.ll_idle_parent_layout).apply {
            // The single nudge view is detached before any rebind, so it is never added twice; a
            // null item just leaves it removed.
            if (indexOfChild(voucherNudgeView.itemView) != -1) {
                removeView(voucherNudgeView.itemView)
            }
            nuggeItem?.let { item ->
                voucherNudgeView.onBind(null, item)
                // Inserted at index 0 so the nudge sits above the idle content, which is hidden
                // while a nudge exists.
                addView(voucherNudgeView.itemView, 0)
                requireView().findViewById<LinearLayout>(R.id.ll_idle_here_and_now).apply {
                    isVisible = false
                }

                voucherNudgeView.itemView.setOnClickListener {
                    showVoucherFullScreen(item)
                }
            }
        }
    }

    fun nudgeItemReceived(nuggeItem: NudgeItem?) {
        // The nudge is kept only when all smart-mode requirements are granted; otherwise null is
        // stored and the view is cleared.
        val nudgeItemVerified = nuggeItem.takeIf {
            requireContext().getAllRequirementSmartModeGranted()
        }
        // The view model is updated before the view, so its nudgeItem observer and the idle-layout
        // checks see the same value.
        hereAndNowViewModel.nudgeItemReceived(nudgeItemVerified)
        updateNudgeItemView(nudgeItemVerified)
    }

    /**
     * Refresh the UI state, banner and intent list when the app mode changes
     */
    override fun onAppModeChange(appMode: AppMode) {
        super.onAppModeChange(appMode)
        // Intent mode is used only when the now state is INTENT; every other state redraws the
        // idle UI.
        updateHereAndNowUIState(
            isIntent = (currentNowState == NowState.INTENT)
        )
        updateBannerItem()
        // Scrolls to the top after 500 ms so rows that change with the mode are visible.
        stopAndScrollIntentListToTop(DELAY_DURATION_UPDATE_ITEM)
        // Reload happens only in here-and-now states; getVibeFactJourneyIntents would also skip
        // on-journey states.
        if (currentNowState.isHereAndNowState()) {
            getVibeFactJourneyIntents()
        }
    }

    companion object {
        /**
         * Delay before the list scrolls to the top after nudge or app-mode updates.
         */
        const val DELAY_DURATION_UPDATE_ITEM = 500L
        /**
         * Rows shown in the list and checked for disruptions at half height; expanded checks EXTRA
         * (6).
         */
        const val DEFAULT_NUM_INTENT_DATA_TO_CONSIDER_DISRUPTION = 3
        const val EXTRA_NUM_INTENT_DATA_TO_CONSIDER_DISRUPTION = 6
        /**
         * Extra rows past the later header targeted when recentring the private section.
         */
        const val NUM_ITEM_PRIVATE_ON_INIT = 2
        /**
         * The callback is set on the instance before it is attached; it can also stay null.
         */
        fun createInstance(callback: HereAndNowFragmentCallback? = null): HereAndNowFragment {
            return HereAndNowFragment().apply {
                this.callback = callback
            }
        }
    }

    override fun onDisruptionAlarmClicked() {
        // Any bell tap first removes the tooltip for good, even when no notification state is
        // known yet.
        setSmartAlarmTooltipBehavior(SmartAlarmTooltipBehavior.DESTROY)
        intentViewModel.exposeDisruptionNotificationState().value?.let { state ->
            if (state.isUnMuted) {
                Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("drawer_tapped_mute")
                DisruptionAlarmSettingDialogFragment.show(childFragmentManager) { isMuteForever ->
                    if (isMuteForever) {
                        intentViewModel.muteDisruptionNotificationForever()
                    } else {
                        intentViewModel.muteDisruptionNotificationToday()
                    }
                }
            } else {
                Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("drawer_tapped_unmute")
                intentViewModel.unMuteDisruptionAlarm()
            }
        }
    }

    override fun onDisruptionBellIconVisible(isVisible: Boolean) {
        // Forwards the adapter's bell visibility to the view model, whose observer then
        // re-evaluates the tooltip.
        intentViewModel.onDisruptionBellIconVisibleChange(isVisible)
    }
}
