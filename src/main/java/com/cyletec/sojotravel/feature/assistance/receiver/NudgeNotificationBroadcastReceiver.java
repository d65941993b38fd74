/*
 * Turns a broadcast carrying notification extras into a shown nudge notification. onReceive reads
 * the title, text, nudge name and ID from the intent and hands them to NudgeNotificationCreator
 * when the required values are present.
 */
package com.cyletec.sojotravel.feature.assistance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyletec.assistance.models.AssistanceNudgeType;
import com.cyletec.sojotravel.feature.assistance.NudgeNotificationCreator;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

@GeneratedJacocoIgnore
public final class NudgeNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("NOTIFICATION_TITLE");
        String text = intent.getStringExtra("NOTIFICATION_TEXT");
        String nudgeName = intent.getStringExtra("NOTIFICATION_NUDGE");
        // A missing nudge extra becomes the empty string, so valueFromName always gets a non-null
        // name; if that lookup yields null, the check below drops the broadcast.
        if (nudgeName == null) {
            nudgeName = "";
        }
        AssistanceNudgeType nudgeType = AssistanceNudgeType.Companion.valueFromName(nudgeName);
        // A broadcast without an ID extra uses 0 as the notification ID.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        // Unless title, text and a resolved nudge type are all present, the broadcast is ignored
        // and nothing is shown or logged.
        if (title != null && text != null && nudgeType != null) {
            NudgeNotificationCreator.INSTANCE
                    .showNotification(context, title, text, nudgeType, notificationId);
        }
    }
}
