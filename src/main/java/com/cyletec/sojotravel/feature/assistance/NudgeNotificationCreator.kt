/*
 * Schedules, cancels and shows nudge notifications for a JANudgeItem. To schedule, it builds a
 * broadcast PendingIntent aimed at NudgeNotificationBroadcastReceiver, carrying the title, body,
 * id and nudge type name, and registers it with AlarmManager for the item's trigger time. To
 * cancel, it rebuilds the same PendingIntent so AlarmManager can match it and drop it. Every path
 * derives its id from abs(hashCode()), so the request code, the extra and the shown notification
 * id agree for one item. Showing builds a high-importance notification on a fixed channel whose
 * tap target comes from MainActivity.createShowAssistanceIntent.
 */
package com.cyletec.sojotravel.feature.assistance

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cyletec.assistance.models.AssistanceNudgeType
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.MainActivity
import com.cyletec.sojotravel.feature.assistance.nudge.JANudgeItem
import com.cyletec.sojotravel.feature.assistance.receiver.NudgeNotificationBroadcastReceiver
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.getString

import kotlin.math.abs

import timber.log.Timber
import com.cyletec.utils.impls.android.NotificationBuilder

@GeneratedJacocoIgnore
object NudgeNotificationCreator {
    fun cancelScheduledNotification(
        context: Context,
        nudgeItem: JANudgeItem,
    ) {
        val pendingIntent = generatePendingIntent(context, nudgeItem)
        // This id is only logged here; matching relies on generatePendingIntent producing the same
        // request code.
        val id = abs(nudgeItem.hashCode())
        Timber.d("Cancelling scheduled notification for ${nudgeItem.triggerDate}" +
            " ${nudgeItem.pushTitle} ${nudgeItem.pushBody} $id ${nudgeItem.nudgeItem.type}")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // AlarmManager matches by request code and an Intent.filterEquals comparison, which
        // ignores extras, so a changed title or body on the item still cancels the same alarm as
        // long as its hash is unchanged.
        alarmManager.cancel(pendingIntent)
    }

    fun scheduleNotification(
        context: Context,
        nudgeItem: JANudgeItem,
    ) {
        val pendingIntent = generatePendingIntent(context, nudgeItem)
        val id = abs(nudgeItem.hashCode())
        Timber.d("Scheduling notification for ${nudgeItem.triggerDate}" +
            " ${nudgeItem.pushTitle} ${nudgeItem.pushBody} $id ${nudgeItem.nudgeItem.type}")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP takes wall-clock epoch millis and wakes the device, and setAndAllowWhileIdle
        // lets the alarm fire during Doze, though not at an exact time.
        AlarmManagerCompat.setAndAllowWhileIdle(
            alarmManager,
            AlarmManager.RTC_WAKEUP,
            nudgeItem.triggerDate.millis,
            pendingIntent
        )
    }

    fun showNotification(
        context: Context,
        nudgeItem: JANudgeItem,
    ) {
        // Passes the same abs(hashCode()) id as the scheduled intent's NOTIFICATION_ID extra, so a
        // shown notification and a scheduled one for the same item share an id.
        showNotification(
            context,
            nudgeItem.pushTitle,
            nudgeItem.pushBody,
            nudgeItem.nudgeItem.type,
            abs(nudgeItem.hashCode()))
    }

    /**
     * The id is used twice: as the notification id, so a second notify with the same id replaces
     * the first, and as the value handed to MainActivity's assistance intent.
     */
    fun showNotification(
        context: Context,
        pushTitle: String,
        pushBody: String,
        assistanceNudgeType: AssistanceNudgeType,
        id: Int
    ) {
        val mNotificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(context)
        val notification: Notification =
            NotificationBuilder(mNotificationManager, context)
                .setIdChannel("journey_assistance_nudge_notification")
                .setNameChannel(getString(R.string.cyletec_navigation_notification_channel_name))
                .setDescription(getString(R.string.cyletec_navigation_notification_channel_description))
                .setTitle(pushTitle)
                .setContent(pushBody)
                .setPendingIntent(
                    MainActivity.createShowAssistanceIntent(context, id,
                        assistanceNudgeType)
                )
                .setCancellable(true)
                .setImportance(IMPORTANCE_HIGH)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setShowBadge(false)
                .build()

        Timber.d("Showing notification " +
            "$pushTitle $pushBody journey_assistance_nudge_notification " +
            "$assistanceNudgeType")
        // Posting reuses the id, so repeated nudges for one item update a single notification
        // instead of stacking.
        mNotificationManager.notify(id, notification)
    }

    private fun generatePendingIntent(context: Context, item: JANudgeItem): PendingIntent {
        val pendingId = abs(item.hashCode())
        val notificationIntent = Intent(context, NudgeNotificationBroadcastReceiver::class.java)
        notificationIntent.putExtra(
            "NOTIFICATION_TITLE",
            item.pushTitle
        )
        notificationIntent.putExtra(
            "NOTIFICATION_TEXT",
            item.pushBody
        )
        notificationIntent.putExtra(
            "NOTIFICATION_ID",
            abs(item.hashCode())
        )
        notificationIntent.putExtra(
            "NOTIFICATION_NUDGE",
            item.nudgeItem.type.name
        )
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with this request code and an equal
        // intent is reused and its extras are replaced by the new ones.
        return PendingIntent.getBroadcast(
            context,
            pendingId,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
