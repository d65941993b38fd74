/*
 * Acts as the flavor-specific partner of MainActivity: it reacts to upstream rental and
 * reservation state and routes reservation notification intents to the Now page.
 * ProcessLifecycleOwner start and stop events attach and detach the machine event receiver and the
 * local notification observers. Activity resume and pause add and drop the local broadcast
 * handlers for reservation details, reservation starts and reservation list updates. On each
 * resume the machine state decides between opening the riding screen, showing a one-time
 * reservation dialog, or refreshing. Calls to the Now fragment go through the main-looper handler
 * after the page has been switched.
 */
package com.cyletec.sojotravel.feature

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import ch.sbb.auth.SwissPassMobileClient
import com.cyletec.booking.feature.booking.reservation.MobilityFormatter
import com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification
import com.cyletec.booking.feature.booking.riding.RidingActivity
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.navigator.NavigatorImpl
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.data.model.MobilityOrder
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.sojotravel.R
import com.cyletec.swisspass.SwissPassMobileViewActivity
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.api.UpstreamSdkEvent
import com.cyletec.upstream.impls.UpstreamMachineEventListener
import com.cyletec.upstream.impls.UpstreamMachineEventReceiver
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.extensions.common.versionName
import com.cyletec.utils.extensions.vibesdk.vibeSdkSafeBlock
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.toDate
import dagger.Lazy
import java.util.Date

/**
 * upstreamClient is a dagger Lazy, so the client is only built on the first get() call made by one
 * of the methods below.
 */
class FlavorMainActivity(
    private val mainActivity: MainActivity,
    private val upstreamClient: Lazy<UpstreamClient>,
    private val bookingRepo: BookingPreferenceRepository,
    private val localNotification: MobilityLocalNotification,
) : AbstractFlavorActivity(mainActivity),
    UpstreamMachineEventListener,
    ConsumedNetworkStateChanged,
    LifecycleObserver {
    /**
     * Must be assigned before onCreate runs, because onCreate calls it right away and an unset
     * lateinit throws.
     */
    lateinit var flavorMainViewModel: FlavorMainViewModel

    /**
     * Queues Now-fragment calls as later main-thread messages, so they run after the
     * setCurrentPage call that comes before them.
     */
    private val handler = Handler(Looper.getMainLooper())
    // The Java companion instance (as a value: MobilityLocalNotification.Companion in a call names the class).
    private val localNotifications: MobilityLocalNotification.Companion = MobilityLocalNotification.Companion
    private val upstreamEventReceiver = UpstreamMachineEventReceiver()
    private val flavorNavigator: Navigator by lazy { NavigatorImpl(activity) }

    /**
     * Only runs on API 25 (N_MR1) and above, where ShortcutManager exists. Assigning
     * dynamicShortcuts replaces the whole dynamic list with this one entry. When SwissPass mobile
     * is unavailable, all dynamic shortcuts are removed instead.
     */
    private fun createSwisspassMobileShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager =
                activity.getSystemService(ShortcutManager::class.java)
            val swissPassMobileIntent = Intent(activity, SwissPassMobileViewActivity::class.java)
            swissPassMobileIntent.action = Intent.ACTION_VIEW
            val swisspassMobileShortcut = ShortcutInfo.Builder(activity, "swisspass_shortcut")
                .setShortLabel(activity.getString(R.string.swisspass_shortcut)).setIcon(
                    Icon.createWithResource(
                        activity, R.drawable.icon_swisspass_shortcut
                    )
                ).setIntent(swissPassMobileIntent).build()
            if (SwissPassMobileClient.getInstance().isSwissPassMobileAvailable) {
                shortcutManager!!.dynamicShortcuts = listOf(swisspassMobileShortcut)
            } else {
                shortcutManager!!.removeAllDynamicShortcuts()
            }
        }
    }

    /**
     * Runs on every resume. The branches exclude each other, so a monitored order takes priority
     * over any reservation, and a refresh happens only when neither exists.
     */
    private fun handleUpstreamRidingState() {
        val machine = upstreamClient.get().machine
        machine.apply {
            if (monitoringOrder != null) {
                // there is an order predetermined to monitor - i.e. a rental in progress
                // -> open riding activity
                flavorNavigator.startActivity(RidingActivity::class.java, animatoo = Animatoo.SlideUp())
            } else if (reservations.isNotEmpty()) {
                // check if there is a scheduled rental to resume - i.e. a reservation already started but no rental yet
                val lastReservation = reservations.last()
                // Only the last reservation is checked; if its details are not mobility details,
                // the apply block ends without a refresh.
                val reservationDetail = lastReservation.rentalDetails as? MobilityReservationDetail ?: return@apply
                // Example: a start time of 09:00 checked at 09:05 lies before now, so the dialog
                // path runs; a start time in the future does nothing.
                if (reservationDetail.startTime.toDate().before(Date())) {
                    showReservationStartedDialog(lastReservation)
                }
            } else {
                refresh()
            }
        }
    }

    /**
     * The per-orderId repository flag lets the dialog appear at most once per order, even when
     * both resume and a notification intent reach here. The flag is set before the cast, so an
     * order without mobility details is still marked as shown.
     */
    private fun showReservationStartedDialog(order: UpstreamOrder) {
        if (bookingRepo.hasShownReservationStarted(order.orderId).not()) {
            bookingRepo.setHasShownReservationStarted(order.orderId, true)
            (order.rentalDetails as? MobilityReservationDetail)?.let {
                // With no end time, the current time is used as the end. Only the second element
                // of the formatted pair is passed to the dialog.
                val date = MobilityFormatter.formatDateTime(
                    it.startTime.toDate(), it.endTime?.toDate() ?: Date()
                )
                mainActivity.setCurrentPage(MainPage.NOW)
                handler.post {
                    mainActivity.getNowFragment()?.showReservationStartDialog(it.startStationName, date.second)
                }
            }
        }
    }

    /**
     * Both handlers send the received intent through onNewIntent. They are registered on each
     * resume and removed by name in unregisterMobilityEvents during onPause.
     */
    private fun registerMobilityEvents() {
        LocalBroadcastCenter.registerForIntent(
            this, "action_show_reservation_detail"
        ) {
            onNewIntent(it)
        }
        // The reservation worker broadcasts this with its notification's intent as the payload.
        LocalBroadcastCenter.register<Intent>(
            this, "action_show_reservation_start"
        ) {
            onNewIntent(it)
        }
    }

    /**
     * checkBuildVersion runs first and may start a logout. The machine is refreshed only when the
     * SDK reports registration. The rental-start receiver lives from here until onDestroy, unlike
     * the handlers tied to resume.
     */
    override fun onCreate() {
        super.onCreate()
        flavorMainViewModel.checkBuildVersion(activity.versionName)
        activity.applicationContext.vibeSdkSafeBlock {
            if (isRegistered) {
                upstreamClient.get().machine.refresh()
            }
        }
        registerRentalStartReceiver()
        // As a process lifecycle observer, ON_START and ON_STOP follow the whole app entering the
        // foreground or background, not this activity alone.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Undoes both registrations made in onCreate before calling super.
     */
    override fun onDestroy() {
        unregisterRentalStartReceiver()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    /**
     * Intents with any other action are ignored, and a null order from getOrder skips the action.
     */
    override fun onNewIntent(intent: Intent) {
        when (intent.action) {
            "action_notification_show_reservation_start" -> {
                localNotifications.getOrder(intent)?.let { order ->
                    showReservationStartedDialog(order)
                }
            }
            "action_show_reservation_detail" -> {
                localNotifications.getOrder(intent)?.let { order ->
                    mainActivity.setCurrentPage(MainPage.NOW)
                    handler.post {
                        mainActivity.getNowFragment()?.showMobilityReservationDetail(order.orderId)
                    }
                }
            }
        }
    }

    /**
     * Opens the riding screen whenever the machine reports that monitoring has started, the same
     * as the first branch on resume.
     */
    override fun onStartedMonitoring(orderId: String) {
        flavorNavigator.startActivity(RidingActivity::class.java, animatoo = Animatoo.SlideUp())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        upstreamEventReceiver.register(this)
        localNotification.startObservers()
    }

    /**
     * Also drops the reservation-updated receiver, so list updates stop while the app is in the
     * background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        upstreamEventReceiver.unregister(activity)
        localNotification.stopObservers()
        LocalBroadcastCenter.unregister(reservationUpdatedReceiver)
    }

    /**
     * The riding state is checked before the shortcut is updated and before the broadcast handlers
     * are registered again; onPause undoes these registrations.
     */
    override fun onResume() {
        super.onResume()
        handleUpstreamRidingState()
        createSwisspassMobileShortcut()
        registerMobilityEvents()

        LocalBroadcastCenter.register(
            this, UpstreamSdkEvent.RESERVATION_LIST_UPDATED.name, reservationUpdatedReceiver
        )
    }

    override fun onPause() {
        super.onPause()
        unregisterMobilityEvents()

        LocalBroadcastCenter.unregister(reservationUpdatedReceiver)
    }

    /**
     * Removes the handlers by the same two action names used in registerMobilityEvents.
     */
    private fun unregisterMobilityEvents() {
        LocalBroadcastCenter.unregister("action_show_reservation_detail")
        LocalBroadcastCenter.unregister("action_show_reservation_start")
    }

    private fun registerRentalStartReceiver() {
        LocalBroadcastCenter.register(
            this, UpstreamSdkEvent.UPSTREAM_ORDER_STARTED.name, rentalStartReceiver
        )
    }

    /**
     * Kept as a field so the same lambda instance can be passed to unregister. If activity is not
     * a MainActivity, the safe cast makes it do nothing.
     */
    private val rentalStartReceiver: () -> Unit = {
        (activity as? MainActivity)?.backToHereAndNow()
    }

    private fun unregisterRentalStartReceiver() {
        LocalBroadcastCenter.unregister(rentalStartReceiver)
    }

    override fun onStoppedMonitoring(orderId: String) {
    }

    override fun onRidingTimeUpdated(orderId: String, ridingTime: Long) {

    }

    /**
     * A lost connection does nothing; only a reconnect refreshes the machine.
     */
    override fun onNetworkStateChanged(isConnected: Boolean) {
        if (isConnected) {
            upstreamClient.get().machine.refresh()
        }
    }

    /**
     * Keeps the reservations whose display date has passed and drops the non-mobility ones through
     * mapNotNull. Each kept reservation becomes a MobilityOrder with the end station id and end
     * time, falling back to the start values. Example: no end station and no end time give the
     * start station id and the formatted start time.
     */
    private val reservationUpdatedReceiver: () -> Unit = {
        val reservations = upstreamClient.get().machine.reservations.filter {
            it.displayDate.before(Date())
        }.mapNotNull {
            val details = (it.rentalDetails as? MobilityReservationDetail ?: return@mapNotNull null)
            MobilityOrder(
                it.orderId,
                details.endProviderStationId ?: details.startProviderStationId,
                MobilityFormatter.formatTime(
                    details.endTime?.toDate() ?: details.startTime.toDate()
                )
            )
        }
        handler.post {
            // The list is built on the broadcasting thread; only the fragment update is posted to
            // the main thread.
            mainActivity.getNowFragment()?.notifyNowMapReservationsUpdate(reservations)
        }
    }
}
