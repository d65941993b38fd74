/*
 * Deletes, on Android 8.0 (API 26) and later, every notification channel whose id is one of four
 * fixed campaign ids, and keeps all other channels. The work is done in doMigrate with the Context
 * the caller passes in. The constructor only passes 0 and 1 to the AppMigration constructor.
 */
package com.cyletec.core.data.migration;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

public final class AppMigration01 extends AppMigration {
    public AppMigration01() {
        super(0, 1);
    }

    @Override
    public void doMigrate(Context context) {
        // Notification channels exist only from API 26, so on older devices the migration does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            List<String> campaigns = CollectionsKt.listOf(
                    new String[]{"Disruption Campaign",
                            "first_intent_journey_pattern_campaign",
                            "affiliate",
                            "journey_assistance_nudge"});
            Iterable<NotificationChannel> channels = manager.getNotificationChannels();
            Iterator<NotificationChannel> iterator = channels.iterator();

            // Remove the notification channels of campaigns that are no longer used
            while (iterator.hasNext()) {
                NotificationChannel channel = iterator.next();
                // Ids must match exactly, so once these channels are gone a second run deletes
                // nothing.
                if (campaigns.contains(channel.getId())) {
                    manager.deleteNotificationChannel(channel.getId());
                }
            }
        }

    }
}
