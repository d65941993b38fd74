/*
 * Collects notification settings through chained setters, each storing one value and returning the
 * same instance, then build() turns them into an Android Notification. On Android O and later,
 * build() first registers a notification channel with the held NotificationManagerCompat, then
 * creates a NotificationCompat builder bound to that same channel id. Setters may be called in any
 * order before build(). Unset fields fall back to a default channel id, a default small icon and
 * the constructor defaults. build() only returns the Notification and does not post it.
 */
package com.cyletec.utils.impls.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cyletec.extensions.R;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

@GeneratedJacocoIgnore
public final class NotificationBuilder {
    private boolean cancellable;
    private String content;
    private final Context context;
    private String description;
    private Integer icon;
    private String idChannel;
    private boolean isShowBadge;
    private int importance;
    private String nameChannel;
    private final NotificationManagerCompat notificationManager;
    private PendingIntent pendingIntent;
    private int priority;
    private NotificationCompat.Style style;
    private String title;

    /**
     * Auto-cancel starts true and importance starts at the default level. Priority keeps the int
     * default 0, which equals NotificationCompat.PRIORITY_DEFAULT.
     */
    public NotificationBuilder(NotificationManagerCompat notificationManager, Context context) {
        this.notificationManager = notificationManager;
        this.context = context;
        this.cancellable = true;
        this.importance = NotificationManagerCompat.IMPORTANCE_DEFAULT;
    }

    public final Notification build() {
        // Channels exist only from API 26, so on older versions the channel name, description,
        // badge and importance have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The fallback id matches the one passed to the builder below, so the notification
            // always targets the channel registered here.
            NotificationChannel notificationChannel = new NotificationChannel(this.idChannel != null ? this.idChannel : "Travel Assistance", this.nameChannel, this.importance);
            notificationChannel.setDescription(this.description);
            notificationChannel.setShowBadge(this.isShowBadge);
            // Creating a channel whose id already exists does not add a second one, so repeated
            // build() calls reuse it.
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.idChannel != null ? this.idChannel : "Travel Assistance");
        Integer iconRes = this.icon;
        builder.setSmallIcon(iconRes != null ? iconRes.intValue() : R.drawable.ic_notification_small);
        builder.setContentText((CharSequence) this.content);
        builder.setContentTitle((CharSequence) this.title);
        // The content is also set as big text so the full message shows when the notification is
        // expanded, rather than being cut to one line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText((CharSequence) this.content);
        builder.setStyle((NotificationCompat.Style) bigTextStyle);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        // With the default true, the notification is dismissed when the user taps it.
        builder.setAutoCancel(this.cancellable);
        builder.setContentIntent(this.pendingIntent);
        // Priority only matters below API 26; on newer devices the channel importance decides how
        // intrusive the notification is.
        builder.setPriority(this.priority);
        return builder.build();
    }

    public final NotificationBuilder setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    public final NotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public final NotificationBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public final NotificationBuilder setIcon(Integer icon) {
        this.icon = icon;
        return this;
    }

    public final NotificationBuilder setIdChannel(String idChannel) {
        this.idChannel = idChannel;
        return this;
    }

    public final NotificationBuilder setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    public final NotificationBuilder setNameChannel(String nameChannel) {
        this.nameChannel = nameChannel;
        return this;
    }

    public final NotificationBuilder setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    public final NotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final NotificationBuilder setShowBadge(boolean isShowBadge) {
        this.isShowBadge = isShowBadge;
        return this;
    }

    public final NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
