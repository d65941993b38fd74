/*
 * Hosts the app's main screen, which switches between a "now" fragment and stacked journey-planner
 * search fragments inside one container. onCreate adds the NowFragment, sets up App Center and
 * broadcast receivers, then passes its launch intent to onNewIntent, which turns deep links,
 * notification nudges and extras into one page change or NowFragment call. Every page switch goes
 * through setCurrentPage and is tracked in currentFragmentId, which onBackPressed and onResume
 * read. mainVM must be assigned in onInitViewModel before onCreate uses it, and the first-intent
 * receiver is registered only between onResume and onPause.
 */
package com.cyletec.sojotravel.feature

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cyletec.affiliate.ui.nudge.AffiliateNudgeViewModel
import com.cyletec.assistance.models.AssistanceNudgeType
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.base.BaseActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.common.extensions.sendLocationPermissionStateAttributes
import com.cyletec.core.common.extensions.stopAssistanceDialog
import com.cyletec.core.common.extensions.sdk.requestPoi
import com.cyletec.core.data.config.BuildType
import com.cyletec.core.data.config.buildType
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.jp.data.model.JourneyPlannerParams
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.data.model.JourneyResultNavigateSources.FROM_OTHERS
import com.cyletec.jp.ui.results.journeys.OnJourneyClickedCallback
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment
import com.cyletec.sojotravel.BuildConfig
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.accessibility.AccessibilityDialogFragment
import com.cyletec.sojotravel.feature.now.NowFragment
import com.cyletec.sojotravel.feature.now.PictureInPictureModeFragment
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.clearStatusBarColor
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.model.ErrorReport
import com.microsoft.appcenter.distribute.Distribute

import javax.inject.Inject
import timber.log.Timber

@SuppressLint("NewApi")
class MainActivity : AuthenticatedDaggerActivity(), MainNavigator, OnJourneyClickedCallback,
    NowFragment.NowFragmentCallback, SupportSnackBarNetworkState {

    /**
     * Flavor helper that receives each lifecycle callback of this activity (create, new intent,
     * start, resume, pause, stop, destroy) in step with it.
     */
    @Inject
    lateinit var flavorActivity: FlavorMainActivity

    private lateinit var mainVM: MainViewModel
    private lateinit var affiliateNudgeVM: AffiliateNudgeViewModel
    /**
     * Page now shown. setCurrentPage compares against it to skip repeat switches and updates it
     * after setting up the fragment transaction; it starts as NOW because onCreate always adds the
     * NowFragment first.
     */
    var currentFragmentId: MainPage = MainPage.NOW

    /**
     * Registered only while the activity is resumed, so a "showFirstIntentDialog" local broadcast
     * sent while paused does not reach this receiver.
     */
    private val firstIntentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            getNowFragment()?.handleShowingFirstIntentDialog()
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so banner broadcasts reach the view model
     * for the whole life of the activity, including while it is in the background.
     */
    private val bannerBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            mainVM.onReceiveBannerBroadcast()
        }
    }

    /**
     * Set when backToHereAndNow runs after the fragment manager is destroyed; onResume checks it
     * and retries the reset.
     */
    private var hasPendingResetAction: Boolean = false
    /**
     * True while a journey-planner fragment plays its exit animation after a back press;
     * onBackPressed ignores further presses until the animation callback clears it.
     */
    private var isOnBackPressConsuming: Boolean = false

    //region Lifecycle events
    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved state is not passed up to the base class; when the activity is recreated from
        // saved state, the branch below restarts the app from its launch intent instead.
        super.onCreate(null)
        setContentView(R.layout.activity_main, true)
        // When recreated from a saved state, restart the app from its launch intent
        if (savedInstanceState != null) {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // With no launch intent available, creation carries on and builds the screen fresh.
            if (intent != null) {
                startActivity(intent)
                finish()
                return
            }
        }
        // The NowFragment is added before onNewIntent runs, so the intent routing below can
        // address it through getNowFragment.
        initChildFragments()
        enableAppCenterFeature()
        registerBannerCallbackReceiver()
        mainVM.onCreated()
        flavorActivity.onCreate()
        // The launch intent goes through the same routing as intents delivered later to the
        // running activity.
        onNewIntent(intent)
    }

    /**
     * Function return true is [intent] has pending pin drop data [double] + [double], else false
     */
    private fun hasPendingPinDropExtras(intent: Intent): Boolean {
        // Double.MAX_VALUE is the "absent" default; an intent carrying only
        // pin_drop_latitude_extra_key leaves longitude at MAX_VALUE, so the check returns false.
        val latitude = intent.getDoubleExtra("pin_drop_latitude_extra_key", Double.MAX_VALUE)
        val longitude = intent.getDoubleExtra("pin_drop_longitude_extra_key", Double.MAX_VALUE)

        return latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE
    }

    // The launch intent extras are passed to NowFragment, e.g. to handle a pending pin drop
    private fun initChildFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        val nowFragment = NowFragment.newInstance().apply {
            arguments = intent.extras
        }
        // NOW_TAG is the tag getNowFragment looks up later.
        transaction.add(R.id.fl_main_content, nowFragment, NOW_TAG)
        transaction.commit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flavorActivity.onNewIntent(intent)
        // Here the intent parameter shadows the activity's intent property, so every read and
        // removeExtra below acts on the intent just delivered.
        val intentData: Uri? = intent.data
        val nudgeTypes: AssistanceNudgeType.Companion = AssistanceNudgeType.Companion
        val assistanceType = nudgeTypes.valueFromName(
            intent.getStringExtra("NOTIFICATION_NUDGE") ?: ""
        )
        val campaignAction = intentData?.getQueryParameter("action")
        val affiliateCommunityId =
            intent.getStringExtra(AFFILIATE_COMMUNITY_ID_KEY)
        val isFirstIntentCampaignSelected = intent.getBooleanExtra(
            FIRST_INTENT_JOURNEY_PATTERN_CAMPAIGN_KEY,
            false
        )
        val replacementJourneyJson =
            intent.getStringExtra("replacement_journey_for_recalculate")
        // Malformed JSON gives null instead of throwing, so the replacement-journey branch simply
        // does not match.
        val replacementVibeJourney = replacementJourneyJson?.let {
            try {
                Gson().fromJson<ReplacementVibeJourney>(
                    replacementJourneyJson,
                    object : TypeToken<ReplacementVibeJourney>() {}.type
                )
            } catch (e: JsonParseException) {
                null
            }
        }
        when {
            // Branches are tested in order and only the first match runs; an intent holding both
            // an affiliate community id and the first-intent flag saves the affiliate id and
            // leaves the flag extra untouched.
            campaignAction == "viewNudge" -> {
                setCurrentPage(MainPage.NOW)
                // intentData is non-null here because campaignAction was read from it; the whole
                // URI string is saved for the view model.
                mainVM.savePendingUriToHandleDisruptionCampaign(intentData.toString())
                getNowFragment()?.onDisruptionCampaignReceived()
            }
            // The action and nudge name checked here are the ones createShowAssistanceIntent puts
            // into its intent.
            intent.action == SHOW_ASSISTANCE_FRAGMENT && assistanceType == AssistanceNudgeType.NOT_ON_JOURNEY -> {
                Timber.i("Received show assistance fragment action from intent")
                setCurrentPage(MainPage.NOW)
                dialogManager.stopAssistanceDialog({
                    getNowFragment()?.stopActiveBookmark()
                })
            }
            affiliateCommunityId != null -> {
                mainVM.saveRemainAffiliateCommunityId(affiliateCommunityId)
                if (currentFragmentId != MainPage.NOW) {
                    setCurrentPage(MainPage.NOW)
                }
                // Removing the extra stops the same id from being saved again if this intent
                // object is routed a second time.
                intent.removeExtra(AFFILIATE_COMMUNITY_ID_KEY)
            }
            isFirstIntentCampaignSelected -> {
                setCurrentPage(MainPage.NOW)
                intent.removeExtra(FIRST_INTENT_JOURNEY_PATTERN_CAMPAIGN_KEY)
                getNowFragment()?.onCloseNavigator()
            }
            replacementVibeJourney != null -> {
                // Opens the journey planner without popping the back stack, targeting the arrival
                // POI of the parsed journey with route recalculation on.
                setCurrentPage(
                    MainPage.JOURNEY_PLANNER,
                    false,
                    JourneyPlannerParams().apply {
                        targetLocation = replacementVibeJourney.journey.arrivalPoi.requestPoi()
                        isRecalculateRoute = true
                    }
                )
            }
            hasPendingPinDropExtras(intent) -> {
                // Handle pin drop request
                getNowFragment()?.apply {
                    // The new extras replace the fragment's arguments before handlePendingPinDrop
                    // is called.
                    arguments = intent.extras
                    handlePendingPinDrop()
                }
            }
        }
    }

    override fun onResume() {
        // Static flag set before super.onResume; it is true only while the now page is current and
        // is reset to false in onPause and onStop.
        isInNowFragment = currentFragmentId == MainPage.NOW
        registerFirstIntentReceiver()
        mainVM.onResume()
        flavorActivity.onResume()
        super.onResume()
        sendLocationPermissionStateAttributes()
        // In case we have pending to reset in onResume
        if (hasPendingResetAction) {
            // Finishes a reset that backToHereAndNow had to defer.
            backToHereAndNow()
        }
    }

    override fun onPause() {
        unregisterFirstIntentReceiver()
        isInNowFragment = false
        flavorActivity.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        disableAppCenterFeature()
        unregisterBannerCallbackReceiver()
        flavorActivity.onDestroy()
        mainVM.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        flavorActivity.onStart()
    }

    override fun onStop() {
        isInNowFragment = false
        flavorActivity.onStop()
        super.onStop()
    }

    /**
     * Handle picture in picture.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Only on devices reporting the picture-in-picture feature, each visible fragment that
        // implements PictureInPictureModeFragment is asked to enter that mode when the user leaves
        // the app.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            supportFragmentManager.fragments.filter { it.isVisible }
                .forEach {
                    if (it is PictureInPictureModeFragment) {
                        it.startPictureInPictureMode()
                    }
                }
        }
    }
    //endregion

    //region protected methods
    override fun onInitViewModel() {
        super.onInitViewModel()
        // Both view models come from appModeViewModelStore rather than the activity's own store.
        // mainVM is first read in onCreate after super.onCreate, so this hook must have run by
        // then.
        val vmProvider = ViewModelProvider(appModeViewModelStore, factory)
        mainVM = vmProvider.get(MainViewModel::class.java)
        affiliateNudgeVM = vmProvider.get(AffiliateNudgeViewModel::class.java)
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        // Page changes emitted by the view model go through setCurrentPage, which drops a request
        // for the page already shown.
        mainVM.mainPageLiveData.observe(appModeLifeCycleOwner) {
            setCurrentPage(it)
        }

        mainVM.updateAffiliateData.observe(appModeLifeCycleOwner) { affiliateNudgeVM.notifyNewAffiliateReceived() }

        mainVM.navigateOnBoardingSmartMode.observe(appModeLifeCycleOwner) { viewState ->
            OnBoardingSmartModeActivity.start(this@MainActivity, viewState)
        }
    }
    //endregion

    //region MainNavigation
    override fun onNavigationDrawerClosed() {
        // Do nothing
    }

    override fun setCurrentPage(
        position: MainPage,
        popBackStack: Boolean,
        params: JourneyPlannerParams?
    ) {
        // A request for the current page returns early; a second NOW while NOW is shown neither
        // pops the back stack nor calls handleShowingFirstIntentDialog again.
        if (currentFragmentId == position) {
            return
        }
        when (position) {
            MainPage.NOW -> {
                if (popBackStack) {
                    // popBackStackImmediate runs synchronously, so the back-stack entry added
                    // under JOURNEY_PLANNER_TAG is gone before onBackFromJourneyPlanner runs.
                    supportFragmentManager.popBackStackImmediate()
                    getNowFragment()?.onBackFromJourneyPlanner()
                } else {
                    // Otherwise each journey-planner fragment is only hidden, one transaction
                    // each, and stays added so a later JOURNEY_PLANNER switch can show it again.
                    getJpFragments().forEach {
                        supportFragmentManager.beginTransaction().apply {
                            hide(it)
                        }.commit()
                    }
                }
                clearStatusBarColor()
                currentFragmentId = position
                getNowFragment()?.handleShowingFirstIntentDialog()
            }
            MainPage.JOURNEY_PLANNER -> {
                if (popBackStack) {
                    supportFragmentManager.popBackStackImmediate()
                } else {
                    val transaction = supportFragmentManager.beginTransaction()
                    // add JP fragment if this fragment not created yet, if created show a hidden JP fragment.
                    val jpFragment = getJpFragments().lastOrNull()
                    // An existing added fragment is shown again unless the request comes from
                    // assistance; a FROM_ASSISTANCE request, or no fragment yet, adds a new
                    // PlacesSearchFragment on top. With null params the source compares as null,
                    // so an existing fragment is reused.
                    if (jpFragment?.isAdded == true && params?.fromSource != JourneyResultNavigateSources.FROM_ASSISTANCE) {
                        transaction.show(jpFragment)
                        jpFragment.playPopEnterAnimation()
                        jpFragment.refreshResultJourney()
                    } else {
                        // With null params nothing is recorded and newInstance receives null.
                        params?.isFullBottomDrawer = getNowFragment()?.isFullBottomDrawer() == true
                        val placesSearchFragment = PlacesSearchFragment.newInstance(params)
                        transaction.add(R.id.fl_main_content, placesSearchFragment)
                        // This back-stack entry is what popBackStackImmediate here and in
                        // resetJourneyPlannerFragment later removes.
                        transaction.addToBackStack(JOURNEY_PLANNER_TAG)
                    }
                    transaction.commit()
                }
                currentFragmentId = position
            }
        }
    }
    //endregion

    //region Callback events
    override fun onJourneyItemClicked(journey: ReplacementVibeJourney) {
        // Journey clicks from the planner are forwarded to the NowFragment, with JOURNEY_PLANNER
        // given as the screen the detail was opened from.
        getNowFragment()?.showJourneyDetail(
            journey,
            JourneyDetailFragment.ScreenNavigateToJourneyDetail.JOURNEY_PLANNER
        )
    }

    override fun onInterModalJourneyItemClicked(journey: ReplacementVibeJourney) {
        getNowFragment()?.showInterModalJourneyDetail(journey)
    }

    override fun onPrivateTransitJourneyItemClicked(
        privateTransitItem: PrivateTransitItem,
        fullDrawer: Boolean
    ) {
        getNowFragment()?.showPrivateJourney(privateTransitItem, fullDrawer)
    }

    override fun onMissingRequiredPermissions() {
        onShowPermissionPrimerDialog()
    }

    override fun onPiPModeChanged(isInPiPMode: Boolean) {
        // Kept in a static flag on BaseActivity rather than on this instance.
        BaseActivity.isPipModeEnabled = isInPiPMode
    }

    override fun handleAccessibilityMode() {
        // The dialog is shown only when the view model allows it.
        if (mainVM.shouldShowAccessibilityDialog) {
            val accessibilityDialog: AccessibilityDialogFragment.Companion = AccessibilityDialogFragment.Companion
            accessibilityDialog.show(supportFragmentManager)
        }
    }

    override fun onBackPressed() {
        if (isOnBackPressConsuming) {
            return
        }
        when (currentFragmentId) {
            MainPage.NOW -> {
                // A true result means the NowFragment handled the press; false or a missing
                // fragment falls through to super.onBackPressed.
                getNowFragment()?.onBackPressed()?.takeIf { it }?.let {
                    return
                }
            }
            MainPage.JOURNEY_PLANNER -> {
                val lastJpFragment = getJpFragments().lastOrNull()
                // A fragment returning true blocks the press, and nothing else happens.
                val isOnBackPressedBlocked = lastJpFragment?.onBackPressed() ?: false
                if (!isOnBackPressedBlocked) {
                    // The flag is set only when there is a fragment to animate; with none, the
                    // page switches to NOW directly below.
                    isOnBackPressConsuming = lastJpFragment != null
                    lastJpFragment?.also { fragment ->
                        val isFromAssistance =
                            fragment.getFromSource() == JourneyResultNavigateSources.FROM_ASSISTANCE
                        // The source is read before the animation; the callback then switches to
                        // NOW, reopens assistance when the fragment came from it, and clears the
                        // flag last so presses are accepted again.
                        fragment.playPopExitAnimation {
                            setCurrentPage(position = MainPage.NOW)
                            if (isFromAssistance) {
                                getNowFragment()?.showAssistance()
                            }
                            isOnBackPressConsuming = false
                        }
                    } ?: run {
                        setCurrentPage(position = MainPage.NOW)
                    }
                }
                // This branch always returns, so super.onBackPressed never runs from the
                // journey-planner page.
                return
            }
            else -> {
                // Nothing
            }
        }

        super.onBackPressed()
    }

    fun backToHereAndNow() {
        // A destroyed fragment manager cannot commit, so the reset is flagged and retried in
        // onResume.
        if (!supportFragmentManager.isDestroyed) {
            hasPendingResetAction = false
            val ft = supportFragmentManager.beginTransaction()

            // All journey-planner fragments are removed in one transaction, then the NowFragment
            // resets both its parent screen and idle state; currentFragmentId is left unchanged.
            getJpFragments().forEach {
                ft.remove(it)
            }
            ft.commit()
            getNowFragment()?.resetParentScreen()
            getNowFragment()?.resetIdleState()
        } else {
            hasPendingResetAction = true
        }
    }

    /**
     * Pops one back-stack entry for each journey-planner fragment, the list being taken once
     * before popping; three fragments give three immediate pops.
     */
    override fun resetJourneyPlannerFragment() {
        // remove JP fragment from back stack fragments
        getJpFragments().forEach { _ ->
            supportFragmentManager.popBackStackImmediate()
        }
    }

    override fun keepSingleTopJp() {
        // The source of the first listed fragment is read before removal so it can be carried over
        // to the fragment that is kept.
        val firstFragment = getJpFragments().firstOrNull()
        val lastNavigateSource = firstFragment?.getFromSource() ?: FROM_OTHERS
        getJpFragments().let {
            // With three fragments, subList(0, 2) removes the first two and keeps the top one;
            // with zero or one nothing is removed.
            if (it.size > 1) {
                val ftManager = supportFragmentManager.beginTransaction()
                it.subList(0, getJpFragments().size - 1).forEach { jpFragment ->
                    ftManager.remove(jpFragment)
                }
                ftManager.commit()
            }
        }
        // commit is asynchronous, so this list may still include removed fragments, but lastOrNull
        // is the kept top fragment either way. FROM_ASSISTANCE becomes FROM_OTHERS, so backing out
        // of the kept fragment no longer reopens assistance in onBackPressed.
        getJpFragments().lastOrNull()?.setFromSource(
            if (lastNavigateSource == JourneyResultNavigateSources.FROM_ASSISTANCE) FROM_OTHERS else lastNavigateSource
        )
    }
    //endregion

    //region Inner method
    private fun registerBannerCallbackReceiver() {
        // Local broadcasts stay inside this app process; senders must use the same action string.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                bannerBroadcastReceiver, IntentFilter("KEY_PERMISSION_BANNER_ACTION")
            )
    }

    private fun unregisterBannerCallbackReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bannerBroadcastReceiver)
    }

    private fun registerFirstIntentReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(firstIntentReceiver, IntentFilter("showFirstIntentDialog"))
    }

    private fun unregisterFirstIntentReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firstIntentReceiver)
    }

    /**
     * Listed in the fragment manager's order; callers treat the last element as the topmost
     * planner.
     */
    private fun getJpFragments(): List<PlacesSearchFragment> {
        return supportFragmentManager.fragments.filterIsInstance<PlacesSearchFragment>()
    }

    fun getNowFragment(): NowFragment? {
        // The safe cast gives null when no fragment carries NOW_TAG or it has another type;
        // callers use ?. so their calls then do nothing.
        return supportFragmentManager.findFragmentByTag(NOW_TAG) as? NowFragment
    }

    private fun enableAppCenterFeature() {
        // Runs only when the build flag is on and the build type is not RELEASE;
        // disableAppCenterFeature checks the same condition.
        if (BuildConfig.IS_APP_CENTER_ENABLE && buildType != BuildType.RELEASE) {
            Crashes.setListener(getCrashesListener())
            Distribute.setEnabledForDebuggableBuild(true)
            AppCenter.start(
                application,
                "",
                Distribute::class.java,
                Crashes::class.java,
                Analytics::class.java
            )
        }
    }

    private fun getCrashesListener(): AbstractCrashesListener {
        return object : AbstractCrashesListener() {
            /**
             * Returning true holds crash reports until the user answers; the dialog cannot be
             * cancelled, so one of its two buttons must send SEND or DONT_SEND.
             */
            override fun shouldAwaitUserConfirmation(): Boolean {
                AlertDialog.Builder(this@MainActivity)
                    .setTitle(getString(R.string.crash_alert_title))
                    .setMessage(getString(R.string.crash_alert_message))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.crash_alert_action_btn_title)) { _: DialogInterface?, _: Int -> Crashes.notifyUserConfirmation(Crashes.SEND) }
                    .setNegativeButton(getString(R.string.crash_alert_cancel_btn_title)) { _: DialogInterface?, _: Int -> Crashes.notifyUserConfirmation(Crashes.DONT_SEND) }
                    .create().show()
                return true // Return true if you are calling notifyUserConfirmation() later, otherwise false.
            }

            /**
             * The toast shows the exception message; with a null exception the text ends in
             * "null".
             */
            override fun onSendingFailed(report: ErrorReport?, e: Exception?) {
                super.onSendingFailed(report, e)
                Toast.makeText(
                    this@MainActivity,
                    "Crashes sending failed: ${e?.localizedMessage}",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onSendingSucceeded(report: ErrorReport?) {
                super.onSendingSucceeded(report)
                Toast.makeText(
                    this@MainActivity,
                    "Crashes sending successful!",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Only Distribute is turned off here; Crashes and Analytics are left as started.
     */
    private fun disableAppCenterFeature() {
        if (BuildConfig.IS_APP_CENTER_ENABLE && buildType != BuildType.RELEASE) {
            Distribute.setEnabled(false)
        }
    }
    //endregion

    companion object {
        const val TAG = "MainActivity"
        const val AFFILIATE_COMMUNITY_ID_KEY = "affiliate_community_id_key"
        const val FIRST_INTENT_JOURNEY_PATTERN_CAMPAIGN_KEY = "first_intent_journey_pattern_campaign_key"

        private const val NOW_TAG = "main_now_fragment"
        private const val JOURNEY_PLANNER_TAG = "main_journey_planner"
        private const val SHOW_ASSISTANCE_FRAGMENT = "show_assistance_fragment"

        /**
         * null until the first onResume, then true or false as set by the lifecycle methods above.
         */
        var isInNowFragment: Boolean? = null

        /**
         * Builds a PendingIntent whose action and NOTIFICATION_NUDGE name match what onNewIntent
         * checks, where valueFromName maps the name back to the nudge type. FLAG_UPDATE_CURRENT
         * lets an existing PendingIntent with the same request code take these new extras.
         */
        fun createShowAssistanceIntent(
            context: Context,
            requestCode: Int,
            assistanceNudgeType: AssistanceNudgeType
        ): PendingIntent {
            val intent = Intent(context, MainActivity::class.java).apply {
                action = SHOW_ASSISTANCE_FRAGMENT
                putExtra("NOTIFICATION_NUDGE", assistanceNudgeType.name)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
