/*
 * Builds a developer tools screen with two kinds of rows: navigation entries that open other
 * screens or share an identifier as plain text, and switch entries that pass their checked state
 * to DebugViewModel. onCreate inflates the layout, wires every click and toggle listener, then
 * hands off to flavorActivity. onObserverVMNotification subscribes to the view model's LiveData
 * values and writes each one back onto its switch. A toggle therefore leaves through a toggle
 * method and returns through the matching observer, with the view model as the shared state
 * between them.
 */
package com.cyletec.sojotravel.feature.debug

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.cyletec.assistance.debug.DebugAssistanceActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.getFlavor
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.bookmark.BookmarkActivity
import com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogActivity
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity
import com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView
import com.cyletec.vibe.VibeSdk

class DebugActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {

    /**
     * Built on first access from the inherited factory and cached after that, so listeners and
     * observers all talk to one instance scoped to this activity.
     */
    private val debugViewModel by lazy { ViewModelProvider(this, factory).get(DebugViewModel::class.java) }

    /**
     * Read in onCreate, so it must be assigned before that point; reading an unassigned lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var flavorActivity: FlavorDebugActivity


    /**
     * Attaches one click handler per row; the handlers only run later, when a row is tapped.
     */
    private fun initNavigationEntryViews() {
        // The vid is read from the VibeSdk singleton at tap time, not at setup, so the value
        // shared is whatever the SDK holds at that moment.
        findViewById<NavigationEntryView>(R.id.nav_item_share_vid).setOnNavigationItemClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            val vid = VibeSdk.getInstance().vid
            shareIntent.putExtra(Intent.EXTRA_TEXT, vid)
            shareIntent.type = "text/plain"

            // An implicit ACTION_SEND intent with type text/plain lets the system offer any app
            // that accepts shared text.
            navigator.startImplicitActivity(shareIntent)
        }
        // Same share flow as the vid row, but the text comes from the view model's registration
        // token.
        findViewById<NavigationEntryView>(R.id.nav_item_share_token).setOnNavigationItemClickListener{
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, debugViewModel.getRegistrationToken())
            shareIntent.type = "text/plain"

            navigator.startImplicitActivity(shareIntent)
        }
        // The listener's argument is forwarded as animatoo, so the transition choice comes from
        // the entry view itself.
        findViewById<NavigationEntryView>(R.id.nav_item_bookmarks).setOnNavigationItemClickListener {
            navigator.startActivity(BookmarkActivity::class.java, animatoo = it)
        }
        findViewById<NavigationEntryView>(R.id.nav_item_live_ticker).setOnNavigationItemClickListener {
            navigator.startActivity(LivetickerActivity::class.java, animatoo = it)
        }
        findViewById<NavigationEntryView>(R.id.nav_item_induce_data).setOnNavigationItemClickListener {
            navigator.startActivity(SensingTestMenuActivity::class.java, animatoo = it)
        }
        findViewById<NavigationEntryView>(R.id.nav_item_push_notification).setOnNavigationItemClickListener {
            navigator.startActivity(FirebaseLogActivity::class.java, animatoo = it)
        }
        // No animatoo argument is passed here, so this launch uses startActivity's default for
        // that parameter.
        findViewById<NavigationEntryView>(R.id.nav_item_open_source_licences).setOnNavigationItemClickListener {
            navigator.startActivity(OpenSourceLicenseActivity::class.java)
        }
        // The launch happens only in the SWITZERLAND flavor; in any other flavor a tap does
        // nothing.
        findViewById<NavigationEntryView>(R.id.nav_item_booking).setOnNavigationItemClickListener { animatoo ->
            if (getFlavor() == Flavor.SWITZERLAND) navigator.startActivity(BookingDebugActivity::class.java, animatoo = animatoo)
        }
        findViewById<NavigationEntryView>(R.id.nav_item_new_assistance_debug).setOnNavigationItemClickListener { animatoo ->
            navigator.startActivity(DebugAssistanceActivity::class.java, animatoo = animatoo)
        }
    }

    /**
     * Each switch forwards its new boolean straight to one view model toggle method and keeps no
     * state of its own in this class.
     */
    private fun initNavigationSwitchEntryViews() {
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_affiliate_nudge).setOnCheckedChangeListener { state ->
            debugViewModel.toggleAffiliateNudge(state)
        }
        // This switch and the one above both concern the affiliate nudge but go to separate toggle
        // methods.
        findViewById<NavigationSwitchEntryView>(R.id.switch_fake_affiliate).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseFakeAffiliateNudge(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_user_google_api_counter).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseGoogleAPIRequestCounter(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_visualize_zoom_level).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseVisualizeZoomLevel(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_trace_id).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseTraceID(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_picture_in_picture_mode).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUsePictureInPictureMode(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_test_intent_disruption_dialog).setOnCheckedChangeListener { state ->
            debugViewModel.toggleTestIntentDisruptionDialog(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_fly_to_mode).setOnCheckedChangeListener { state ->
            debugViewModel.toggleFlyToMode(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_show_empty_platform_edges).setOnCheckedChangeListener { state ->
            debugViewModel.toggleShowEmptyPlatformEdges(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_show_driving_licence_feature).setOnCheckedChangeListener { state ->
            debugViewModel.toggleDrivingLicenceFeature(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_test_news_dialog).setOnCheckedChangeListener { state ->
            debugViewModel.toggleTestNewsDialog(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_backup_solution_force_logout).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseBackupSolutionForceLogout(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_new_journey_planner).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseNewJourneyPlanner(state)
        }
        findViewById<NavigationSwitchEntryView>(R.id.switch_use_delivery_market_place).setOnCheckedChangeListener { state ->
            debugViewModel.toggleUseDeliveryMarketPlace(state)
        }
    }

    /**
     * setContentView must run before the init methods, because their findViewById lookups only
     * find views in the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer_tools)
        initNavigationEntryViews()
        initNavigationSwitchEntryViews()

        // Runs after the shared rows are wired, so flavor-specific setup can rely on the layout
        // and listeners already being in place.
        flavorActivity.onCreate()
    }

    /**
     * Calls super first and then observes with this activity as lifecycle owner. LiveData hands
     * the current value to an observer once it becomes active, so each switch shows the stored
     * state when the screen opens, and observers are removed when the activity is destroyed.
     */
    override fun onObserverVMNotification() {
        super.onObserverVMNotification()

        // Each observer targets the same view id as its switch listener, so a toggle sent out in
        // initNavigationSwitchEntryViews comes back here as the switch's checked state.
        debugViewModel.getUseAffiliateNudge().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_affiliate_nudge).setChecked(state)
        }
        debugViewModel.getUseFakeAffiliateNudge().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_fake_affiliate).setChecked(state)
        }
        debugViewModel.getUseGoogleAPIRequestCounter().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_user_google_api_counter).setChecked(state)
        }
        debugViewModel.getUseTraceID().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_trace_id).setChecked(state)
        }
        debugViewModel.getUseVisualizeZoomLevel().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_visualize_zoom_level).setChecked(state)
        }
        debugViewModel.getUsePictureInPictureMode().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_picture_in_picture_mode).setChecked(state)
        }
        debugViewModel.getTestIntentDisruptionDialog().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_test_intent_disruption_dialog).setChecked(state)
        }
        // The fly-to switch reads from getFlyToIntent while its listener writes through
        // toggleFlyToMode; the two are paired only by the switch_fly_to_mode id.
        debugViewModel.getFlyToIntent().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_fly_to_mode).setChecked(state)
        }
        debugViewModel.getShowEmptyPlatformEdges().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_show_empty_platform_edges).setChecked(state)
        }
        debugViewModel.getShowDrivingLicenceFeature().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_show_driving_licence_feature).setChecked(state)
        }
        debugViewModel.getTestNewsDialog().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_test_news_dialog).setChecked(state)
        }
        // Pairs with toggleUseBackupSolutionForceLogout on the same switch id, even though the
        // getter and toggle names differ.
        debugViewModel.getLogoutBackupSolution().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_backup_solution_force_logout).setChecked(state)
        }
        debugViewModel.getUseNewJourneyPlanner().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_new_journey_planner).setChecked(state)
        }
        // The last pair; a new switch needs a matching listener in initNavigationSwitchEntryViews
        // and an observer here, or it either won't save changes or won't show the stored value.
        debugViewModel.getUseDeliveryMarketPlace().observe(this) { state ->
            findViewById<NavigationSwitchEntryView>(R.id.switch_use_delivery_market_place).setChecked(state)
        }
    }
}
