/*
 * Defines WorkManager RxWorkers that post local notifications about one mobility reservation. The
 * input data from createData carries a reservation id. onCheckData or getOrder turns that id into
 * an order fetched through the upstream client. Each subclass then builds its notification with
 * buildNotification. Taps are routed to MobilityEventsReceiver through getIntent, or to
 * ReceiptActivity for the end of a reservation. The four notifying workers all post under the one
 * NOTIFICATION_ID, so a later reservation notification replaces the one shown before it.
 */
package com.cyletec.booking.feature.booking.reservation.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.receipt.ReceiptActivity
import com.cyletec.booking.feature.booking.reservation.MobilityFormatter
import com.cyletec.booking.receiver.MobilityEventsReceiver
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.api.CoreApiCallback
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload
import com.cyletec.utils.toDate
import io.reactivex.Single
import java.util.Date

/**
 * Sealed, so the only workers are the nested classes below. All of them share the upstream client
 * that getOrder uses.
 */
@GeneratedJacocoIgnore
sealed class MobilityNotifyWorker(
    context: Context,
    parameters: WorkerParameters,
    private val upstreamClient: UpstreamClient
) : RxWorker(context, parameters) {

    /**
     * Posts on NOTIFICATION_CHANNEL_ID. On Android 8 and later the notification only appears once
     * a channel with that id has been created.
     */
    protected fun buildNotification(
        context: Context,
        title: String,
        message: String,
        pendingIntent: PendingIntent,
        category: String
    ): Notification {
        val notificationBuilder = NotificationCompat.Builder(
            context,
            NOTIFICATION_CHANNEL_ID
        )
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(message)
        // The big text style lets the full message show when expanded; otherwise the collapsed
        // view shows only one line.
        val bigStyle = NotificationCompat.BigTextStyle()
        bigStyle.bigText(message)
        notificationBuilder.setStyle(bigStyle)
        notificationBuilder.setSmallIcon(R.mipmap.ic_stat_icon_smartway)
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setCategory(category)
        // Auto-cancel removes the notification once the user taps it.
        notificationBuilder.setAutoCancel(true)
        return notificationBuilder.build()
    }

    @GeneratedJacocoIgnore
    class UpcomingReservation(
        private val context: Context,
        workerParams: WorkerParameters,
        upstreamClient: UpstreamClient
    ) : MobilityNotifyWorker(context, workerParams, upstreamClient) {

        /**
         * onCheckData discards the Result returned by showNotification because its block returns
         * Unit. The worker's result comes from onCheckData itself.
         */
        override fun createWork(): Single<Result> = onCheckData { order -> showNotification(order) }

        private fun showNotification(order: UpstreamOrder): ListenableWorker.Result {
            val title = context.getString(R.string.bookig_flow_mobility_reservation_notification_title)
            val rentalDetail = order.rentalDetails as? MobilityReservationDetail
            // Falls back to the current time when rentalDetails is not a MobilityReservationDetail
            // or has no start time, so the message then shows the time of posting.
            val startTimeDate = rentalDetail?.startTime?.toDate() ?: Date()
            val message = context.getString(
                R.string.bookig_flow_mobility_reservation_notification_message_1h,
                MobilityFormatter.formatTime(startTimeDate)
            )

            val intent = getIntent(context, "action_show_reservation_detail", order)
            // Uses request code 0 with FLAG_UPDATE_CURRENT. A pending broadcast already stored for
            // the same receiver and action gets its extras replaced with this order.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = buildNotification(context, title, message, pendingIntent, NotificationCompat.CATEGORY_REMINDER)

            val notificationManager = NotificationManagerCompat.from(context)
            // Every notification here uses the same id, so this one replaces any earlier
            // reservation notification that is still shown.
            notificationManager.notify(NOTIFICATION_ID, notification)
            return Result.success()
        }
    }

    @GeneratedJacocoIgnore
    class StartedReservation(
        private val context: Context,
        workerParams: WorkerParameters,
        upstreamClient: UpstreamClient
    ) : MobilityNotifyWorker(context, workerParams, upstreamClient) {

        override fun createWork(): Single<Result> {
            // A missing id fails the work at once without any request.
            val reservationId = inputData.getString(RESERVATION_ID) ?: return Single.just(Result.failure())
            // The notification is posted inside flatMap, so only after the order has loaded. If
            // the fetch errors, the Single errors and WorkManager treats the work as failed.
            return getOrder(reservationId).flatMap { order -> showNotification(order); Single.just(Result.success()) }
        }

        private fun showNotification(order: UpstreamOrder) {
            val title = context.getString(R.string.bookig_flow_mobility_reservation_notification_started_title)
            val message = context.getString(R.string.bookig_flow_mobility_reservation_notification_message_now)
            val intent = getIntent(context, "action_notification_show_reservation_start", order)
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = buildNotification(context, title, message, pendingIntent, NotificationCompat.CATEGORY_STATUS)

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(NOTIFICATION_ID, notification)
            // After posting, the same intent is also broadcast in-process, so listeners inside the
            // running app react without a tap.
            LocalBroadcastCenter.broadcast("action_show_reservation_start", Payload(intent))
        }
    }

    /**
     * Fetches nothing and shows nothing. It only broadcasts the nearly-end action and always
     * succeeds.
     */
    @GeneratedJacocoIgnore
    class NearlyEndReservation(
        context: Context,
        workerParams: WorkerParameters,
        upstreamClient: UpstreamClient
    ) : MobilityNotifyWorker(context, workerParams, upstreamClient) {

        override fun createWork(): Single<Result> {
            LocalBroadcastCenter.broadcast("action_reservation_nearly_end")
            return Single.just(Result.success())
        }
    }

    @GeneratedJacocoIgnore
    class ThirtyMinutesToEndReservation(
        private val context: Context,
        workerParams: WorkerParameters,
        upstreamClient: UpstreamClient
    ) : MobilityNotifyWorker(context, workerParams, upstreamClient) {

        override fun createWork(): Single<Result> = onCheckData { order -> showNotification(order) }

        private fun showNotification(order: UpstreamOrder): ListenableWorker.Result {
            val title = context.getString(R.string.bookig_flow_mobility_reservation_notification_title_30mins_before_end)
            val message = context.getString(R.string.bookig_flow_mobility_reservation_notification_message_30mins_before_end)
            // This local value is only the PendingIntent request code. The notify call below still
            // uses NOTIFICATION_ID.
            val notificationId = 6969

            val intent = getIntent(context, "action_thirty_min_before_reservation_ends", order)
            // A non-zero request code keeps this PendingIntent separate from those created with
            // code 0 in the other workers.
            val pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = buildNotification(context, title, message, pendingIntent, NotificationCompat.CATEGORY_REMINDER)

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(NOTIFICATION_ID, notification)
            return Result.success()
        }
    }

    @GeneratedJacocoIgnore
    class ReservationEnd(
        private val context: Context,
        workerParams: WorkerParameters,
        upstreamClient: UpstreamClient
    ) : MobilityNotifyWorker(context, workerParams, upstreamClient) {

        override fun createWork(): Single<Result> = onCheckData { order -> showNotification(order) }

        private fun showNotification(order: UpstreamOrder): Result {
            val title = context.getString(R.string.bookig_flow_mobility_reservation_notification_title_reservation_end)
            val message = context.getString(R.string.bookig_flow_mobility_reservation_notification_msg_reservation_end)
            val notificationId = 6969

            // Opens ReceiptActivity directly rather than going through the receiver. putExtra
            // accepts the order only because UpstreamOrder is Parcelable or Serializable.
            val intent = Intent(context, ReceiptActivity::class.java)
            intent.putExtra("Order", order)
            val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notification = buildNotification(context, title, message, pendingIntent, NotificationCompat.CATEGORY_REMINDER)

            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(NOTIFICATION_ID, notification)
            return Result.success()
        }
    }

    /**
     * Builds an explicit broadcast to MobilityEventsReceiver. The action tells it which event
     * fired, and the order travels under "extra_order".
     */
    protected fun getIntent(
        context: Context,
        intentAction: String,
        extra: UpstreamOrder
    ): Intent {
        val intent = Intent(context, MobilityEventsReceiver::class.java)
        intent.action = intentAction
        intent.putExtra("extra_order", extra)
        return intent
    }

    /**
     * Wraps the callback API in a Single, which emits once with either the fetched order or the
     * error from the callback.
     */
    protected fun getOrder(orderId: String): Single<UpstreamOrder> {
        return Single.create { emitter ->
            upstreamClient.getOrder(orderId, object : CoreApiCallback<UpstreamOrder> {
                override fun onSuccess(value: UpstreamOrder) {
                    emitter.onSuccess(value)
                }

                override fun onError(throwable: Throwable) {
                    emitter.onError(throwable)
                }
            })
        }
    }

    // Loads the order whose id is stored in the input data under keyData and hands it to block;
    // fails when no id was given.
    protected fun onCheckData(
        keyData: String = RESERVATION_ID,
        block: (UpstreamOrder) -> Unit
    ): Single<Result> {
        // With no id under keyData, the work fails immediately and no fetch is made.
        val reservationId = inputData.getString(keyData) ?: return Single.just(Result.failure())
        // Success is returned whenever the order loads and block returns normally. An exception
        // thrown by block becomes an error of the Single instead.
        return getOrder(reservationId).flatMap { order -> block.invoke(order); Single.just(Result.success()) }
    }

    @GeneratedJacocoIgnore
    companion object {
        /**
         * The key that createData writes and that onCheckData reads by default.
         */
        private const val RESERVATION_ID = "reservation_id"
        /**
         * Public channel id and name. buildNotification posts every notification on this channel
         * id.
         */
        const val NOTIFICATION_CHANNEL_ID = "mobility_notification_channel_id"
        const val NOTIFICATION_CHANNEL_NAME = "Mobility Service Reservations"
        private const val NOTIFICATION_ID = 6969

        /**
         * Builds the input data to schedule any of these workers with. Only the order id is
         * stored, so each worker refetches the order when it runs.
         */
        fun createData(orderId: String): Data {
            val builder = Data.Builder()
            builder.putString(RESERVATION_ID, orderId)
            return builder.build()
        }
    }
}
