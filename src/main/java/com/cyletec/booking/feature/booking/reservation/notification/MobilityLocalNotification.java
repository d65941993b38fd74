/*
 * Schedules local reminders for mobility reservations through WorkManager and clears them on
 * logout, on session expiry or on cancellation. startObservers subscribes to broadcast events. In
 * non-release builds, a reservation-list update reschedules reminders for each order the upstream
 * client reports, and a cancellation removes that reservation's work. In every build, logout and
 * session-expiry events cancel all reminders. Each reservation becomes up to five delayed one-time
 * work requests, tagged with both the reservation id and a shared tag. This allows cancelling
 * either per reservation or all at once.
 */
package com.cyletec.booking.feature.booking.reservation.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.BuildType;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.api.UpstreamSdkEvent;
import com.cyletec.upstream.model.MobilityReservationDetail;
import com.cyletec.upstream.model.UpstreamOrder;
import com.cyletec.upstream.model.UpstreamOrderDetail;
import com.cyletec.utils.DateTimeKt;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter;

import dagger.Lazy;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@GeneratedJacocoIgnore
public final class MobilityLocalNotification {

	/**
	 * Intent extra key; Companion.getOrder reads the same literal, so the two must stay equal.
	 */
	public static final String EXTRA_ORDER = "extra_order";

	public static final String ACTION_SHOW_RESERVATION_DETAIL = "action_show_reservation_detail";

	public static final String ACTION_RESERVATION_NEARLY_END = "action_reservation_nearly_end";

	public static final String ACTION_THIRTY_MIN_BEFORE_RESERVATION_ENDS =
			"action_thirty_min_before_reservation_ends";

	public static final String ACTION_NOTIFICATION_SHOW_RESERVATION_START =
			"action_notification_show_reservation_start";

	public static final String ACTION_SHOW_RESERVATION_START = "action_show_reservation_start";

	/**
	 * Shared tag on every request, which lets removeAllScheduledNotifications cancel all
	 * reservations' reminders in one call.
	 */
	private static final String MOBILITY_RESERVATION_NOTIFY_TAG = "mobility_reservation_notify";
	private static final long REMIND_BEFORE_MINUTES = 60;
	private static final long THIRTY_MINUTE = 30;
	public static final Companion Companion = new Companion();
	private final Context context;
	/**
	 * Lazy, so the upstream client is obtained only when a reservation-list update is handled.
	 */
	private final Lazy<UpstreamClient> upstreamClient;

	public MobilityLocalNotification(final Context context,
			final Lazy<UpstreamClient> upstreamClient) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(upstreamClient, "upstreamClient");
		this.context = context;
		this.upstreamClient = upstreamClient;
		// The channel is set up as soon as the instance exists, before startObservers can schedule
		// anything.
		initNotificationChanel();
	}

	/**
	 * Builds a one-time request for workType, delayed by durationMillis and tagged with both tags.
	 * It enqueues the request under uniqueWorkName with REPLACE, so rescheduling the same
	 * reservation replaces the pending work of that kind and does not add a duplicate.
	 */
	private void enqueueUniqueWork(final String reservationId,
			final Class<? extends ListenableWorker> workType,
			final long durationMillis,
			final Data data,
			final String uniqueWorkName) {
		final OneTimeWorkRequest request =
				new OneTimeWorkRequest.Builder(workType)
						.addTag(reservationId)
						.addTag(MOBILITY_RESERVATION_NOTIFY_TAG)
						.setInitialDelay(durationMillis,
								TimeUnit.MILLISECONDS)
						.setInputData(data)
						.build();
		Intrinsics.checkExpressionValueIsNotNull(request,
				"OneTimeWorkRequest.Build\u2026ata)\n            .build()");
		WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, request);
	}

	private void initNotificationChanel() {
		// On release builds no channel is created here.
		if (BuildConfigKt.getBuildType() != BuildType.RELEASE) {
			// Notification channels exist only from API 26 (O); on older devices there is nothing
			// to create.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final NotificationChannel channel =
						new NotificationChannel("mobility_notification_channel_id", "Mobility Service Reservations",
								NotificationManager.IMPORTANCE_HIGH);
				channel.setShowBadge(false);
				NotificationManagerCompat.from(context).createNotificationChannel(channel);
			}
		}
	}

	/**
	 * Each of the three events cancels every scheduled reminder, whatever the reservation.
	 */
	private void registerLogoutEvents() {
		LocalBroadcastCenter.INSTANCE.register(this,
				"LOGOUT",
				() -> {
					removeAllScheduledNotifications();
					return Unit.INSTANCE;
				});
		LocalBroadcastCenter.INSTANCE.register(this,
				"VIBE_SERVICE_SESSION_EXPIRED",
				() -> {
					removeAllScheduledNotifications();
					return Unit.INSTANCE;
				});
		LocalBroadcastCenter.INSTANCE.register(this,
				"SWISS_PASS_SESSION_EXPIRED",
				() -> {
					removeAllScheduledNotifications();
					return Unit.INSTANCE;
				});
	}

	private void registerReservationEvents() {
		LocalBroadcastCenter.INSTANCE.register(this,
				UpstreamSdkEvent.RESERVATION_LIST_UPDATED.name(),
				() -> {
					// Reschedules all current reservations. Unique work names with REPLACE keep
					// repeated list updates from stacking duplicate requests.
					for (final UpstreamOrder order : upstreamClient.get().getMachine().getReservations()) {
						scheduleNotification(order);
					}
					return Unit.INSTANCE;
				});
		LocalBroadcastCenter.INSTANCE.register(this,
				UpstreamSdkEvent.RESERVATION_CANCELED.name(),
				(String reservationId) -> {
					removeScheduledNotification(reservationId);
					return Unit.INSTANCE;
				});
	}

	private void removeAllScheduledNotifications() {
		WorkManager.getInstance(context).cancelAllWorkByTag(MOBILITY_RESERVATION_NOTIFY_TAG);
	}

	private void removeScheduledNotification(final String reservationId) {
		// Cancels only work tagged with this id, which covers every request scheduleNotification
		// made for that reservation.
		WorkManager.getInstance(context).cancelAllWorkByTag(reservationId);
	}

	private void scheduleNotification(final UpstreamOrder order) {
		final UpstreamOrderDetail upstreamOrderDetail = order.getRentalDetails();
		// Orders whose details are not a MobilityReservationDetail get no reminders.
		final MobilityReservationDetail reservationDetail =
				upstreamOrderDetail instanceof MobilityReservationDetail
				? (MobilityReservationDetail) upstreamOrderDetail
				: null;
		if (reservationDetail != null) {
			final String orderId = order.getOrderId();
			final Date start = DateTimeKt.toDate(reservationDetail.getStartTime());
			final String endTime = reservationDetail.getEndTime();
			Date end = endTime != null ? DateTimeKt.toDate(endTime) : null;
			// A missing end time falls back to the current time. The 60- and 30-minute end
			// reminders then fall below zero and are skipped.
			if (end == null) {
				end = new Date();
			}
			scheduleNotification(orderId, start, end);
		}
	}

	/**
	 * Example: with start 90 min ahead and end 3 h ahead, the start work runs at 90 min and the
	 * upcoming work at 30 min (90 − 60). The nearly-end work runs at 120 min (180 − 60), the
	 * thirty-minute work at 150 min (180 − 30), and the end work at 180 min.
	 */
	private void scheduleNotification(final String reservationId, final Date start, final Date end) {
		final Data data = MobilityNotifyWorker.Companion.createData(reservationId);
		final long startDelay = start.getTime() - ((new Date()).getTime());
		// A start already in the past skips the start work. notifyBeforeStartMillis is then
		// negative too, so the upcoming work is skipped as well.
		if (startDelay >= 0L) {
			final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MobilityNotifyWorker.StartedReservation.class)
					.addTag(reservationId)
					.addTag(MOBILITY_RESERVATION_NOTIFY_TAG)
					.setInitialDelay(startDelay, TimeUnit.MILLISECONDS)
					.setInputData(data)
					.build();
			Intrinsics.checkExpressionValueIsNotNull(request,
					"OneTimeWorkRequest.Build\u2026\n                .build()");
			// Same enqueue as enqueueUniqueWork, written inline. The suffix gives this kind its
			// own unique name, so REPLACE does not touch the other four kinds for the same
			// reservation.
			WorkManager.getInstance(context).enqueueUniqueWork(reservationId + "_reminder",
					ExistingWorkPolicy.REPLACE,
					request);
		}
		final long notifyBeforeStartMillis = startDelay - TimeUnit.MINUTES.toMillis(60L);
		if (notifyBeforeStartMillis >= 0L) {
			enqueueUniqueWork(reservationId,
					MobilityNotifyWorker.UpcomingReservation.class,
					notifyBeforeStartMillis,
					data,
					reservationId + "_started");
		}
		// Uses a fresh clock reading. Three end-based requests derive from it, and each is skipped
		// when its own delay is negative.
		final long endDelay = end.getTime() - ((new Date()).getTime());
		final long remindBeforeEnd = endDelay - TimeUnit.MINUTES.toMillis(60L);
		if (remindBeforeEnd >= 0L) {
			enqueueUniqueWork(reservationId,
					MobilityNotifyWorker.NearlyEndReservation.class,
					remindBeforeEnd,
					data,
					reservationId + "_nearly_end");
		}
		final long thirtyMinutePrior = endDelay - TimeUnit.MINUTES.toMillis(30L);
		if (thirtyMinutePrior >= 0L) {
			enqueueUniqueWork(reservationId,
					MobilityNotifyWorker.ThirtyMinutesToEndReservation.class,
					thirtyMinutePrior,
					data,
					reservationId + "_30_min_to_end");
		}
		if (endDelay >= 0L) {
			enqueueUniqueWork(reservationId,
					MobilityNotifyWorker.ReservationEnd.class,
					endDelay,
					data,
					reservationId + "_reservation_end");
		}
	}
	public void startObservers() {
		// Reservation events are observed only in non-release builds; logout handling is
		// registered in every build.
		if (BuildConfigKt.getBuildType() != BuildType.RELEASE) {
			registerReservationEvents();
		}
		registerLogoutEvents();
	}

	public void stopObservers() {
		// Removes every handler this instance registered, reservation and logout ones alike.
		LocalBroadcastCenter.INSTANCE.unregister(this);
	}

	@GeneratedJacocoIgnore
	public static final class Companion {

		private Companion() {
		}

		public final UpstreamOrder getOrder(final Intent data) {
			Intrinsics.checkParameterIsNotNull(data, "data");
			// Returns null when the intent carries no extra under this key.
			return data.getParcelableExtra("extra_order");
		}
	}
}
