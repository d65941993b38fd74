package com.cyletec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Observable;

import com.cyletec.internal.SettingsStore;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.model.domain.timeline.WaypointType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the user's state and relays changes to observers and notifications.
 */
public class VibeStateTracker extends Observable<VibeStateTracker.StateObserver> {
	private static final String TAG = VibeStateTracker.class.getSimpleName();

	private final io.reactivex.disposables.CompositeDisposable stateDisposables = new io.reactivex.disposables.CompositeDisposable();
	private final io.reactivex.disposables.CompositeDisposable journeyDisposables = new io.reactivex.disposables.CompositeDisposable();
	private final VibeDataSource journeySource;
	private final UserStateMonitor userStateStore;
	private final TimelineStateManager waypointSource;
	private final JourneyNotificationManager notificationController;

	public interface StateObserver {
		void onStateChanged();
	}
	private final List<UserStateListener> observers = new ArrayList<>();

	/**
	 * Kept in a field so the same instance goes to register and unregister; a new method reference
	 * made at each call may not match the registered one.
	 */
	private final UserStateListener userStateListener = this::onUserStateChanged;

	/**
	 * One instance for register and unregister, as with userStateListener.
	 */
	private final PointObserver pointListener = this::onWaypointEvent;

	public VibeStateTracker(SettingsStore settingsStore, VibeDataSource journeySource,
							UserStateMonitor userStateStore, TimelineStateManager waypointSource,
							JourneyNotificationManager notificationController) {
		this.journeySource = journeySource;
		this.userStateStore = userStateStore;
		this.waypointSource = waypointSource;
		this.notificationController = notificationController;
		// Tracking follows the active setting: each emission turns the listeners and subscriptions
		// on or off through setTracking. Errors go to ignoreError and are dropped.
		stateDisposables.add(settingsStore.observeActive()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(this::setTracking, VibeStateTracker::ignoreError));
	}


	io.reactivex.Maybe<Endpoint> createIdleNotificationSource(Context context) {
		return io.reactivex.Maybe.fromCallable(() -> getIdleNotification(context));
	}

	/**
	 * Creates a source that emits a notification configured for a check-in waypoint,
	 * or completes empty for any other waypoint.
	 *
	 * @param context  a context
	 * @param waypoint current waypoint
	 * @return a source that emits a notification configured for a check-in result
	 */
	@SuppressLint("StringFormatInvalid")
	io.reactivex.Maybe<Endpoint> onCheckInEvent(Context context, TimelineWaypoint waypoint) {
		return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Endpoint>) emitter -> createCheckInNotification(waypoint, context, emitter));
	}

	/**
	 * Returns a single emitting the notification for the current state.
	 *
	 * @param context  context to create the notification
	 * @return notification single
	 */
	public io.reactivex.Single<Endpoint> observeNotifications(Context context) {
		return waypointSource.observeEvents()
				.flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<TimelineWaypoint, io.reactivex.MaybeSource>) waypoint -> createCheckInSingle(context, waypoint)))
				.switchIfEmpty(createIdleNotificationSource(context))
				.switchIfEmpty(io.reactivex.Single.fromCallable(() -> buildIdleNotification(context)));
	}

	/**
	 * The flag value is not read; every emission just notifies observers.
	 */
	private io.reactivex.CompletableSource checkInTrigger(Boolean enabled) throws Exception {
		return io.reactivex.Completable.fromAction(this::notifyObservers);
	}

	/**
	 * Walks backwards while holding the lock Observable uses for register and unregister, so an
	 * observer can unregister itself inside onStateChanged without another one being skipped.
	 */
	private void notifyObservers() {
		synchronized (mObservers) {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onStateChanged();
			}
		}
	}

	/**
	 * The waypoint is not used; any event only triggers a state notification.
	 */
	private void onWaypointEvent(UserState2 waypoint) {
		notifyObservers();
	}

	/**
	 * Only CHECK_IN emits a notification; any other type completes with nothing. Each string first
	 * takes the cyletec_ resource and falls back to the default one when that is empty. Without a
	 * POI the unknown variants are used and no name is formatted in.
	 */
	private static void createCheckInNotification(TimelineWaypoint waypoint, Context context, io.reactivex.MaybeEmitter<Endpoint> emitter) throws Exception {
		if (waypoint.getType() == WaypointType.CHECK_IN) {
			VibePoi poi = waypoint.getPoi();
			String title;
			String text;
			if (poi == null) {
				title = context.getString(R.string.cyletec_notification_on_journey_from_unknown_title);
				if ("".equals(title)) {
					title = context.getString(R.string.cyletec_notification_on_journey_title);
				}
				text = context.getString(R.string.cyletec_notification_on_journey_from_unknown_text);
				if ("".equals(text)) {
					text = context.getString(R.string.cyletec_notification_on_journey_from_unknown_text);
				}
			} else {
				title = context.getString(R.string.cyletec_notification_on_journey_from_title, poi.getName());
				// This fallback title takes no POI name.
				if ("".equals(title)) {
					title = context.getString(R.string.cyletec_notification_on_journey_title);
				}
				text = context.getString(R.string.cyletec_notification_on_journey_from_text, poi.getName());
				if ("".equals(text)) {
					text = context.getString(R.string.cyletec_notification_on_journey_from_text, poi.getName());
				}
			}
			emitter.onSuccess(new Endpoint.Builder(title, text)
					.build());
		} else {
			emitter.onComplete();
		}
	}

	/**
	 * Any Throwable passed here is discarded.
	 */
	private static void ignoreError(Throwable t) throws Exception {
	}

	/**
	 * Enabling registers both listeners and follows user-state updates. It applies the current
	 * monitor flag at once, so the flag holds before the first update. It then starts the store
	 * and notifies observers on each sensing-enabled emission. Disabling reverses these steps.
	 */
	private void setTracking(boolean enabled) {
		if (enabled) {
			notificationController.registerObserver(pointListener);
			userStateStore.registerObserver(userStateListener);
			journeyDisposables.add(journeySource
					.observeUserState()
					.observeOn(io.reactivex.schedulers.Schedulers.io())
					.flatMapCompletable(this::onJourneyUpdate)
					.subscribe());
			notificationController.setTracking(journeySource.getUserState().isJourneyIntentLocationMonitorEnabled());
			userStateStore.start();
			journeyDisposables.add(waypointSource
					.observeSensingEnabled()
					.flatMapCompletable(this::checkInTrigger)
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.subscribe());
		} else {
			// Unregistering a listener that is not registered throws. That is ignored so tracking
			// is still switched off and the store stopped.
			try {
				notificationController.unregisterObserver(pointListener);
				userStateStore.unregisterObserver(userStateListener);
			} catch (IllegalArgumentException | IllegalStateException ignored) {
				// ignored
			}
			notificationController.setTracking(false);
			userStateStore.stop();
			journeyDisposables.clear();
		}
	}

	private io.reactivex.CompletableSource onJourneyUpdate(SensingConfig config) throws Exception {
		return io.reactivex.Completable.fromAction(() -> notificationController.setTracking(config.isJourneyIntentLocationMonitorEnabled()));
	}

	/**
	 * Creates a source producing a notification only when {@code waypoint} is a {@code CHECK_IN},
	 * otherwise an empty source.
	 *
	 * @param context the {@link Context} used for extracting the POI name and creating the notification
	 * @param waypoint the waypoint from which the notification is created
	 *
	 * @return the source of the notification created from {@code waypoint}
	 */
	private io.reactivex.MaybeSource createCheckInSingle(Context context, TimelineWaypoint waypoint) throws Exception {
		return onCheckInEvent(context, waypoint);
	}

	/**
	 * StateObserver instances are told first, then each UserStateListener gets the new state.
	 */
	private void onUserStateChanged(UserStateInfo state) {
		notifyObservers();
		dispatchUserState(state);
	}

	/**
	 * Same backward walk under lock as notifyObservers.
	 */
	private void dispatchUserState(UserStateInfo state) {
		synchronized (observers) {
			for (int i = observers.size() - 1; i >= 0; i--) {
				observers.get(i).onUserStateChanged(state);
			}
		}
	}

	private Endpoint getIdleNotification(Context context) throws Exception {
		return notificationController.buildNotification(context);
	}

	/**
	 * Uses the same empty-string fallback to default resources as the check-in notification.
	 */
	private static Endpoint buildIdleNotification(Context context) throws Exception {
		String title = context.getString(R.string.cyletec_notification_idle_title);
		if ("".equals(title)) {
			title = context.getString(R.string.cyletec_notification_idle_title);
		}
		String text = context.getString(R.string.cyletec_notification_idle_text);
		if ("".equals(text)) {
			text = context.getString(R.string.cyletec_notification_idle_text);
		}
		return new Endpoint.Builder(title, text).build();
	}

	/**
	 * Adds an observer listener.
	 * @param listener the listener
	 */
	public void addObserver(UserStateListener listener) {
		// Null and duplicate listeners are rejected, the same rules Observable applies to its own
		// observers.
		if (listener == null) {
			throw new IllegalArgumentException("The observer is null.");
		}

		synchronized (observers) {
			if (observers.contains(listener)) {
				throw new IllegalStateException("Observer is already registered.");
			}
			this.observers.add(listener);
		}
	}
}
