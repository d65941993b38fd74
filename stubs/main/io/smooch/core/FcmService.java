// Stand-in for the Smooch SDK (io.smooch:core, not served by Maven Central here): only what the app uses.
package io.smooch.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Map;

/**
 * Smooch's push entry point: a push that Smooch sent (data "smoochNotification" = "true") is shown
 * as a notification with its "message" text; any other push is left to the app.
 */
public final class FcmService {
    private static final String CHANNEL_ID = "smooch_messages";

    private FcmService() {
    }

    public static void triggerSmoochNotification(Map<String, String> data, Context context) {
        if (data == null || !"true".equals(data.get("smoochNotification"))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(CHANNEL_ID.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentText(data.get("message"))
                .build());
    }
}
