/*
 * Coordinates the home screen: a map child fragment, a bottom-sheet navigation graph, a nudge
 * container, a navigation drawer and an on-demand assistance panel, all driven by NowViewModel.
 * View-model LiveData, above all the now state, fans out to the map, the bottom sheet and the
 * assistance panel. Callbacks from the map, the sheet's screens and the host activity feed user
 * actions back into the view model. The sheet fragment and its behaviour are created in
 * onViewCreated, and every callback that touches them relies on that. Back presses go to the
 * drawer, then the assistance handlers, then the sheet.
 */
package com.cyletec.sojotravel.feature.now

import android.app.PictureInPictureParams
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Rational
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.cyletec.analytics.Analytics
import com.cyletec.assistance.AssistanceClient
import com.cyletec.chatsupport.view.CustomConversationActivity
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.base.FragmentBackPressReceiver
import com.cyletec.core.achitecture.fragment.bottom.ConsumeBottomSheetCallback
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.common.NowState
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.allRequirementSmartModeGranted
import com.cyletec.core.common.extensions.isHereAndNowState
import com.cyletec.core.common.extensions.isOnJourneyState
import com.cyletec.core.common.extensions.missingPermissionDialog
import com.cyletec.core.common.extensions.sdk.cheapestFare
import com.cyletec.core.common.extensions.sdk.hasCancelOrDisruption
import com.cyletec.core.common.extensions.sdk.hasLiveTicker
import com.cyletec.core.common.extensions.sdk.isDelayed
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.IntentState
import com.cyletec.core.data.model.MobilityOrder
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.jp.data.config.JourneyPlanConfig
import com.cyletec.jp.data.model.JourneyPlannerParams
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.map.feature.nowmap.BackReason
import com.cyletec.map.feature.nowmap.MapCallback
import com.cyletec.map.feature.nowmap.MapState
import com.cyletec.map.feature.nowmap.NowMapFragment
import com.cyletec.model.api.ApiCallback
import com.cyletec.model.api.AxonError
import com.cyletec.model.domain.assistance.AssistanceState
import com.cyletec.model.domain.feed.NudgeItem
import com.cyletec.model.domain.journey.VibeFare
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.cyletec.model.domain.journey.VibePoi
import com.cyletec.model.domain.mobility.MobilityServicePoint
import com.cyletec.model.domain.mobility.MobilityStation
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.model.domain.routing.Departure
import com.cyletec.sojo.timeline.JourneyTimelineActivity
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.BookmarkParams
import com.cyletec.sojotravel.data.model.VibeJourneySource
import com.cyletec.sojotravel.extensions.toggleDrawer
import com.cyletec.sojotravel.extensions.toggleHamburgerIcon
import com.cyletec.sojotravel.feature.MainActivity
import com.cyletec.sojotravel.feature.MainNavigator
import com.cyletec.sojotravel.feature.MainPage
import com.cyletec.sojotravel.feature.accessibility.AccessibilityViewModel
import com.cyletec.sojotravel.feature.account.AccountActivity
import com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity
import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersActivity
import com.cyletec.sojotravel.feature.account.ticketntrips.TicketAndTripsActivity
import com.cyletec.sojotravel.feature.assistance.AssistanceFragment
import com.cyletec.sojotravel.feature.assistance.AssistanceFragmentCallback
import com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogFragment
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment
import com.cyletec.sojotravel.feature.now.bottom.ShareVehicleFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragment
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragmentCallback
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment
import com.cyletec.sojotravel.feature.now.dialog.news.NewsDialogFragment
import com.cyletec.sojotravel.feature.now.navigator.FragmentHasNavigator
import com.cyletec.sojotravel.feature.now.navigator.NavigationCallback
import com.cyletec.sojotravel.feature.now.navigator.NavigationDrawerFragment
import com.cyletec.sojotravel.feature.now.ticketing.SbbMobileTicketsDialogFragment
import com.cyletec.sojotravel.feature.nudge.NudgeContainerFragment
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag
import com.cyletec.utils.extensions.common.clearAllNotifications
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.versionName
import com.cyletec.utils.extensions.common.hideStatusBar
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.extensions.common.removeElementIf
import com.cyletec.utils.extensions.common.safeGet
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.showStatusBar
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.failedOrNull
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.utils.utils.TimestampHelper
import com.cyletec.vibe.VibeSdk
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior


import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_now.*

/**
 * The Now fragment, typically known as the homescreen.
 * Handles the Map and the HereAndNow fragments plus all their relevant actions/businesses/appearances
 * within the application.
 * Handles the Map related actions: pans, zooms, location... Manages the Map callbacks and such.
 * Handles the HereAndNow related actions: intent, location board, mobility board... populate the content,
 * displays content...
 * Handles the navigation between the two fragments.
 */
class NowFragment : BaseDaggerFragment(), MapCallback, FragmentBackPressReceiver, HereAndNowFragmentCallback, DroppedInLocationFragmentCallback, PictureInPictureModeFragment, FragmentHasNavigator, AssistanceFragmentCallback {
    // Receives the reservation start dialog, but only once the map has loaded; see
    // showReservationStartDialog.
    lateinit var flavorNowFragment: FlavorNowFragment

    @Inject
    lateinit var assistanceClient: AssistanceClient

    // Assigned in initBottomNavigator during onViewCreated; every method that reads it assumes
    // that has already happened, or the lateinit access throws.
    internal lateinit var nowBottomFacilitiesFragment: NowNavGraphBottomSheetFragment
    // The behaviour of the bottom sheet container; its state decides map padding, the header
    // colour fade and whether the assistance indicator is handled at all.
    private lateinit var nowBottomBehavior: MultipleScrollableBTSBehavior<View>
    // Created with the fragment but only attached to the layout in initChildFragments, so map
    // calls made before that reach a fragment without a view.
    private val nowMapFragment = NowMapFragment.newInstance()
    private val nudgeContainerFragment = NudgeContainerFragment.newInstance()
    // The host activity seen as a page switcher; stays null when the host does not implement
    // MainNavigator, and page switches are then skipped.
    private var pageUpdate: MainNavigator? = null
    private lateinit var accessibilityViewModel: AccessibilityViewModel
    // Set once the map reports it has loaded; the reservation dialog and reservation detail keep
    // retrying until it is true.
    private var isMapLoaded: Boolean = false
    // Latest successful location from locationLiveData; it fills in a missing user location when
    // the journey planner is opened.
    private var lastLocation: Location? = null
    // True while a location settings resolution screen is open, so repeated location failures do
    // not launch it again; cleared in onActivityResult for LOCATION_SETTINGS_CODE.
    private var locationSettingsUpdatePending = AtomicBoolean(false)
    private val navigationDrawerFragment = NavigationDrawerFragment.newInstance()
    // Journeys opened for preview with their replacement journeys, matched later by journey id to
    // restore the replacements when returning to the journey detail; entries are removed when the
    // sheet goes back from that journey.
    private val previewingJourneys = mutableListOf<ReplacementVibeJourney>()
    // Time the app went to the background; 0 means no background time is pending, and
    // onAppForeground resets it to 0 after it has been used.
    private var timePutAppToBackground: Long = 0
    val navigationCallback: NavigationCallback by lazy(NavigationCallbackProvider(this))
    private val newsProgressiveOnboardingFlow: NewsProgressiveOnboardingFlow by lazy { NewsProgressiveOnboardingFlowImpl(this) }

    private var nowFragmentCallback: NowFragmentCallback? = null
    // Gates onAssistanceStateUpdated: while false, assistance updates only refresh the indicator.
    // Set by a successful journey creation and by addAssistanceFragment, cleared by
    // removeAssistanceFragment.
    private var handleAssistanceUpdates = false
    // Created lazily by addAssistanceFragment and set back to null when removed; null means no
    // assistance panel is shown.
    private var assistanceFragment: AssistanceFragment? = null
    // Set by resumeAssistanceJourney and consumed once in onJourneyElementsRendered, after the map
    // has drawn the journey.
    private var handleResumingAssistance: Boolean = false

    // Assigned in onInitViewModel; the shared source of now state, active journey and every event
    // observed below.
    internal lateinit var nowViewModel: NowViewModel

    /**
     * Refreshes the nudge items when a reward has been received.
     */
    private val rewardReceivedReceiver: () -> Unit = {
        nowViewModel.fetchNudgeItems()
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        // Both view models come from the app-mode store instead of this fragment, so their
        // lifetime follows that store.
        nowViewModel = ViewModelProvider(getAppModeViewModelStore(), getFactory())[NowViewModel::class.java]
        accessibilityViewModel = ViewModelProvider(getAppModeViewModelStore(), getFactory())[AccessibilityViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_now, container, false)
    }

    override fun startPictureInPictureMode() {
        // Picture-in-picture starts only when enabled and only while on a journey; the drawer is
        // closed first so it is not part of the shrunken window.
        if (!nowViewModel.enabledPiPMode) return
        if (isInAssistanceState()) {
            onCloseNavigator()
            activity?.enterPictureInPictureMode(getPiPModeParams())
        }
    }

    // True only when the view model asks for the dialog and the Now page is the current page with
    // the drawer closed.
    private val shouldShowDisruptionExplanationDialog: Boolean
        get() = nowViewModel.shouldShowDisruptionExplanationDialog && isFragmentVisibleToUser()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onRegisterRewardReceivedEvent()
        // The version name keys which news to show; a missing context falls back to "0".
        nowViewModel.showNews(context?.versionName ?: "0", true)
        initNowViewModel()
        // The child fragments must be added before the bottom navigator and listeners below use
        // them.
        initChildFragments()
        initBottomNavigator()

        iv_menu.setOnClickListener {
            // The menu button's tag marks whether it currently acts as a back button; a missing or
            // non-Boolean tag counts as hamburger, which toggles the drawer.
            if ((it.tag as? Boolean) ?: false) {
                onBackPressed()
            } else {
                dl_now.toggleDrawer()
            }
        }
        btn_assistance_indicator.setThrottleClickListener { showAssistance() }
        // Each drawer open or close updates the status bar, and closing also retries the
        // disruption explanation dialog, which is held back while the drawer is open.
        dl_now.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                changeStatusBarVisibility()
                nowFragmentCallback?.onNavigationDrawerClosed()
                handleShowingFirstIntentDialog()
            }

            override fun onDrawerOpened(drawerView: View) {
                changeStatusBarVisibility()
                Analytics.trackScreen("menu")
            }
        })
        nowViewModel.fetchFamiliarStations()
        // A push tapped while the app was not running saved its link before this screen existed
        onDisruptionCampaignReceived()
    }

    override fun onDestroyView() {
        // Unregisters the same lambda instance that onViewCreated registered, so the reward event
        // stops refreshing nudges once the view is gone.
        onUnregisterRewardReceivedEvent()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both callbacks are optional casts of the host; when the host does not implement them,
        // every call through them is skipped.
        nowFragmentCallback = context as? NowFragmentCallback
        pageUpdate = context as? MainNavigator
    }

    override fun onDetach() {
        super.onDetach()
        nowViewModel.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // While started, a nudge click event carrying an order id and a POI opens that reservation
        // detail, shows the walking leg to the POI and turns the menu into a back button; onStop
        // unregisters it by name.
        LocalBroadcastCenter.register(this, "action_nudge_clicked") { pair: Pair<String, VibePoi> ->
            nowBottomFacilitiesFragment.showReservationDetail(pair.first)
            nowMapFragment.showWalkingLegWithoutHighlight(pair.second)
            iv_menu.toggleHamburgerIcon(true)
        }
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastCenter.unregister("action_nudge_clicked")
    }

    override fun onResume() {
        super.onResume()
        // Resuming both retries the disruption explanation dialog and refreshes the nudges.
        handleShowingFirstIntentDialog()
        nowViewModel.fetchNudgeItems()
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Each time the page becomes visible the map's Google API counting is updated, the intent
        // list is reloaded if here and now is showing, and the status bar and screen view are
        // refreshed.
        nowMapFragment.handleGoogleAPICount(nowViewModel.enableGoogleApiCounter)
        reloadIntent()
        changeStatusBarVisibility()
        trackScreenView()
    }

    override fun onMapReady() {
        // Once the map exists, the last location is re-sent so the map can use it, the
        // accessibility mode is applied, and a pin drop passed in the arguments is handled.
        nowViewModel.locationLiveData.notifyLastLocation()
        setAccessibilityModeState()
        handlePendingPinDrop()
    }

    override fun onMapLoaded() {
        isMapLoaded = true
        nowFragmentCallback?.handleAccessibilityMode()
        // Unless a bookmark preview is on screen, a loaded map either settles on IDLE when a
        // journey is active or starts fetching intent data.
        if (nowViewModel.nowState.value != NowState.PREVIEW_BOOKMARK) {
            if (nowViewModel.activeJourney != null) {
                nowViewModel.onNowStateChanged(NowState.IDLE)
            } else {
                nowViewModel.triggerFetchIntentData()
            }
        }
        // Any map interaction collapses the bottom sheet, but only in the here-and-now states, so
        // journey and preview screens keep their sheet height.
        nowMapFragment.onMapInteraction = {
            if (nowViewModel.currentNowState.isHereAndNowState()) {
                nowBottomFacilitiesFragment.collapsedBottomLayout()
            }
        }
    }

    // Registers every observer tied to the app-mode lifecycle owner; together with
    // initNowViewModel these are the only places view-model events enter this fragment.
    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        observerFamiliarStations()
        observerNowState()
        observerLocation()
        observerAssistanceState()
        observerNudgeVisibility()
        nowViewModel.screenName.observe(getAppModeLifeCycleOwner(), Observer { trackScreenView() })
        nowViewModel.fetchIntentData.observe(getAppModeLifeCycleOwner(), Observer { shouldFetch ->
            if (shouldFetch) fetchIntentOnHNFragment()
        })
        // The bottom sheet's top screen is told too (AccessibilityModeRunnable), after the current frame.
        accessibilityViewModel.accessibilityModeEnabled.observe(getAppModeLifeCycleOwner(), AppModeObserver(this))
        // The pair holds the journey and the source screen; the detail is opened without
        // replacement journeys.
        nowViewModel.navigateToJourneyDetail.observe(getAppModeLifeCycleOwner(), Observer {
            showJourneyDetail(ReplacementVibeJourney(it.first, emptyList()), it.second)
        })
        nowViewModel.newsDialog.observe(getAppModeLifeCycleOwner(), Observer {
            NewsDialogFragment.show(childFragmentManager)
        })
        // A true event shows the news onboarding dialog; a false one goes straight to the location
        // permission request.
        nowViewModel.showProgressiveModalEvent.observe(getAppModeLifeCycleOwner(), Observer { shouldShow ->
            if (shouldShow) {
                newsProgressiveOnboardingFlow.onShowNewsProgressiveOnboardingDialog()
            } else {
                nowMapFragment.onRequestLocationPermission()
            }
        })
        // Each menu tag opens its screen with a right-to-left slide; any other tag opens nothing,
        // yet the drawer still closes after the delay.
        nowViewModel.navigateToScreen.observe(getAppModeLifeCycleOwner(), Observer { tag ->
            when (tag) {
                MenuTag.MY_ACCOUNT -> getNavigator().startActivity(AccountActivity::class.java, animatoo = Animatoo.SlideRtl())
                MenuTag.MY_JOURNEYS -> getNavigator().startActivity(JourneyTimelineActivity::class.java, animatoo = Animatoo.SlideRtl())
                MenuTag.SUPPORT -> getNavigator().startActivity(
                        Intent(requireActivity(), CustomConversationActivity::class.java),
                        animatoo = Animatoo.SlideRtl())
                MenuTag.PROVIDERS -> getNavigator().startActivity(MobilityPartnersActivity::class.java, animatoo = Animatoo.SlideRtl())
                MenuTag.TICKETS_AND_TRIPS -> getNavigator().startActivity(TicketAndTripsActivity::class.java, animatoo = Animatoo.SlideRtl())
                else -> {
                }
            }
            onCloseNavigatorAfterDelay()
        })
        // The requested menu tag travels to the login screen under "menu_tag"; the drawer closes
        // after the delay.
        nowViewModel.navigateToRequireLogin.observe(getAppModeLifeCycleOwner(), Observer { tag ->
            val bundle = Bundle().apply { putParcelable("menu_tag", tag) }
            getNavigator().startActivity(RequiredLoginActivity::class.java, bundle, animatoo = Animatoo.SlideRtl())
            onCloseNavigatorAfterDelay()
        })
        nowViewModel.navigateToOnBoardingFlow.observe(getAppModeLifeCycleOwner(), Observer { viewState ->
            OnBoardingSmartModeActivity.start(requireContext(), viewState, "menu")
        })
        // A success with at least one item while smart mode requirements are granted shows the
        // first item, the reward icon and the item count in the drawer. An empty or null list,
        // missing requirements, or an error pass null to the here-and-now screen and fall through
        // to clearing the reward; any other result leaves the views as they are.
        nowViewModel.nudgeItems.observe(getAppModeLifeCycleOwner(), Observer { result ->
            val hereAndNowFragment = nowBottomFacilitiesFragment.getCurrentBottomFragment() as? HereAndNowFragment
            when (result) {
                is ApiResult.Success -> {
                    val data = result.data
                    if (!data.isNullOrEmpty() && requireContext().allRequirementSmartModeGranted) {
                        hereAndNowFragment?.nudgeItemReceived(data.first())
                        iv_reward.visibility = View.VISIBLE
                        navigationDrawerFragment.onRewardReceived(data.size)
                        return@Observer
                    }
                    hereAndNowFragment?.nudgeItemReceived(null)
                }
                is ApiResult.Error -> hereAndNowFragment?.nudgeItemReceived(null)
                else -> return@Observer
            }
            navigationDrawerFragment.onRemoveReward()
            iv_reward.visibility = View.GONE
        })
    }

    private fun initNowViewModel() {
        // Observed with the view lifecycle, unlike the app-mode observers, so it stops with the
        // view.
        nowViewModel.locationLiveData.observe(viewLifecycleOwner, Observer { result ->
            lastLocation = result.successOrNull()
            val exception = result.failedOrNull() as? ResolvableApiException
            // compareAndSet lets only the first resolvable failure launch the settings screen;
            // later failures are ignored until the result arrives and clears the flag.
            if (exception != null && locationSettingsUpdatePending.compareAndSet(false, true)) {
                startIntentSenderForResult(exception.resolution.intentSender, LOCATION_SETTINGS_CODE, null, 0, 0, 0, null)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the location settings request clears the pending flag; the result code is not
        // checked, so a cancelled dialog can be shown again on the next failure.
        if (requestCode == LOCATION_SETTINGS_CODE) {
            locationSettingsUpdatePending.set(false)
        }
    }

    override fun onAppBackground() {
        timePutAppToBackground = System.currentTimeMillis()
    }

    override fun onAppForeground() {
        // The map resumes only in a here-and-now state, after more than a minute in the
        // background, with a recorded time. Example: backgrounded at 10:00:00 and foregrounded at
        // 10:01:30 gives 90,000 ms, above 60,000, so the map resumes and the time resets to 0.
        val shouldResumeMap = nowViewModel.currentNowState.isHereAndNowState() &&
                System.currentTimeMillis() - timePutAppToBackground > DateUtils.MINUTE_IN_MILLIS && timePutAppToBackground != 0L
        if (shouldResumeMap) {
            timePutAppToBackground = 0L
            nowMapFragment.onResumeMap()
        }
    }

    override fun onAppModeChange(appMode: AppMode) {
        super.onAppModeChange(appMode)
        // The indicator is recomputed for the new mode before nudges are refetched and the view
        // model learns of the change.
        handleIndicatorOnAppModeChange(appMode)
        nowViewModel.fetchNudgeItems()
        nowViewModel.onAppModeChange()
    }

    private fun observerAssistanceState() {
        // The core-navigation loading dialog is only shown here; showLoadingBookmark both shows
        // and hides its own.
        nowViewModel.showLoadingCoreNavigation.observe(getAppModeLifeCycleOwner(), Observer { getDialogManager().showLoading() })
        nowViewModel.showLoadingBookmark.observe(getAppModeLifeCycleOwner(), Observer { showLoading ->
            if (showLoading) getDialogManager().showLoading() else getDialogManager().hideLoading()
        })
        nowViewModel.assistanceLiveData.observe(getAppModeLifeCycleOwner(), Observer { assistanceState -> onAssistanceStateUpdated(assistanceState) })
        // Journey updates from the view model go straight to the map, whatever the current screen.
        nowViewModel.dispatchJourneyToMap.observe(getAppModeLifeCycleOwner(), Observer { vibeJourney -> nowMapFragment.onVibeJourneyUpdated(vibeJourney) })

        nowViewModel.showReplaceBookmark.observe(getAppModeLifeCycleOwner(), Observer { bookmarkParamsToVibeJourneySourcePair ->
            confirmReplaceBookmark(bookmarkParamsToVibeJourneySourcePair.first)
        })
        // Only a successful journey creation turns on assistance handling; an error shows a
        // message and leaves the flag off. On success the sheet and the planner each keep a single
        // journey screen on top.
        nowViewModel.createJourneyResult.observe(getAppModeLifeCycleOwner(), Observer { success ->
            handleAssistanceUpdates = success is ApiResult.Success
            if (success is ApiResult.Error) getDialogManager().messageDialog(
                R.string.app_name,  R.string.touch_timetable_bookmark_journey_fail)
            if (handleAssistanceUpdates) {
                nowBottomFacilitiesFragment.keepSingleJourneyDetail()
                nowFragmentCallback?.keepSingleTopJp()
                // the new journey's assistance may have come before this result
                nowViewModel.assistanceLiveData.value?.takeIf { it != AssistanceState.NO_ASSISTANCE }?.let { onAssistanceStateUpdated(it) }
            }
        })
    }

    private fun confirmReplaceBookmark(params: BookmarkParams) {
        getDialogManager().confirmationDialog(
                R.string.general_bookmark_only_one_journey_title,
                R.string.general_bookmark_only_one_journey_message,
                R.string.general_replace_title,
                DialogInterface.OnClickListener { _, _ -> nowViewModel.replaceBookmark(params) },
                R.string.general_cancel,
                null,
                false
        )
    }

    // Bookmarking needs every required permission and a registered SDK; otherwise the host is told
    // permissions are missing. With shouldReplace, the user first confirms replacing the existing
    // bookmark.
    private fun createOrReplaceBookmark(params: BookmarkParams, source: VibeJourneySource, shouldReplace: Boolean = false) {
        if (requireActivity().isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO) &&
                VibeSdk.getInstance().isRegistered) {
            if (shouldReplace) {
                confirmReplaceBookmark(params)
            } else {
                nowViewModel.createBookmark(params, source)
            }
            return
        }
        nowFragmentCallback?.onMissingRequiredPermissions()
    }

    // Without assistance handling only the indicator is refreshed. With it, NO_ASSISTANCE tears
    // assistance down, and any other state adds the panel and passes its active journey on.
    private fun onAssistanceStateUpdated(assistanceState: AssistanceState) {
        if (!handleAssistanceUpdates) {
            handleAssistanceIndicator()
            return
        }
        if (assistanceState == AssistanceState.NO_ASSISTANCE) {
            handleNoAssistanceUpdated()
        } else addAssistanceFragment().also { handleNewAssistanceStateUpdated(assistanceState) }
    }

    private fun handleNewAssistanceStateUpdated(assistanceState: AssistanceState) {
        // A state without an active journey changes nothing beyond the panel already added.
        assistanceState.activeJourney?.let {
            nowViewModel.onAssistanceStateUpdated(it)
        }
    }

    private fun handleNoAssistanceUpdated() {
        // While on a journey the screens and map are reset and assistance cleared; otherwise the
        // state just returns to IDLE.
        if (isInAssistanceState()) {
            resetParentScreen()
            clearAssistanceState()
        } else nowViewModel.onNowStateChanged(NowState.IDLE)
    }

    // Returns the sheet to its parent screen, the map to here-and-now with no highlight, the
    // host's journey planner to its start, and the menu icon to a hamburger.
    fun resetParentScreen() {
        nowBottomFacilitiesFragment.resetToParentScreen()
        nowMapFragment.switchMapState(MapState.HnN)
        nowMapFragment.resetHighlightState()
        (activity as? MainActivity)?.resetJourneyPlannerFragment()
        iv_menu.toggleHamburgerIcon(false)
    }

    fun resetIdleState() {
        nowViewModel.onNowStateChanged(NowState.IDLE)
    }

    // With no argument the view model's stored setting is applied; the second flag tells the map
    // whether the mode was given explicitly.
    internal fun setAccessibilityModeState(enableMode: Boolean? = null) {
        val isActive = enableMode
                ?: nowViewModel.enabledAccessibility
        nowMapFragment.setAccessibilityMode(isActive, enableMode != null)
    }

    // Returns false at once unless a journey detail or private transit board is showing. A detail
    // opened from journey results, or any intermodal detail, switches to the planner page, sets
    // IDLE and returns true. Every other detail sets INTENT and returns false. Both paths recentre
    // the map.
    private fun navigateBackFromJourneyDetail(): Boolean {
        if (!nowBottomFacilitiesFragment.isJourneyDetailShowing && !nowBottomFacilitiesFragment.isPrivateTransitShowing) return false
        val currentFragment = nowBottomFacilitiesFragment.getCurrentBottomFragment()
        if (currentFragment is JourneyDetailFragment && currentFragment.isFromJourneyResult() ||
                (currentFragment is PrivateTransitPlannerBoardFragment) && currentFragment.isFromJourneyResult ||
                currentFragment is InterModalJourneyDetailFragment) {
            pageUpdate?.setCurrentPage(MainPage.JOURNEY_PLANNER, false)

            nowViewModel.onNowStateChanged(NowState.IDLE)
            nowMapFragment.updateMapCenterOnJourneyDetailBack()
            return true
        }

        nowViewModel.onNowStateChanged(NowState.INTENT)
        nowMapFragment.updateMapCenterOnJourneyDetailBack()
        return false
    }

    // Outside the on-journey state the view model re-detects the state first; the flag then lets
    // onJourneyElementsRendered finish the resume once the map has drawn the journey.
    private fun resumeAssistanceJourney(journey: VibeJourney) {
        if (!isInAssistanceState()) {
            nowViewModel.detectNowState()
        }
        handleResumingAssistance = true
        nowMapFragment.onVibeJourneyUpdated(journey)
    }

    private fun resetToHereAndNowFromAssistance() {
        resetParentScreen()
        hideAssistance()
    }

    private fun onRegisterRewardReceivedEvent() {
        LocalBroadcastCenter.register(this, "REWARD_RECEIVED_EVENT", rewardReceivedReceiver)
    }

    private fun onUnregisterRewardReceivedEvent() {
        LocalBroadcastCenter.unregister(rewardReceivedReceiver)
    }

    private fun reloadIntent() {
        // Intents are reloaded only when the here-and-now screen is on top and the state is a
        // here-and-now state.
        if (!nowBottomFacilitiesFragment.isHereAndNowShowing ||
                !nowViewModel.currentNowState.isHereAndNowState()) return
        fetchIntentOnHNFragment()
    }

    /**
     * Shows the assistance indicator when there is an active journey in an idle, intent or preview state
     * and the new app mode is the smart mode, hides it otherwise.
     *
     * @param mode the new app mode.
     */
    private fun handleIndicatorOnAppModeChange(mode: AppMode) {
        // These are the states where the indicator may show; on-journey states keep it hidden
        // because the assistance panel is present.
        val activeHidingIndicatorNowStates = listOf(
                NowState.IDLE,
                NowState.INTENT,
                NowState.PREVIEW_BOOKMARK
        )

        // Hidden when no journey is active, the state is outside the list, or the mode is not
        // SMART. Example: an active journey in INTENT while switching to SMART shows it.
        if (nowViewModel.activeJourney == null || !activeHidingIndicatorNowStates.contains(nowViewModel.currentNowState) || mode != AppMode.SMART)
            hideAssistanceIndicator()
        else showAssistanceIndicator()
    }

    /**
     * Clears the assistance from the map and resets the assistance state.
     */
    private fun clearAssistanceState() {
        // Clears the map's assistance, zooms back to the default location, resets the view model,
        // clears all notifications and removes the panel; hideAssistance does the same without the
        // view model and notification steps.
        nowMapFragment.clearAssistance()
        nowMapFragment.lazyZoomToDefaultLocation()
        nowViewModel.onNoAssistance()
        requireContext().clearAllNotifications()
        removeAssistanceFragment()
    }

    /**
     * Closes the navigation drawer if open, otherwise lets the assistance and the bottom sheet handle the back press.
     */
    override fun onBackPressed(): Boolean? {
        if (dl_now.isDrawerOpen(Gravity.START)) {
            onCloseNavigator()
            return true
        }
        // The handlers run in order and stop at the first that returns true, so the bottom sheet
        // only sees the press when neither assistance handler took it.
        return onBackFromAssistanceShareVehicle() || onBackFromAssistance() || onBackPressByBottomSheet()
    }

    private fun onBackFromAssistance(): Boolean {
        // True only when an attached assistance panel reports it handled the press.
        return safeGet(assistanceFragment)?.onBackPressed() == true
    }

    private fun onBackFromAssistanceShareVehicle(): Boolean {

        val isShowingSharedVehicleLocationBoard = nowBottomFacilitiesFragment.isSharedVehicleLocationBoardShowing
        val hasActiveJourney = nowViewModel.activeJourney != null
        // Only with an active journey, a bookmark layer on the map and the shared vehicle board
        // showing does back resume assistance for the active journey, instead of letting the sheet
        // pop the board.
        if (hasActiveJourney && nowMapFragment.isBookmarkLayerAvailable() && isShowingSharedVehicleLocationBoard) {
            nowViewModel.activeJourney?.let {
                nowMapFragment.resetHighlightState()
                // Trigger Navigation
                resumeAssistanceJourney(it)
                // Back Button to hamburger
                iv_menu.toggleHamburgerIcon(true)
            }
        }
        // The same condition decides the result, so the press counts as handled exactly when
        // assistance was resumed above.
        val canClearAssistanceState = nowViewModel.activeJourney != null && nowMapFragment.isBookmarkLayerAvailable() && isShowingSharedVehicleLocationBoard
        return canClearAssistanceState
    }

    fun onBackFromJourneyPlanner() {
        // The menu becomes a back button only if the sheet can still go back, and the intent list
        // is refetched with the location marker animated.
        toggleBackMenuWithoutAnimation(nowBottomFacilitiesFragment.canGoBack)
        fetchIntentOnHNFragment(true)
    }

    /**
     * Lets the bottom sheet handle a back press.
     *
     * @return false only if the bottom sheet explicitly did not handle the back press.
     */
    private fun onBackPressByBottomSheet(): Boolean {
        // Runs before the sheet's own back press, so the now state and the planner page are
        // already switched when the sheet pops its screen.
        val isPressFromJourneyDetail = navigateBackFromJourneyDetail()
        // The reason and the showing journey are read before the sheet goes back, because popping
        // changes both.
        val backReason = nowBottomFacilitiesFragment.currentBackReason
        nowBottomFacilitiesFragment.showingJourney()?.let { showingJourney ->
            previewingJourneys.removeElementIf { it.journey.id == showingJourney.id }
        }

        val isBackHandled = nowBottomFacilitiesFragment.onBackPressed()
        // After a journey detail handled by the planner the menu becomes a back button; otherwise
        // it follows whether the sheet can still go back, and at the root the here-and-now screen
        // is tracked.
        val toggle = if (isPressFromJourneyDetail) {
            toggleBackMenuWithoutAnimation(null)
            true
        } else {
            val canGoBack = nowBottomFacilitiesFragment.canGoBack
            if (!canGoBack) {
                Analytics.withTracker(Analytics.ETracker.AT).trackScreen("here_and_now")
            }
            iv_menu.toggleHamburgerIcon(canGoBack)
            canGoBack
        }

        // Leaving a dropped-pin or departure list refetches intents; leaving a journey preview
        // hides the ticket price button.
        when (backReason) {
            BackReason.DROPPED_IN_LOCATION,
            BackReason.DEPARTURE_LIST -> fetchIntentOnHNFragment()
            BackReason.JOURNEY_PREVIEW -> removeTicketingButton()
            else -> {
            }
        }

        // The map undoes its highlight only when the sheet handled the press. The result is true
        // unless the sheet explicitly returned false, so null also counts as handled.
        if (isBackHandled == true && canRemoveHighlightStopLayer(backReason, toggle)) nowMapFragment.onGoBack(backReason)
        return isBackHandled != false
    }

    private fun canRemoveHighlightStopLayer(backReason: BackReason, toggle: Boolean): Boolean {
        // The stop highlight stays when backing out of a departure list while the menu is still a
        // back button, since the station board under it is still shown.
        return !(backReason == BackReason.DEPARTURE_LIST && toggle)
    }

    override fun onCloseNavigator() {
        dl_now.closeDrawer(Gravity.START)
    }

    override fun onCloseNavigatorAfterDelay() {
        // Closes the drawer 500 ms later, after the screen launched from the menu has started.
        requireView().postDelayed({ onCloseNavigator() }, DELAY_CLOSING_NAVIGATOR)
    }

    fun onCloseProgressiveOnboardingIntro() {
        nowMapFragment.onRequestLocationPermission()
    }

    /**
     * Shows the detail of a journey in the bottom sheet and previews its route on the map.
     *
     * @param journey the journey to show.
     * @param fromScreenName the screen that requested the journey detail.
     * @param showReason the reason for showing the journey detail.
     */
    fun showJourneyDetail(journey: ReplacementVibeJourney, fromScreenName: JourneyDetailFragment.ScreenNavigateToJourneyDetail, showReason: JourneyDetailFragment.ShowReason = JourneyDetailFragment.ShowReason.PREVIEW_BOOKMARK) {
        // The journey is recorded for previews before the state becomes PREVIEW_BOOKMARK, so
        // backToJourneyDetailDrawer can find its replacements later.
        previewingJourneys.add(journey)
        nowViewModel.onNowStateChanged(NowState.PREVIEW_BOOKMARK)
        nowBottomFacilitiesFragment.showJourneyDetail(journey.journey, object : JourneyDetailFragment.SimpleJourneyDetailCallback {
            override fun onBookmarkJourney(journey: VibeJourney) {
                // Bookmarks from the intent drawer are tagged INTENT; every other source counts as
                // a journey planner list journey. An existing bookmark turns the request into a
                // replace confirmation.
                val source = if (fromScreenName == JourneyDetailFragment.ScreenNavigateToJourneyDetail.INTENT_DRAWER) {
                    VibeJourneySource.INTENT
                } else {
                    VibeJourneySource.JP_LIST_JOURNEY
                }
                val param = BookmarkParams(journey, null, null)
                createOrReplaceBookmark(param, source, nowViewModel.hasBookmarked)
            }

            override fun onJourneyDetailDismiss() {
                onBackPressByBottomSheet()
            }
        }, fromScreenName, showReason)
        nowMapFragment.requestPreviewRouteOnMap(journey)

        // Only journeys from the planner animate the menu into a back button and switch to the Now
        // page; others just set the back icon.
        animateHambugerWhenOpenJourney(fromScreenName == JourneyDetailFragment.ScreenNavigateToJourneyDetail.JOURNEY_PLANNER)

        // The ticket price button exists only in the SWITZERLAND flavor and is priced from the
        // journey's cheapest fare.
        if (flavor == Flavor.SWITZERLAND) {
            initTicketPriceButton(journey.journey.cheapestFare)
        }
    }

    // Like showJourneyDetail, but bookmarks always count as planner list journeys, and leg taps,
    // departures and trips are forwarded to the map and sheet.
    fun showInterModalJourneyDetail(journey: ReplacementVibeJourney) {
        previewingJourneys.add(journey)
        nowViewModel.onNowStateChanged(NowState.PREVIEW_BOOKMARK)
        nowBottomFacilitiesFragment.showInterModalJourneyDetail(journey.journey, object : InterModalJourneyDetailFragment.InterModalJourneyDetailCallback {
            override fun onBookingJourney(journey: VibeJourney) {
                val source = VibeJourneySource.JP_LIST_JOURNEY
                createOrReplaceBookmark(BookmarkParams(journey, null, null), source, nowViewModel.hasBookmarked)
            }

            override fun onChangeLegClick(location: LatLng) {
                nowMapFragment.animateToJourneyPreviewChangeLeg(location)
            }

            override fun onJourneyDetailDismiss() {
                onBackPressByBottomSheet()
            }

            override fun onWalkingLegClick(leg: VibeLeg) {
                nowMapFragment.animateToJourneyPreviewLeg(leg)
            }

            override fun showMoreDepartures(departures: List<Departure>, currentLeg: VibeLeg, directionInstruction: String) {
                nowBottomFacilitiesFragment.showDepartureInterModal(departures, currentLeg, directionInstruction)
            }

            override fun showTransportTrip(leg: VibeLeg, tripName: String?) {
                showJourneyPreviewTransportTrip(leg, tripName)
            }
        })
        nowMapFragment.requestPreviewRouteOnMap(journey)
        animateHambugerWhenOpenJourney(true)
    }

    private fun showJourneyPreviewTransportTrip(leg: VibeLeg, tripName: String?) {
        nowBottomFacilitiesFragment.showJourneyPreviewTransportTrip(leg, tripName)
    }

    override fun showMobilityReservationDetail(orderId: String) {
        // Until the map has loaded the call reposts itself every 1000 ms; with no view the retry
        // is dropped. A journey in progress is first reset to the intent drawer.
        if (isMapLoaded) {
            if (isInAssistanceState()) {
                backToIntentDrawer()
            }
            nowBottomFacilitiesFragment.showReservationDetail(orderId)
            iv_menu.toggleHamburgerIcon(true)
        } else view?.postDelayed({ showMobilityReservationDetail(orderId) }, DELAY_SHOW_MOBILITY_RESERVATION_DETAIL)
    }

    /**
     * @param privateTransitItem the item that displays the private transit recommended journey
     * @param isFromJourneyPlanner whether the menu button should animate to a back button
     */
    fun showPrivateJourney(privateTransitItem: PrivateTransitItem, isFromJourneyPlanner: Boolean) {
        // In other flavors the call does nothing. The selected recommendation updates the map's
        // private transit journey, which starts with the item's own journey.
        if (flavor == Flavor.SWITZERLAND) {
            nowViewModel.onNowStateChanged(NowState.PREVIEW_PRIVATE_JOURNEY)
            nowBottomFacilitiesFragment.showPrivateTransitPlanner(privateTransitItem, isFromJourneyPlanner, object : PrivateTransitPlannerBoardFragmentCallback {
                override fun onRecommendedMobilityServiceSelected(journey: PrivateTransitJourney, arrivalPoi: VibePoi?) {
                    nowMapFragment.handlePrivateTransitJourney(journey, arrivalPoi)
                }
            })

            animateHambugerWhenOpenJourney(isFromJourneyPlanner)

            nowMapFragment.handlePrivateTransitJourney(privateTransitItem.privateTransitJourney)
        }
    }

    // With no fare the price text is hidden, but the container stays visible and still opens the
    // ticket dialog with a null fare.
    private fun initTicketPriceButton(cheapestFare: VibeFare?) {
        if (cheapestFare == null) {
            tv_ticket_price.text = null
            tv_ticket_price.visibility = View.GONE
        } else {
            // The stored price is divided by 100 before it is formatted; a null price stays null.
            val price = cheapestFare.price?.div(100)
            tv_ticket_price.text = String.format(
                    getString(R.string.journey_detail_view_buy_ticket_action),
                    PriceFormatting.exactPriceToString(cheapestFare.currency, price)
            )
            tv_ticket_price.visibility = View.VISIBLE
        }
        cl_ticket_price.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                SbbMobileTicketsDialogFragment.show(childFragmentManager, cheapestFare)
            }
        }
    }

    private fun removeTicketingButton() {
        cl_ticket_price.visibility = View.GONE
    }

    // With shouldShowMap the menu is set to the back icon and shifted left by the gap between the
    // hamburger and back positions, as a fraction of button size, before switching to the Now
    // page. Example: 16, 4 and 48 px give 12 / 48 = 0.25, passed as -0.25.
    private fun animateHambugerWhenOpenJourney(shouldShowMap: Boolean) {
        if (shouldShowMap) {
            ViewAnimationBuilder().apply {
                toggleBackMenuWithoutAnimation(true)
                val context = iv_menu.context
                val constantWidth = context.getDimensionPixel(R.dimen.hamburger_button_start) - context.getDimensionPixel(R.dimen.back_button_start)
                val translateFraction = constantWidth.toFloat() / context.getDimensionPixel(R.dimen.hamburger_button_size)
                addTranslate(iv_menu, -translateFraction)
                play {
                    pageUpdate?.setCurrentPage(MainPage.NOW, false)
                }
            }
        } else iv_menu.toggleHamburgerIcon(true)
    }

    private fun toggleBackMenuWithoutAnimation(isBackButton: Boolean?) {
        // The tag feeds the menu click listener; null is stored as false, and resource 0 leaves
        // the button with no image.
        iv_menu.tag = isBackButton ?: false
        val imageResource = when (isBackButton) {
            true -> R.drawable.bg_back_button
            false -> R.drawable.bg_hamburger_button
            else -> 0
        }
        iv_menu.setImageResource(imageResource)
    }

    /**
     * Adds the map, nudge and navigation drawer child fragments.
     */
    private fun initChildFragments() {
        // All three child fragments are added in one transaction; later code assumes the map and
        // drawer fragments are attached.
        childFragmentManager.beginTransaction()
                .add(ch.sbb.ssm.mobilitaetsapp.R.id.fl_now_map, nowMapFragment)
                .add(R.id.fcv_nudge, nudgeContainerFragment)
                .add(R.id.fl_nav_drawer_holder, navigationDrawerFragment)
                .commit()
    }

    /**
     * Initialize the bottom navigation graph.
     */
    private fun initBottomNavigator() {
        // The behaviour is taken from the sheet container before the sheet fragment binds to it
        // with nowBottomBehaviorCallback.
        nowBottomBehavior = MultipleScrollableBTSBehavior.from(fl_now_bottom_sheet)

        nowBottomFacilitiesFragment = NowNavGraphBottomSheetFragment().apply {
            hereAndNowFragmentCallback = this@NowFragment
            droppedInLocationFragmentCallback = this@NowFragment
            bindParentBottomBehavior(nowBottomBehavior, nowBottomBehaviorCallback)
            // When the sheet finishes a navigation, the now state and nudge visibility follow the
            // new top screen.
            onNavigationFinished = { topFragment, _ -> handleBottomSheetNavigationFinished(topFragment) }
        }

        childFragmentManager.beginTransaction()
                .add(ch.sbb.ssm.mobilitaetsapp.R.id.fl_now_bottom_sheet, nowBottomFacilitiesFragment)
                .commit()
    }

    private fun showAssistanceIndicator() {
        val lastAssistedJourney = nowViewModel.activeJourney
        btn_assistance_indicator.visibility = View.VISIBLE
        with(btn_assistance_indicator) {
            // The label is the active journey's arrival stop name. The dot shows cancellation,
            // disruption or live ticker first, then delay, then normal.
            text = lastAssistedJourney?.arrivalPoi?.name

            if (lastAssistedJourney != null)
                setCompoundDrawablesWithIntrinsicBounds(
                        if (lastAssistedJourney.hasCancelOrDisruption || lastAssistedJourney.hasLiveTicker) R.drawable.ic_dot_assistance_indicator_status_cancel
                        else if (lastAssistedJourney.isDelayed()) R.drawable.ic_dot_assistance_indicator_status_delay
                        else R.drawable.ic_dot_assistance_indicator_status_normal, 0, 0, 0
                )
        }
    }

    private fun hideAssistanceIndicator() {
        btn_assistance_indicator.visibility = View.GONE
    }

    fun showAssistance() {
        // Does nothing without an active journey; otherwise the map highlight is cleared and
        // assistance resumed for that journey.
        nowViewModel.activeJourney?.let {
            nowMapFragment.resetHighlightState()
            resumeAssistanceJourney(it)
            iv_menu.toggleHamburgerIcon(true)
        }
    }

    private fun getPiPModeParams(): PictureInPictureParams {
        // The picture-in-picture window keeps the map's aspect ratio; sizes are truncated to whole
        // pixels for the Rational.
        val (width, height) = nowMapFragment.mapViewSize
        return PictureInPictureParams.Builder()
                .setAspectRatio(Rational(width.toInt(), height.toInt()))
                .build()
    }

    private fun isInAssistanceState(): Boolean {
        // On-journey states are treated as assistance states throughout this fragment.
        return nowViewModel.currentNowState.isOnJourneyState()
    }

    private fun changeStatusBarVisibility() {
        // The status bar is hidden while the drawer is open and shown again once it is closed.
        if (dl_now.isDrawerOpen(Gravity.START))
            activity?.hideStatusBar()
        else activity?.showStatusBar()
    }

    /**
     * Quick check on the current page of the activity and the navigation drawer state.
     */
    private fun isFragmentVisibleToUser(): Boolean {
        // True only when the host is MainActivity showing the Now page with the drawer closed.
        return (activity as? MainActivity)?.currentFragmentId == MainPage.NOW && !dl_now.isDrawerOpen(Gravity.START)
    }

    private fun trackScreenView() {
        // Tracks only when the fragment is user-visible and resumed, and only for the "here_now"
        // screen name, reported as "here_and_now".
        if (userVisibleHint && isResumed) {
            val screenName = nowViewModel.screenName.value
            if (screenName != null && "here_now" == screenName) {
                Analytics.withTracker(Analytics.ETracker.VIBE).trackScreen("here_and_now")
            }
        }
    }

    private fun observerNowState() {
        // Every state change reaches the sheet, the map and any assistance panel, then refreshes
        // the indicator and the disruption dialog; the panel is added on journey states and
        // removed otherwise.
        nowViewModel.nowState.observe(getAppModeLifeCycleOwner(), Observer { newState ->
            nowBottomFacilitiesFragment.onNowStateChanged(newState)
            nowMapFragment.onNowStateChanged(newState)
            safeGet(assistanceFragment)?.onNowStateChanged(newState)
            handleAssistanceIndicator()
            handleShowingFirstIntentDialog()

            if (isInAssistanceState()) addAssistanceFragment() else removeAssistanceFragment()
        })
    }

    private fun observerNudgeVisibility() {
        nowViewModel.nudgeVisible.observe(getAppModeLifeCycleOwner(), Observer { visible ->
            nudgeContainerFragment.setNudgeEnabled(visible)
        })
    }

    fun handleShowingFirstIntentDialog() {
        // Fires from drawer close, resume and state changes; the view model is told before the
        // dialog and tooltip are shown.
        if (shouldShowDisruptionExplanationDialog) {
            nowViewModel.cancelPendingShowDisruptionExplanationDialog()
            DisruptionExplanationDialogFragment.show(childFragmentManager)
            showSmartAlarmTooltipImmediately()
        }
    }

    private fun showSmartAlarmTooltipImmediately() {
        (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? HereAndNowFragment)?.showSmartAlarmTooltip()
    }

    private fun handleAssistanceIndicator() {
        // Skipped while the sheet is hidden or outside smart mode, leaving the indicator as it
        // was.
        if (!getShouldHandleAssistanceIndicator()) {
            timber.log.Timber.d("Attempting to show indicator but some condition not met...")
            return
        }
        val hidingIndicatorNowStates = listOf(
                NowState.IDLE,
                NowState.INTENT,
                NowState.PREVIEW_BOOKMARK
        )
        // Shown only off-journey, with an active journey, in IDLE, INTENT or PREVIEW_BOOKMARK;
        // every other case hides it.
        if (!isInAssistanceState() && nowViewModel.activeJourney != null
                && nowViewModel.currentNowState in hidingIndicatorNowStates)
            showAssistanceIndicator()
        else hideAssistanceIndicator()
    }

    private fun getShouldHandleAssistanceIndicator(): Boolean {
        // indicator should only be handled while the bottom sheet is not hidden
        val shouldHandleIndicatorShouldBasedOnState = nowBottomBehavior.state != BottomSheetBehavior.STATE_HIDDEN
        // indicator is only handled in smart mode
        val shouldHandleBasedOnAppState = AppModeStatus.isSmartMode
        return shouldHandleIndicatorShouldBasedOnState && shouldHandleBasedOnAppState
    }

    private fun hideAssistance() {
        // Removes assistance from the map and the panel, but leaves the view model's assistance
        // state and notifications untouched.
        nowMapFragment.clearAssistance()
        nowMapFragment.lazyZoomToDefaultLocation()
        removeAssistanceFragment()
    }

    private fun observerFamiliarStations() {
        // Failed fetches are ignored, so the map keeps the stations it already had.
        nowViewModel.familiarStations.observe(getAppModeLifeCycleOwner(), Observer { result ->
            result.successOrNull()?.let { nowMapFragment.setFamiliarStations(it) }
        })
    }

    private fun observerLocation() {
        nowViewModel.lastLocationAsync.observe(getAppModeLifeCycleOwner(), Observer {
            // Each async location is passed to the map, which decides whether its first-time zoom
            // still applies.
            nowMapFragment.firstTimeZoomToLocation(it)
        })
    }

    /**
     * Returns a flag indicating whether we should adjust the nowMapFragment padding when the bottom sheet state changes.
     * The padding is adjusted when the bottom sheet is collapsed or half expanded, and when it is expanded
     * only outside the assistance state.
     */
    private fun shouldAdjustMapPadding(newState: Int): Boolean {
        // Since && binds tighter than ||, the assistance check applies only to STATE_EXPANDED;
        // collapsed and half-expanded always adjust.
        return newState == BottomSheetBehavior.STATE_COLLAPSED
                || newState == BottomSheetBehavior.STATE_HALF_EXPANDED
                || newState == BottomSheetBehavior.STATE_EXPANDED && !isInAssistanceState()
    }

    fun isFullBottomDrawer(): Boolean {
        // True only in STATE_EXPANDED; half-expanded does not count.
        return nowBottomBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * An override that will manage the bottom sheet during sliding.
     */
    private val nowBottomBehaviorCallback = object : ConsumeBottomSheetCallback {
        // Last alpha applied to the header background, kept to skip repainting when the value has
        // not changed.
        private var lastBackgroundAlpha = 0

        override fun onBottomSheetSlide(sliding: Float) {
            // Slide and state callbacks can arrive when the synthetic views are not in the layout;
            // both return early then.
            if (!isViewInLayout) return
            if (!isInAssistanceState()) {
                // Padding is capped at the half-expanded height, so a fully expanded sheet does
                // not push the map centre further up. Example: 900 px from bottom and 600 px
                // half-expanded gives 600.
                val halfExpandedViewHeight = Math.min(nowBottomBehavior.viewHeightFromBottom, nowBottomBehavior.halfExpandedViewHeight)
                nowMapFragment.setMapPadding(halfExpandedViewHeight, nowBottomBehavior.state)
            }

            // The header fades in over the last 2% of the slide. Example: sliding 0.99 gives 255 ×
            // 0.01 / 0.02 ≈ 127; 1.0 gives 255; anything up to 0.98 gives 0.
            val newBackgroundAlpha = if (sliding > 0.98f) {
                (255 * (sliding - 0.98f) / 0.01999998f).toInt()
            } else 0
            if (lastBackgroundAlpha != newBackgroundAlpha) {
                lastBackgroundAlpha = newBackgroundAlpha
                // The header colour of the current sheet screen is reused with only its alpha
                // replaced.
                val headerColor = nowBottomFacilitiesFragment.currentHeaderColor()
                cdl_here_and_now.setBackgroundColor(
                        Color.argb(
                                newBackgroundAlpha,
                                Color.red(headerColor),
                                Color.green(headerColor),
                                Color.blue(headerColor)
                        )
                )
            }
        }

        override fun onBottomSheetStateChanged(newState: Int) {
            if (!isViewInLayout) return
            if (shouldAdjustMapPadding(newState)) {
                nowMapFragment.setMapPadding(nowBottomBehavior.viewHeightFromBottom, newState)
            }
            // A sheet that becomes hidden or visible changes whether the indicator is handled, so
            // it is recomputed on every state change.
            handleAssistanceIndicator()
        }
    }

    private fun handleBottomSheetNavigationFinished(fragment: Fragment) {
        // A journey detail reached through the sheet forces PREVIEW_BOOKMARK; the nudge is hidden
        // only while a reservation detail is on top.
        if (fragment is JourneyDetailFragment) nowViewModel.onNowStateChanged(NowState.PREVIEW_BOOKMARK)
        nowViewModel.shouldHideNudge(fragment is MobilityReservationDetailFragment)
    }

    fun showReservationStartDialog(stationName: String, endTime: String) {
        // Waits for the map like showMobilityReservationDetail, retrying every 1000 ms while the
        // view exists.
        if (isMapLoaded) {
            flavorNowFragment.showReservationStartDialog(stationName, endTime)
        } else view?.postDelayed({ showReservationStartDialog(stationName, endTime) }, DELAY_SHOW_MOBILITY_RESERVATION_START)
    }

    // Does nothing unless the here-and-now screen is on top of the sheet.
    private fun fetchIntentOnHNFragment(shouldAnimateLocationMarkerOnMap: Boolean = false) {
        (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? HereAndNowFragment)?.getVibeFactJourneyIntents(shouldAnimateLocationMarkerOnMap)
    }

    private fun addAssistanceFragment() {
        if (assistanceFragment == null) {
            assistanceFragment = AssistanceFragment()
        }
        // commitNow adds the panel synchronously, so it is attached before observers call into it;
        // the ticket button is hidden only when the panel is first added.
        if (!assistanceFragment!!.isAdded) {
            removeTicketingButton()
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.fl_assistance_holder, assistanceFragment!!)
                    .commitNow()
        }

        // Adding the panel always enables assistance handling and hides the menu button, even when
        // already attached.
        handleAssistanceUpdates = true
        iv_menu.visibility = View.INVISIBLE
    }


    private fun removeAssistanceFragment() {
        assistanceFragment?.also {
            // A panel already being removed is left alone; return@also exits only this block, so
            // the chained block below still runs.
            if (it.isRemoving) return@also
            childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitNow()
            assistanceFragment = null
        }.also {
            // Runs even with no panel, so assistance handling is always switched off and the menu
            // shown again.
            handleAssistanceUpdates = false
        }

        iv_menu.visibility = View.VISIBLE
    }

    private fun onPiPModeChanged(isInPiPMode: Boolean) {
        nowMapFragment.onPiPModeChanged(isInPiPMode)
        updateViewVisibilityForPiP(isInPiPMode)
    }

    private fun updateViewVisibilityForPiP(isInPiPMode: Boolean) {
        iv_menu.visibility = if (isInPiPMode) View.INVISIBLE else View.VISIBLE
        // In picture-in-picture the assistance panel is removed; on return it is added again only
        // while still on a journey.
        if (!isInPiPMode && isInAssistanceState()) {
            addAssistanceFragment()
        } else {
            removeAssistanceFragment()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // The host is told first, then the map and views adapt.
        nowFragmentCallback?.onPiPModeChanged(isInPictureInPictureMode)
        onPiPModeChanged(isInPictureInPictureMode)
    }

    override fun animateToCurrentLocation() {
        // Uses the last async location, which may still be null.
        nowMapFragment.animateToCurrentLocation(nowViewModel.lastLocationAsync.value)
    }

    override fun backToIntentDrawer() {
        // Leaves assistance for the here-and-now screen and sets IDLE; the view model's active
        // journey is not cleared here.
        resetToHereAndNowFromAssistance()
        nowViewModel.onNowStateChanged(NowState.IDLE)
    }

    override fun backToJourneyDetailDrawer() {
        val activeJourney = nowViewModel.activeJourney
        nowBottomFacilitiesFragment.showingJourney()?.let { showingJourney ->
            val journey = if (activeJourney != null && activeJourney.id == showingJourney.id) {
                nowBottomFacilitiesFragment.updateShowingJourney(activeJourney, JourneyDetailFragment.ShowReason.BOOKMARKED_JOURNEY_DETAIL)
                activeJourney
            } else showingJourney
            nowViewModel.onNowStateChanged(NowState.PREVIEW_BOOKMARK)
            // Replacement journeys recorded when the preview was opened are restored by id;
            // without a match the route is drawn without replacements.
            val previewingJourney = previewingJourneys.firstOrNull { it.journey.id == journey.id }
            val replacementJourney = if (previewingJourney != null) {
                ReplacementVibeJourney(journey, previewingJourney.replacementJourneys)
            } else {
                ReplacementVibeJourney(journey, emptyList())
            }
            nowMapFragment.requestPreviewRouteOnMap(replacementJourney)
            animateHambugerWhenOpenJourney(false)
        }
        // The panel is removed whether or not a journey was showing in the sheet.
        removeAssistanceFragment()
    }

    override fun backToJourneyPlanner() {
        hideAssistance()
        nowViewModel.onNowStateChanged(NowState.IDLE)
        // The planner is told the request comes from assistance, after the map is cleared and the
        // state set to IDLE.
        navigateToJourneyPlanner(JourneyPlannerParams().apply { fromSource = JourneyResultNavigateSources.FROM_ASSISTANCE })
    }

    override fun canNavigateToJourneyDetail(): Boolean {
        // True only while on a journey with a journey detail showing in the sheet.
        return nowViewModel.currentNowState.isOnJourneyState() && nowBottomFacilitiesFragment.isJourneyDetailShowing
    }

    override fun checkShowProgressiveModal() {
        nowViewModel.showProgressiveOnBoardingModal(context?.versionName ?: "0", true)
    }

    override fun fetchFamiliarStation() {
        nowViewModel.fetchFamiliarStations()
    }

    override val canDropPin: Boolean
        get() {
            // Pins can be dropped only in here-and-now states with the here-and-now or dropped-pin
            // screen on top.
            if (!nowViewModel.currentNowState.isHereAndNowState()) return false
            val currentFragment = nowBottomFacilitiesFragment.getCurrentBottomFragment()
            return currentFragment is HereAndNowFragment || currentFragment is DroppedInLocationFragment
        }

    override fun getCurrentLocation(): LatLng?
        = nowViewModel.locationLiveData.lastLocationSync?.toLatLng()

    override fun getCurrentState(): NowState
        = nowViewModel.currentNowState

    override fun getFragmentContext(): Context?
        = context

    override fun getFragmentNavigator(): Navigator
        = getNavigator()

    override fun getMapView(): View
        = fl_now_map

    override fun getNowState(): NowState
        = getCurrentState()

    fun handlePendingPinDrop() {
        arguments?.let { arguments ->
            val latitude = arguments.getDouble("pin_drop_latitude_extra_key", Double.MAX_VALUE)
            val longitude = arguments.getDouble("pin_drop_longitude_extra_key", Double.MAX_VALUE)
            if (latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0) {
                nowMapFragment.handlePendingPinDrop(LatLng(latitude, longitude))
            }
            arguments.remove("pin_drop_latitude_extra_key")
            arguments.remove("pin_drop_longitude_extra_key")
        }
    }

    override fun navigateToJourneyPlanner(jpParams: JourneyPlannerParams) {
        // A missing user location is filled with the last known location before the planner page
        // opens.
        if (jpParams.userLocation == null) {
            jpParams.userLocation = lastLocation
        }
        pageUpdate?.setCurrentPage(MainPage.JOURNEY_PLANNER, false, jpParams)
        // Only the planner button records the planning start time, and it clears the menu image
        // unless the touch timetable is used.
        if (jpParams.fromSource == JourneyResultNavigateSources.FROM_PLANNER_BUTTON) {
            nowViewModel.storeStartPlanningTime(System.currentTimeMillis())
            if (!JourneyPlanConfig.SHOULD_USE_TOUCH_TIME_TABLE) {
                iv_menu.setImageDrawable(null)
            }
        }
    }

    override fun notifyLocationPermissionGranted() {
        // Called after the map learns permission was granted; the resulting location arrives
        // through the location observers.
        nowViewModel.requestLastLocation()
    }

    fun notifyNowMapReservationsUpdate(mobilityOrders: List<MobilityOrder>) {
        nowMapFragment.setMobilityOrders(mobilityOrders)
    }

    override fun onDebounceCameraIdle() {
        // A map without its wrapper reports zoom 0; only the dropped-pin screen receives it.
        val zoomLevel = nowMapFragment.mapWrapper?.getZoomLevel() ?: 0f
        (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? DroppedInLocationFragment)?.updateZoomLevel(zoomLevel)
    }

    /**
     * Opens the nudge that the saved link of a tapped disruption push names ("id"); the link is
     * cleared. Without a saved link nothing happens. The nudge detail looks the nudge up among the
     * SDK's stored nudges, so they are fetched first; a failed fetch still opens it, and it then
     * reports the nudge as not found.
     */
    fun onDisruptionCampaignReceived() {
        // Nothing happens unless a saved link exists and has an "id" query parameter; taking the
        // link from the view model consumes it.
        val nudgeId = nowViewModel.takePendingUriToHandleDisruptionCampaign()
                ?.let { Uri.parse(it).getQueryParameter("id") } ?: return
        VibeSdk.getInstance().feed.getAllNudgeItems(object : ApiCallback<List<NudgeItem>> {
            // Success and error both open the detail, so the user always reaches the nudge screen
            // after a disruption push.
            override fun success(result: List<NudgeItem>) = showNudgeDetail(nudgeId)
            override fun error(error: AxonError) = showNudgeDetail(nudgeId)
        })
    }

    private fun showNudgeDetail(nudgeId: String) {
        // Skipped when the fragment has no activity, since the intent needs an activity context.
        activity?.let { it.startActivity(VibeSdk.getInstance().feed.getNudgeDetailActivityIntent(it, nudgeId)) }
    }

    override fun onDropPinLocationChanged(location: LatLng) {
        val droppedInLocationFragment = nowBottomFacilitiesFragment.getCurrentBottomFragment() as? DroppedInLocationFragment
        // An open dropped-pin screen just moves its pin; otherwise that screen is opened at the
        // location with the current zoom and the menu becomes a back button.
        if (droppedInLocationFragment != null) {
            droppedInLocationFragment.updateDroppedPinLocation(location)
        } else {
            val zoomLevel = nowMapFragment.mapWrapper?.getZoomLevel() ?: 0f
            nowBottomFacilitiesFragment.showDroppedInLocation(location, zoomLevel)
            iv_menu.toggleHamburgerIcon(true)
        }
    }

    override fun onHereAndNowIntentDataAvailable(intentData: IntentData, intentState: IntentState, onIntentLoaded: () -> Unit) {
        // Ignored outside here-and-now states, and onIntentLoaded runs only then. Only
        // SEARCH_INTENT data reaches the map; other intent states clear it.
        if (nowViewModel.currentNowState.isHereAndNowState()) {
            if (intentState == IntentState.SEARCH_INTENT) {
                nowMapFragment.assignIntentData(intentData)
            } else {
                nowMapFragment.assignIntentData(null)
            }
            nowViewModel.onNowStateChanged(NowState.INTENT)
            onIntentLoaded()
        }
    }

    override fun onHereAndNowIntentDataUnavailable(onIdleLoaded: () -> Unit) {
        // Clears the map's intent data and settles on IDLE, again only in here-and-now states.
        if (nowViewModel.currentNowState.isHereAndNowState()) {
            nowMapFragment.assignIntentData(null)
            nowViewModel.onNowStateChanged(NowState.IDLE)
            onIdleLoaded()
        }
    }

    override fun onIntentItemClicked(intentData: IntentData, position: Int) {
        // Intents whose journey already arrived show a message instead of being opened.
        if (TimestampHelper.isPastTime(intentData.journey.arrivalTimestamp)) {
            getDialogManager().messageDialog(messageRes = R.string.touch_timetable_bookmark_past_journey_message)
            return
        }
        nowViewModel.onIntentItemClicked(intentData, position)
    }

    override fun onJourneyElementsRendered(journeyId: String) {
        // Runs once per resume: off-journey the state is re-detected again, on-journey the
        // assistance panel is added now that the map has drawn the journey.
        if (handleResumingAssistance) {
            handleResumingAssistance = false
            if (!isInAssistanceState()) {
                nowViewModel.detectNowState()
            } else {
                addAssistanceFragment()
            }
        }
    }

    override fun onMissingLocationPermission() {
        getDialogManager().missingPermissionDialog(
                R.string.permission_alert_location_title,
                R.string.missing_location_permission,
                navigator = getNavigator(),
                requestCode = PERMISSION_REQUEST_CODE
        )
    }

    override fun onMissingRequiredPermissions() {
        nowFragmentCallback?.onMissingRequiredPermissions()
    }

    override fun onStationMarkerClicked(data: Any?, hasCustomPrice: Boolean, payload: Any?) {
        // Stops and mobility markers open their board and make the menu a back button; any other
        // marker data sets it back to a hamburger.
        val shouldShowBackButton = if (data is Stop) {
            nowBottomFacilitiesFragment.showStationBoard(data)
            true
        } else if (data is MobilityStation || data is SharedVehicleLocation) {
            // A replacement journey payload switches the state to PREVIEW_REPLACEMENT_LEG before
            // the board opens.
            val replacementJourney = payload as? ReplacementVibeJourney
            if (replacementJourney != null) {
                nowViewModel.onNowStateChanged(NowState.PREVIEW_REPLACEMENT_LEG)
            }
            if (data is MobilityStation) {
                nowBottomFacilitiesFragment.showSharedMobilityBoard(data, replacementJourney)
            } else if (data is SharedVehicleLocation) {
                // Opening a shared vehicle during a journey first drops back to the parent screen,
                // resets the host planner and sets IDLE.
                if (getCurrentState().isOnJourneyState()) {
                    nowBottomFacilitiesFragment.resetToParentScreen()
                    (activity as? MainActivity)?.resetJourneyPlannerFragment()
                    nowViewModel.onNowStateChanged(NowState.IDLE)
                }
                nowBottomFacilitiesFragment.showSharedVehicle(data, object : ShareVehicleFragmentCallback {
                    override fun onMissingRequiredPermissions() {
                        getDialogManager().missingPermissionDialog(
                                R.string.permission_alert_location_title,
                                R.string.missing_permission_book_scooter,
                                navigator = getNavigator(),
                                requestCode = PERMISSION_REQUEST_CODE
                        )
                    }

                    // Stopping the bookmark from the vehicle board also removes the assistance
                    // drawing from the map.
                    override fun stopActiveBookmark() {
                        nowViewModel.stopActiveBookmark()
                        nowMapFragment.clearAssistance()
                    }
                }, replacementJourney)
                // Without a custom price the vehicle board falls back to its default price.
                if (!hasCustomPrice) {
                    (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? SharedVehicleFragment)?.showDefaultPrice()
                }
            }
            Analytics.trackScreen("mobility_provider")
            // The provider tap event is sent only when the marker is also a mobility service
            // point, keyed by its service's source id.
            if (data is MobilityServicePoint) {
                Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                        "here_now_tapped_mobility_provider",
                        values = mapOf("provider" to data.mobilityService?.sourceId!!)
                )
            }
            true
        } else false
        iv_menu.toggleHamburgerIcon(shouldShowBackButton)
    }

    override fun onUpdateSharedVehiclePricing(privateTransitJourney: PrivateTransitJourney) {
        // Pricing is shown only when an estimate exists and the vehicle board is on top.
        privateTransitJourney.estimatePricing?.let { estimatePricing ->
            (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? SharedVehicleFragment)?.showCustomPrice(estimatePricing)
        }
    }

    override fun onWalkingTimeUpdated(walkingTime: Long?) {
        // The walking time goes to whichever mobility board is showing; with neither, it is
        // dropped.
        if (nowBottomFacilitiesFragment.isSharedMobilityStationBoardShowing) {
            (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? SharedMobilityStationFragment)?.setWalkingTime(walkingTime)
        } else if (nowBottomFacilitiesFragment.isSharedVehicleLocationBoardShowing) {
            (nowBottomFacilitiesFragment.getCurrentBottomFragment() as? SharedVehicleFragment)?.setWalkingTime(walkingTime)
        }
    }

    override fun onZonePolygonClicked() {
        ZoneTypesDialogFragment().show(parentFragmentManager, "ZoneTypesDialogFragment")
    }

    override fun setMapPadding(padding: Int, state: Int) {
        nowMapFragment.setMapPadding(padding, state)
    }

    companion object {
        /**
         * Request codes keep the permission dialog and location settings results apart in
         * onActivityResult.
         */
        private const val PERMISSION_REQUEST_CODE = 987
        /**
         * Delay in ms before the drawer closes after a menu action.
         */
        private const val DELAY_CLOSING_NAVIGATOR: Long = 500
        /**
         * Retry delay in ms while waiting for the map before showing the reservation start dialog.
         */
        private const val DELAY_SHOW_MOBILITY_RESERVATION_START = 1000L
        /**
         * Retry delay in ms while waiting for the map before showing a reservation detail.
         */
        private const val DELAY_SHOW_MOBILITY_RESERVATION_DETAIL = 1000L

        fun newInstance() = NowFragment()

        private const val LOCATION_SETTINGS_CODE = 6970
    }

    override fun stopActiveBookmark() {
        // Hides the ticket price button before the view model stops the bookmark.
        removeTicketingButton()
        nowViewModel.stopActiveBookmark()
    }

    // Implemented by the host activity and picked up in onAttach; when the host does not implement
    // it, every call through nowFragmentCallback is skipped.
    interface NowFragmentCallback {
        public fun onMissingRequiredPermissions()

        public fun resetJourneyPlannerFragment()

        /**
         * Invoked after a bookmark has been created, to keep a single journey planner screen on top.
         */
        fun keepSingleTopJp()

        /**
         * Called once the map has loaded.
         */
        fun handleAccessibilityMode()

        /**
         * Called on each drawer close, before the disruption dialog check.
         */
        fun onNavigationDrawerClosed()

        /**
         * Called before the map and views handle the picture-in-picture change.
         */
        fun onPiPModeChanged(isInPiPMode: Boolean)
    }
}
