/*
 * Builds and posts system notifications for AppAlert objects sent as local broadcasts, and manages
 * the notification channels they post to. The constructor registers a receiver for NOTIFY_ACTION
 * that reads the alert from the "info" extra. On each broadcast it creates or updates the alert's
 * channel, checks canNotify, builds the notification and posts it under the alert's code, so a
 * later alert with the same code replaces it. Channel ids are a Label's title, matching the
 * channel id buildNotification takes from the category title.
 */
package com.cyletec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import com.cyletec.internal.VibeService;

public class VibeNotificationManager {

	private static final String NOTIFY_ACTION = VibeNotificationManager.class.getName() + ".notify";
	private final NotificationManager notificationManager;
	private final NotificationManagerCompat notificationCompat;
	private final androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;

	public VibeNotificationManager(Context context) {
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notificationCompat = NotificationManagerCompat.from(context);
		this.localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
		this.localBroadcastManager.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent != null ? intent.getAction() : null;
				if (NOTIFY_ACTION.equals(action)) {
					AppAlert info = intent.getParcelableExtra("info");
					// createChannel runs first so the channel exists when canNotify reads its
					// importance. Below API 26 it returns null, and canNotify then depends only on
					// whether notifications are enabled.
					if (info != null && canNotify(createChannel(info.getCategory()))) {
						Notification n = buildNotification(context, info);
						if (n != null) {
							notificationCompat.notify(info.getCode(), n);
						}
					}
				}
			}
		}, new IntentFilter(NOTIFY_ACTION));
	}

	/**
	 * Recursively builds the chain of getNextAlert alerts and uses the result as the public
	 * version shown on a secure lock screen. The chain ends at a null alert, which yields null.
	 * The method returns null only when info is null.
	 */
	public synchronized Notification buildNotification(Context context, AppAlert info) {
		if (info == null) {
			return null;
		}
		Notification fallback = buildNotification(context, info.getNextAlert());
		androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, info.getCategory().getTitle());
		builder.setSmallIcon(R.drawable.ic_notification_small);
		builder.setContentTitle(info.getTitle());
		builder.setContentText(info.getSubtitle());
		builder.setSubText(info.getSummary());
		builder.setPriority(info.getImportance());
		builder.setColor(info.getCategoryCode());
		builder.setCategory(info.getLink());
		builder.setGroup(info.getResourceUrl());
		builder.setWhen(info.getTimestamp());
		builder.setShowWhen(info.hasTimestamp());
		builder.setAutoCancel(true);
		int code = info.getCode();
		Bundle extras = info.getExtras();
		Intent contentIntent = new Intent(context, VibeService.class);
		contentIntent.setAction("notification_callback");
		if (extras != null) {
			contentIntent.putExtras(extras);
		}
		// Tapping and dismissing both start VibeService with the alert's extras. The two intents
		// share a request code but differ in action, so they stay separate PendingIntents.
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same code and action.
		builder.setContentIntent(PendingIntent.getService(context, code, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
		int codeDismissal = info.getCode();
		Bundle extrasDismissal = info.getExtras();
		Intent deleteIntentDismiss = new Intent(context, VibeService.class);
		deleteIntentDismiss.setAction("notification_dismissed");
		if (extrasDismissal != null) {
			deleteIntentDismiss.putExtras(extrasDismissal);
		}
		builder.setDeleteIntent(PendingIntent.getService(context, codeDismissal, deleteIntentDismiss, PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
		builder.setPublicVersion(fallback);
		return builder.build();
	}

	/**
	 * Returns null for a null label or below API 26. Otherwise it registers the channel and
	 * returns the label's title as its id.
	 */
	public synchronized String createChannel(Label label) {
		if (label == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return null;
		}
		String channelId = label.getTitle();
		String name = label.getDescription();
		String description = label.getSubtitle();
		// This line is reached only on API 26 or later, so IMPORTANCE_LOW is always the value
		// chosen.
		int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? NotificationManager.IMPORTANCE_LOW
				: NotificationManager.IMPORTANCE_NONE;
		NotificationChannel channel = new NotificationChannel(channelId, name, importance);
		channel.setDescription(description);
		channel.enableVibration(false);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		channel.setShowBadge(label.isPrioritized());
		notificationManager.createNotificationChannel(channel);
		return channelId;
	}

	public void deleteChannel(String channelId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) != null) {
			notificationManager.deleteNotificationChannel(channelId);
		}
	}

	/**
	 * Returns the first channel whose id starts with the given prefix, in the order the system
	 * lists them. Returns null when none match or below API 26.
	 */
	public String findChannelId(String channelId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
				if (channel.getId().startsWith(channelId)) {
					return channel.getId();
				}
			}
		}
		return null;
	}

	/**
	 * Compares the argument with the channel id of each active notification and returns the first
	 * match. Returns null below API 26 or when nothing matches.
	 */
	public StatusBarNotification findActiveNotification(String notificationId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
				if (notification.getNotification().getChannelId().equals(notificationId)) {
					return notification;
				}
			}
		}
		return null;
	}

	/**
	 * False whenever the app's notifications are disabled. From API 26 the channel must be
	 * non-empty, exist and not have importance NONE, and any exception during the lookup also
	 * yields false. Below API 26, enabled notifications are enough.
	 */
	public boolean canNotify(String channel) {
		boolean result = false;
		if (notificationCompat.areNotificationsEnabled()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				try {
					if (channel != null && !channel.isEmpty()) {
						NotificationChannel channelObj = notificationManager.getNotificationChannel(channel);
						result = channelObj != null && channelObj.getImportance() !=
								NotificationManager.IMPORTANCE_NONE;
					}
				} catch (Exception ignored) {
				}
			} else {
				result = true;
			}
		}
		return result;
	}
}
