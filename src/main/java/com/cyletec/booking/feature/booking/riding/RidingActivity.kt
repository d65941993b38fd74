/*
 * Runs the screen for an ongoing ride: a map fragment, a count-up timer, a geofence card and a top
 * bar tinted with the provider's color. The view model holds the monitored order, and the screen
 * reads it for the top bar, the map and every menu action. onCreate wires the buttons and obtains
 * mapFragment; the observed LiveData then push replacement and private transit journeys into it
 * once onMapReady has called fetchBindings. Machine events and the reservation broadcast are
 * registered only between onResume and onPause, and the view model's state travels through the
 * instance state bundle.
 */
package com.cyletec.booking.feature.booking.riding

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.endride.EndRideActivity
import com.cyletec.booking.feature.booking.reservation.dialog.ReservationStartDialog
import com.cyletec.booking.feature.booking.tutorial.TutorialActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.route.ZoneTypesDialogRoute
import com.cyletec.core.vibeclient.transit.model.GeoJson.GeofenceType
import com.cyletec.core.widget.bottomsheetdialog.ContextMenuBottomSheetDialogFragment
import com.cyletec.map.feature.ridding.RidingMapCallback
import com.cyletec.map.feature.ridding.RidingMapFragment
import com.cyletec.upstream.extensions.getFAQ
import com.cyletec.upstream.impls.UpstreamMachineEventListener
import com.cyletec.upstream.impls.UpstreamMachineEventReceiver
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.extensions.common.sendMail
import com.cyletec.utils.extensions.common.callPhone
import com.cyletec.utils.extensions.common.toColor
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.utils.DurationBreakDown
import com.google.android.gms.maps.model.Polygon

/**
 * Activity which basically contains the map and ongoing timer of the rental session.
 */
class RidingActivity : AuthenticatedDaggerActivity(),
    ContextMenuBottomSheetDialogFragment.OnMenuItemClickListener,
    SupportSnackBarNetworkState,
    RidingMapCallback,
    UpstreamMachineEventListener {

    /**
     * Assigned in initViewEvents during onCreate; any callback that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapFragment: RidingMapFragment
    /**
     * Built on first access through the factory, and only then.
     */
    private val ridingViewModel: RidingViewModel by lazy {
        ViewModelProviders.of(this, factory).get(RidingViewModel::class.java)
    }

    /**
     * This class never assigns it, so it must be set before a polygon click reaches
     * onPolygonClicked.
     */
    lateinit var zoneTypesDialogRoute: ZoneTypesDialogRoute
    /**
     * Paired register/unregister in onResume/onPause means events from it reach this activity only
     * while it is resumed.
     */
    private val upstreamEventReceiver = UpstreamMachineEventReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_riding, true)
        initViewEvents()
        // Tints the top bar at once from an order the view model already holds; later orders
        // arrive through lastSavedStateOrder.
        ridingViewModel.currentMonitoringOrder?.let {
            updateViewsFollowProvider(it)
        }
    }

    private fun initViewEvents() {
        findViewById<Button>(R.id.btn_end_ride).setOnClickListener {
            // Opens the end-ride flow rather than finishing; the same call handles the back press.
            EndRideActivity.start(navigator, false)
        }
        findViewById<ImageView>(R.id.btn_more).setOnClickListener {
            // With no monitored order the tap does nothing, since the sheet needs the order to
            // build its entries.
            ridingViewModel.currentMonitoringOrder?.let {
                RidingContextDialogFragment.show(
                    supportFragmentManager,
                    it,
                    this
                )
            }
        }
        // The cast throws if riding_map is not a RidingMapFragment; setting the callback routes
        // map readiness, polygon clicks and geofence changes back to this activity.
        mapFragment = supportFragmentManager.findFragmentById(R.id.riding_map) as RidingMapFragment
        mapFragment.ridingMapCallback = this
    }

    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        ridingViewModel.run {
            lastSavedStateOrder.observe(this@RidingActivity) { updateViewsFollowProvider(it) }
            bindingReplacementJourney.observe(this@RidingActivity) {
                mapFragment.showReplacementJourney(it)
            }
            bindingPrivateTransitJourney.observe(this@RidingActivity) {
                mapFragment.showPrivateTransitJourney(it)
            }
            // Only reservations whose rentalDetails is a MobilityReservationDetail open the
            // dialog; a missing endTime is passed as an empty string.
            mobilityReservationStarted.observe(this@RidingActivity) { reservationOrder ->
                (reservationOrder.rentalDetails as? MobilityReservationDetail)?.run {
                    ReservationStartDialog.show(
                        supportFragmentManager,
                        startStationName,
                        endTime ?: ""
                    )
                }
            }
        }
    }

    private fun updateViewsFollowProvider(savedStateOrder: UpstreamOrder) {
        // Leaves the bar unchanged when providerInfo is null or toColor yields no color.
        savedStateOrder.providerInfo?.let { upstreamProviderInfo ->
            upstreamProviderInfo.color.toColor()?.let { colorInt ->
                findViewById<ConstraintLayout>(
                    R.id.layout_top_bar
                ).setBackgroundColor(colorInt)
            }
        }
    }

    /**
     * super is not called, so back never closes the ride screen directly.
     */
    override fun onBackPressed() {
        EndRideActivity.start(navigator, false)
    }

    override fun onMapReady() {
        mapFragment.run {
            // Provider name is null when there is no monitored order. The geofence and camera are
            // set up first, then fetchBindings, whose results reach the map through the observers.
            drawGeoFence(ridingViewModel.currentMonitoringOrder?.providerInfo?.name)
            animateToStartedLocation(ridingViewModel.startedLocation)
        }
        ridingViewModel.fetchBindings()
    }

    override fun onPolygonClicked(polygon: Polygon) {
        // Every polygon opens the same zone types dialog; which polygon was tapped is not used.
        zoneTypesDialogRoute.present(this)
    }

    /**
     * Card content for the three zone types the card can show: title string, description string
     * and icon drawable.
     */
    private val geoFenceCardValues:
        Map<GeofenceType, GeoFenceCardData> =
        mapOf(
            GeofenceType.NO_PARKING to GeoFenceCardData(
                R.string.zone_types_screen_no_parking_title,
                R.string.zone_types_screen_no_parking_description,
                R.drawable.zone_no_parking
            ),
            GeofenceType.REDUCED_SPEED to GeoFenceCardData(
                R.string.zone_types_screen_reduced_speed_title,
                R.string.zone_types_screen_reduced_speed_description,
                R.drawable.zone_reduced_speed
            ),
            GeofenceType.NO_RIDING to GeoFenceCardData(
                R.string.zone_types_screen_no_riding_title,
                R.string.zone_types_screen_no_riding_description,
                R.drawable.zone_no_riding
            )
        )

    override fun onEnteredGeoFence(type: GeofenceType?) {
        // Example: REDUCED_SPEED fills the card with the reduced-speed title, description and
        // drawable and sets isActive = true. null or any other type only hides the card and keeps
        // its old text.
        if (type == GeofenceType.NO_PARKING ||
            type == GeofenceType.REDUCED_SPEED || type == GeofenceType.NO_RIDING
        ) {
            geoFenceCardValues[type]?.let { geoFenceCardData ->
                findViewById<GeoFenceCardView>(R.id.geo_fence_card).apply {
                    title = getString(geoFenceCardData.title)
                    content = getString(geoFenceCardData.content)
                    icon = getDrawable(geoFenceCardData.icon)
                }
            }
            findViewById<GeoFenceCardView>(R.id.geo_fence_card).isActive = true
        } else {
            findViewById<GeoFenceCardView>(R.id.geo_fence_card).isActive = false
        }
    }

    override fun onRidingTimeUpdated(orderId: String, milliSeconds: Long) {
        // orderId is ignored; the elapsed milliseconds are formatted by DurationBreakDown for the
        // count-up label.
        findViewById<TextView>(R.id.tv_count_up).text =
            DurationBreakDown.MILLISECONDS.toTimeString(milliSeconds)
    }

    override fun onMenuItemClicked(menuItem: ContextMenuBottomSheetDialogFragment.MenuItem) {
        // Each branch acts only when the monitored order has providerInfo, and IDs not listed fall
        // through silently.
        when (menuItem.id) {
            RidingContextDialogFragment.ID_HOW_TO_USE -> {
                ridingViewModel.currentMonitoringOrder?.providerInfo?.run {
                    // No tutorial route for the provider means nothing opens.
                    ui.tutorial?.let { showTutorialRoute ->
                        TutorialActivity.show(navigator, showTutorialRoute, true)
                    }
                }
            }
            RidingContextDialogFragment.ID_FAQ -> {
                ridingViewModel.currentMonitoringOrder?.providerInfo?.run {
                    // A null FAQ link is replaced by an empty string and still launched in the
                    // custom tab.
                    val faqLink = support.getFAQ() ?: ""
                    // The same slide animation supplies the enter and exit transitions of the tab.
                    val animatoo: Animatoo = Animatoo.SlideRtl()
                    CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .setStartAnimations(
                            this@RidingActivity,
                            animatoo.openEnterAnim,
                            animatoo.openExitAnim
                        )
                        .setExitAnimations(
                            this@RidingActivity,
                            animatoo.closeEnterAnim,
                            animatoo.closeExitAnim
                        )
                        .build()
                        .launchUrl(this@RidingActivity, Uri.parse(faqLink))
                    Analytics.trackScreen("booking_faq")
                }
            }
            RidingContextDialogFragment.ID_CALL_TIER -> {
                ridingViewModel.currentMonitoringOrder?.providerInfo?.run {
                    callPhone(support.phone)
                }
            }
            RidingContextDialogFragment.ID_CONTACT_VOI -> {
                ridingViewModel.currentMonitoringOrder?.providerInfo?.run {
                    sendMail(support.mail)
                }
            }
        }
    }

    override fun onStartedMonitoring(orderId: String) {
        // Nothing to do here
    }

    /**
     * Ends this screen when monitoring of the order stops.
     */
    override fun onStoppedMonitoring(orderId: String) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        upstreamEventReceiver.register(this)
        Analytics.trackScreen("booking_ride")
        // Recenters on every resume, including returns from the FAQ tab or other screens.
        mapFragment.recenterMap()
        // Checks for a started reservation both on resume and whenever
        // "action_show_reservation_start" is broadcast while the activity is resumed.
        ridingViewModel.checkForStartedReservation()
        LocalBroadcastCenter.register(
            this,
            "action_show_reservation_start",
            reservationActiveListener
        )
    }

    override fun onPause() {
        super.onPause()
        upstreamEventReceiver.unregister(this)
        // Mirrors onResume so neither the receiver nor the listener outlives the foreground
        // period.
        LocalBroadcastCenter.unregister(reservationActiveListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model's state is written after the base class has saved its own and restored at
        // the matching point in onRestoreInstanceState.
        ridingViewModel.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ridingViewModel.restoreState(savedInstanceState)
    }

    /**
     * Property initializers run at construction, so this is set before onResume registers it even
     * though it is declared last.
     */
    private val reservationActiveListener = {
        ridingViewModel.checkForStartedReservation()
    }
}
