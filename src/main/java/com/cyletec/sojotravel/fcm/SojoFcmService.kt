/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. Each incoming message
 * goes to the Smooch SDK and then to the Vibe SDK on a shared four-thread pool. When Vibe accepts
 * a push, its "vibe_type" data entry selects a handler. That handler shows a high-priority
 * notification, forwards the push to the affiliate handler, or broadcasts to the running app.
 * Every accepted push is then stored as a FirebaseLog, tagged with the type chosen by the same
 * branch. Dependencies are injected in onCreate, so every handler relies on that having run first.
 */
package com.cyletec.sojotravel.fcm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cyletec.affiliate.notification.AffiliateNotificationHandler
import com.cyletec.core.data.persistence.entity.FirebaseLog
import com.cyletec.core.data.persistence.entity.FirebaseLogType
import com.cyletec.core.data.repo.FirebaseRepository
import com.cyletec.core.data.repo.LoggingRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.sojotravel.MainApplication
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase
import com.cyletec.sojotravel.feature.MainActivity
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.justSubscribe
import com.cyletec.utils.extensions.vibesdk.vibeSdkSafeBlock
import com.cyletec.utils.impls.android.NotificationBuilder
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.vibe.VibeSdk
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.android.AndroidInjection

import io.reactivex.disposables.CompositeDisposable

import io.smooch.core.FcmService

import java.util.concurrent.Executors

import javax.inject.Inject

class SojoFcmService : FirebaseMessagingService() {

    /**
     * These lateinit fields are filled only by AndroidInjection.inject in onCreate; reading one
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var prefRepo: PreferencesRepository

    @Inject
    lateinit var firebaseRepo: FirebaseRepository

    @Inject
    lateinit var loggingRepository: LoggingRepository

    @Inject
    lateinit var firstIntentJourneyPatternUseCase: FirstIntentJourneyPatternUseCase

    @Inject
    lateinit var affiliateNotificationHandler: AffiliateNotificationHandler

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate() {
        // Injection runs before super.onCreate so the fields are set before the Firebase base
        // class dispatches any callback to this service.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onNewToken(token: String) {
        token ?: return
        // The refresh runs on the schedulers supplied by applyCompletableSchedulers, and its
        // subscription is not kept in compositeDisposable.
        firebaseRepo.refreshToken(token).compose(applyCompletableSchedulers()).justSubscribe()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Pushes are handled only when the Vibe SDK reports registration; otherwise the message is
        // dropped and nothing is logged.
        vibeSdkSafeBlock(this) {
            if (VibeSdk.getInstance().isRegistered()) {
                handleReceiveMessage(remoteMessage)
            }
        }
    }

    private fun handleCampaignMessageReceived(message: Map<String, String>) {
        // Only notify while the app is in the background
        if (MainApplication.inBackground) {
            // A blank or absent text shows nothing, yet the caller still logs the push as
            // DISRUPTION.
            if (!message["message"].isNullOrBlank()) {
                val title = message["message"]
                val intent = Intent(this, MainActivity::class.java).apply {
                    data = Uri.parse("${message["action"]}&action=viewNudge&disruptionType=${message[VIBE_TYPE]}")
                }

                val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
                showNotification(applicationContext, title, pendingIntent)
            }
        }
    }

    private fun handleFirstIntentJourneyCampaignMessageReceived(message: Map<String, String>) {
        if (!message["message"].isNullOrBlank()) {
            // pendingHandleDisruptionAlarm is called whenever the text is present, before the
            // foreground check, so it happens in both branches.
            firstIntentJourneyPatternUseCase.pendingHandleDisruptionAlarm()
            // In the background a notification is shown, otherwise the running app shows a dialog
            if (MainApplication.inBackground) {
                val title = message["message"]
                val intent = Intent(this, MainActivity::class.java).apply {
                    // Unlike the disruption path, this intent carries no data URI, only this
                    // boolean extra under a literal key.
                    putExtra(
                        "first_intent_journey_pattern_campaign_key",
                        true
                    )
                }

                val pendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
                showNotification(applicationContext, title, pendingIntent)
            } else {
                // In the foreground, only receivers registered for the exact action
                // "showFirstIntentDialog" get this broadcast, and it carries no extras.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("showFirstIntentDialog"))
            }
        }
    }

    private fun handleRewardReceived(message: Map<String, String>) {
        val title = message["message"]
        val deepLink = message["action"]

        // Both the title and the deep link must be non-blank; otherwise there is no notification
        // and no REWARD_RECEIVED_EVENT broadcast.
        if (title.isNullOrBlank() || deepLink.isNullOrBlank()) {
            return
        }

        // The implicit ACTION_VIEW intent is resolved by the system against whatever handles the
        // deep link's URI, not pinned to MainActivity.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(deepLink)
        }

        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0)
        showNotification(applicationContext, title, pendingIntent)
        // The event is sent only after the notification has been posted.
        LocalBroadcastCenter.broadcast(REWARD_RECEIVED_EVENT)
    }

    private fun handleReceiveMessage(remoteMessage: RemoteMessage) {
        // Work is queued on the shared fixed pool, so onMessageReceived returns at once. Up to
        // four messages can be handled concurrently, and every handler below runs off the main
        // thread.
        executorServiceReceiveNotification.submit {
            val message = remoteMessage.data
            // Smooch sees every message before the Vibe check, so its pushes are handled even when
            // handlePush returns false.
            FcmService.triggerSmoochNotification(message, this@SojoFcmService)
            val vibeSDK = VibeSdk.getInstance()
            if (vibeSDK.pushNotification.handlePush(remoteMessage.messageId, message)) {
                val vibeType = message[VIBE_TYPE]
                // Branches are checked in order and the first match wins. The lists need an exact
                // match, while the voucher branch matches any type containing "vibe_voucher", for
                // example "vibe_voucher_granted". A null type matches no list, and the safe call
                // yields null, so it falls through to UNKNOWN.
                val firebaseType = when {
                    LIST_OF_DISRUPTION_CAMPAIGN.contains(vibeType) -> {
                        handleCampaignMessageReceived(message)
                        FirebaseLogType.DISRUPTION
                    }
                    LIST_OF_AFFILIATE_NUDGE.contains(vibeType) -> {
                        // The same channel id, name and description as showNotification are
                        // passed, so affiliate notifications share that channel.
                        val channelAttributes = Triple(
                            DISRUPTION_NOTIFICATION_ID,
                            getString(R.string.notification_channel_name_app),
                            getString(R.string.notification_channel_description_userstate_app)
                        )
                        affiliateNotificationHandler.onAffiliateMessageReceived(
                            remoteMessage,
                            MainActivity.isInNowFragment == true,
                            channelAttributes
                        )
                        FirebaseLogType.AFFILIATE
                    }
                    LIST_OF_FIRST_INTENT_JOURNEY_PATTERN.contains(vibeType) -> {
                        handleFirstIntentJourneyCampaignMessageReceived(message)
                        FirebaseLogType.FIRST_INTENT_JOURNEY_PATTERN
                    }
                    vibeType?.contains("vibe_voucher") == true -> {
                        handleRewardReceived(message)
                        FirebaseLogType.UNKNOWN
                    }
                    else -> {
                        FirebaseLogType.UNKNOWN
                    }
                }
                // timeStamp records when the log entry is built, not when the message was sent.
                val log = toLog(remoteMessage, firebaseType)
                // No schedulers are composed here, so the insert is subscribed on the current pool
                // thread and its result is ignored.
                loggingRepository.insertFirebaseLog(log).justSubscribe()
            }
        }
    }

    /**
     * No caller in this class passes iconDrawableRes, so NotificationBuilder always receives null
     * for the icon.
     */
    private fun showNotification(context: Context, title: String?, pendingIntent: PendingIntent, iconDrawableRes: Int? = null) {
        val notificationManager = NotificationManagerCompat.from(context)
        NotificationBuilder(notificationManager, this)
            .setContent(title)
            .setIdChannel(DISRUPTION_NOTIFICATION_ID)
            .setNameChannel(getString(R.string.notification_channel_name_app))
            .setDescription(getString(R.string.notification_channel_description_userstate_app))
            .setIcon(iconDrawableRes)
            .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setPendingIntent(pendingIntent)
            .setShowBadge(false).build()
            .also {
                // The notification id is the current millisecond time truncated to Int, so
                // successive notifications normally get distinct ids and stack rather than replace
                // each other.
                notificationManager.notify(System.currentTimeMillis().toInt(), it)
            }
    }

    /**
     * The stored data is the message's raw key/value map, unchanged.
     */
    private fun toLog(message: RemoteMessage, type: FirebaseLogType) =
        FirebaseLog(
            data = message.data,
            type = type,
            timeStamp = System.currentTimeMillis()
        )

    companion object {
        const val REWARD_RECEIVED_EVENT = "REWARD_RECEIVED_EVENT"
        // This key is read from the push data both to choose the handler and to build the
        // disruption URI.
        private const val VIBE_TYPE = "vibe_type"
        const val ACTION = "action"
        const val DISRUPTION_NOTIFICATION_ID = "DISRUPTION_NOTIFICATION_ID"

        // Being in the companion, the pool is shared by every instance of the service for the
        // lifetime of the process.
        private val executorServiceReceiveNotification = Executors.newFixedThreadPool(4)
        private val LIST_OF_AFFILIATE_NUDGE = listOf(
            "vibe_affiliate_nudge"
        )
        private val LIST_OF_FIRST_INTENT_JOURNEY_PATTERN = listOf(
            "vibe_first-journey-intent_details",
            "vibe_first-journey-intent-certain-confidence_details",
            "vibe_first-journey-intent-any-confidence_details"
        )
        // Matching is exact and case-sensitive, so both the hyphen and the underscore spelling of
        // the disruption alert are listed to catch either form.
        private val LIST_OF_DISRUPTION_CAMPAIGN = listOf(
            "vibe_disruption-leg-delayed-missed-connection-hf_details",
            "vibe_disruption-leg-delayed-missed-connection-lf_details",
            "vibe_leave-now-walking-leg-lf_journey",
            "vibe_leave-now-no-walking-leg-lf_journey",
            "vibe_leave-now-no-walking-no-platform-lf_journey",
            "vibe_disruption-leg-delayed-first_journey",
            "vibe_disruption-leg-delayed-subsequent_journey",
            "vibe_disruption-leg-delayed-scooter-nearby_journey",

            "vibe_disruption-leg-cancelled-lf_journey",
            "vibe_journey-intent-leg-liveticker-likely_details",
            "vibe_journey-intent-leg-maintenance-certain_details",
            "vibe_journey-intent-leg-maintenance-likely_details",
            "vibe_disruption-leg-cancelled-scooter-nearby_journey",
            "vibe_journey-intent-leg-liveticker-certain_details",
            "vibe_journey-intent-leg-platform-change-certain_details",
            "vibe_journey-intent-leg-replacement-service-certain_details",

            "vibe_disruption-leg-cancelled-hf_journey",
            "vibe_dynamic-leg-replacement-last-mile_journey",
            "vibe_disruption-platform-change_journey",

            "vibe_journey-intent-leg-cancelled-certain_details",
            "vibe_journey-intent-leg-cancelled-likely_details",
            "vibe_journey-intent-leg-delayed-certain_details",
            "vibe_journey-intent-leg-delayed-likely_details",
            "vibe_journey-intent-leg-delay-message-certain_details",
            "vibe_journey-intent-leg-delay-message-likely_details",
            "vibe_journey-intent-leg-possibly-cancelled-certain_details",
            "vibe_journey-intent-leg-possibly-cancelled-likely_details",

            "vibe_disruption-disruption_alert",
            "vibe_disruption_disruption-alert"
        )
    }
}
