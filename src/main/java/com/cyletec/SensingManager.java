/*
 * Runs sensing as a three-state machine of STOPPED, PAUSED and SENSING. Each change is published
 * through a BehaviorSubject, and pull results are sent to registered listeners. startSensing
 * creates a handler thread and, on a new thread, starts the sensors and session controllers and
 * registers the pull and ranging receivers. It moves to SENSING when the location sensor reports
 * sensing as active. Pause and resume then follow that signal and the PAUSE and RESUME local
 * broadcasts. While the app is in the foreground, a handler loop broadcasts PULL_DATA every 15
 * seconds. The pull receiver restarts stopped sensors, re-prepares the active controllers,
 * schedules an upload and notifies listeners. The geohash stream decides which controllers are
 * active, and stopSensing undoes every step of startup.
 */
package com.cyletec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Observable;
import android.os.Handler;
import android.os.HandlerThread;

import com.cyletec.common.jobs.JobScheduler;
import com.cyletec.common.state.AppLifecycleNotifier;
import com.cyletec.common.state.MonitoringState;
import com.cyletec.sensing.location.BeaconScanner;
import com.cyletec.sensing.location.GeofenceManager;
import com.cyletec.sensing.location.LocationSensor;
import com.cyletec.sensing.location.TransitNodeSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

final class SensingManager extends Observable<SnapshotSource.SnapshotListener> implements SnapshotSource, SensingController {
    private static final String TAG = SensingManager.class.getSimpleName();
    /**
     * Every controller passed to the constructor; the list does not change afterwards.
     */
    private final List<SessionController> sensors = new ArrayList<>();
    /**
     * The controllers chosen by applyLocationFilter. Every read and write of this list
     * synchronizes on the list itself.
     */
    private final List<SessionController> activeSensors = new ArrayList<>();
    /**
     * Emptied by stopSensing, which then re-adds only the geohash subscription.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Gives the latest state to each new subscriber; getSnapshot drops consecutive repeats.
     */
    private final io.reactivex.subjects.BehaviorSubject<SensingState> stateSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Non-null from startSensing until stopSensing; startSensing uses it to tell whether sensing
     * has already started.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Written only through setState, so the field and the subject stay in step.
     */
    private SensingState state;
    /**
     * Registered in startSensingWork and unregistered in stopSensing, so pulls and flushes are
     * handled only between the two.
     */
    private final BroadcastReceiver pullReceiver = new BroadcastReceiver() {
        private void logUploadError(Throwable error) throws Exception {
            VibeLog.getLogger().error(SensingManager.TAG, "Failed to complete upload", error);
        }

        private io.reactivex.CompletableSource scheduleUploadCompletable(Object value) throws Exception {
            return io.reactivex.Completable.fromAction(() -> scheduleUpload());
        }

        private void scheduleUpload() throws Exception {
            // Uses the last update time from the user location source as the input for scheduling
            // the upload.
            SensingManager.this.jobScheduler.scheduleUpload(SensingManager.this.userLocationSource.getLastUpdateTime());
        }

        private void onUploadError(Throwable error) throws Exception {
            String tag = SensingManager.TAG;
        }

        // Completing empty when STOPPED means flatMapCompletable has no value to map, so no upload
        // is scheduled. In any other state true is emitted and the upload is scheduled.
        private void emitPullResult(io.reactivex.MaybeEmitter<Boolean> emitter) throws Exception {
            String tag = SensingManager.TAG;
            if (SensingState.STOPPED == SensingManager.this.state) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(true);
            }
        }

        private void onUploadComplete() throws Exception {
            String tag = SensingManager.TAG;
        }

        private void notifyObservers() {
            synchronized (SensingManager.this.mObservers) {
                // Iterates from the end while holding mObservers, so an observer that unregisters
                // itself inside onChanged does not make the loop skip another one.
                for (int size = SensingManager.this.mObservers.size() - 1; size >= 0; size--) {
                    SensingManager.this.mObservers.get(size).onChanged();
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = SensingManager.TAG;
            // Every broadcast, not only pulls and flushes, first restarts any sensor that has
            // stopped; flushSensors does nothing while STOPPED.
            SensingManager.this.flushSensors(context);
            if ("com.cyletec.sensing.monitor.action.MONITOR_EVENT".equals(intent != null ? intent.getAction() : null)) {
                String stringExtra = intent.getStringExtra("com.cyletec.sensing.monitor.extra.TYPE");
                if ("PULL_DATA".equals(stringExtra)) {
                    String pullTag = SensingManager.TAG;
                    // Runs on the io scheduler: pullWithContext re-prepares the active controllers
                    // if SENSING, emitPullResult checks the state again, and the upload is
                    // scheduled. Listeners are notified only on success, and errors are logged.
                    // The observer removes itself from disposables when it finishes, so the set
                    // does not grow with each pull.
                    SensingManager.this.disposables.add(SensingManager.this.pullWithContext(context)
                            .andThen(io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Boolean>) emitter -> emitPullResult(emitter)))
                            .flatMapCompletable((io.reactivex.functions.Function<Boolean, io.reactivex.CompletableSource>) value -> scheduleUploadCompletable(value))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    SensingManager.this.disposables.delete(this);
                                    notifyObservers();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    SensingManager.this.disposables.delete(this);
                                    try {
                                        logUploadError(error);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }));
                    return;
                } else if ("FLUSH_DATA".equals(stringExtra)) {
                    String flushTag = SensingManager.TAG;
                    // Runs the uploader with true on the io scheduler. Completion and errors go to
                    // handlers that do nothing with them.
                    SensingManager.this.disposables.add(SensingManager.this.uploader.run(true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(() -> onUploadComplete(), error -> onUploadError(error)));
                    return;
                }
            }
            String ignoredTag = SensingManager.TAG;
        }
    };
    private final BroadcastReceiver rangingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = SensingManager.TAG;
            intent.toString();
            // A start_ranging broadcast starts a beacon scan and marks the location sensor as
            // flush-pending. The next flushSensors clears that flag. Other actions are ignored.
            if ("com.cyletec.beacon.action.start_ranging".equals(intent.getAction())) {
                SensingManager.this.beaconScanner.startScan();
                SensingManager.this.locationSensor.setFlushPending(true);
            } else {
                String otherTag = SensingManager.TAG;
                intent.getAction();
            }
        }
    };
    private final AppLifecycleNotifier lifecycleNotifier;
    private final BeaconScanner beaconScanner;
    private final LocationSensor locationSensor;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    private final GeofenceManager geofenceManager;
    private final TransitNodeSensor transitNodeSensor;
    private final JobScheduler jobScheduler;
    private final Runnable pullRunnable = new Runnable() {
        @Override
        public void run() {
            String tag = SensingManager.TAG;
            Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
            intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "PULL_DATA");
            SensingManager.this.localBroadcastManager.sendBroadcast(intent);
            // Each run reposts itself 15000 ms later. The loop continues until updateHeartbeat
            // removes the callback or stopSensing quits the thread.
            SensingManager.this.handler.postDelayed(this, 15000L);
        }
    };
    private final LockedTaskRunner uploader;
    private final VibeDataSource userLocationSource;

    SensingManager(Context context, MonitoringState monitoringState, AppLifecycleNotifier lifecycleNotifier, BeaconScanner beaconScanner, LocationSensor locationSensor, GeofenceManager geofenceManager, TransitNodeSensor transitNodeSensor, Collection<SessionController> collection, LockedTaskRunner taskRunner, VibeDataSource userLocationSource, JobScheduler scheduler, androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        this.lifecycleNotifier = lifecycleNotifier;
        this.beaconScanner = beaconScanner;
        this.locationSensor = locationSensor;
        this.geofenceManager = geofenceManager;
        this.transitNodeSensor = transitNodeSensor;
        this.sensors.addAll(collection);
        this.uploader = taskRunner;
        this.jobScheduler = scheduler;
        this.userLocationSource = userLocationSource;
        // This is subscribed before any state is set. applyLocationFilter does nothing unless
        // SENSING, so early geohash sets are ignored.
        this.disposables.add(userLocationSource.observeGeohashes().observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapCompletable(set -> applyGeofences(set)).subscribe());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAUSE");
        intentFilter.addAction("RESUME");
        this.localBroadcastManager = localBroadcastManager;
        // Anonymous, so this class cannot unregister it. It stays active across stopSensing, so a
        // later RESUME can start sensing again.
        localBroadcastManager.registerReceiver(new BroadcastReceiver() {
            private void onPauseComplete() throws Exception {
                String tag = SensingManager.TAG;
            }

            private void onPauseError(Throwable error) throws Exception {
                String tag = SensingManager.TAG;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // RESUME acts only when STOPPED, and PAUSE only when not STOPPED. PAUSE stops
                // sensing and then runs the uploader with true to send what is left.
                if ("RESUME".equals(action)) {
                    if (SensingState.STOPPED == SensingManager.this.state) {
                        String tag = SensingManager.TAG;
                        SensingManager.this.startSensing(context);
                        return;
                    }
                } else if ("PAUSE".equals(action) && SensingState.STOPPED != SensingManager.this.state) {
                    String tag = SensingManager.TAG;
                    SensingManager.this.stopSensing();
                    disposables.add(uploader.run(true).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(() -> onPauseComplete(), error -> onPauseError(error)));
                    return;
                }
                String ignoredTag = SensingManager.TAG;
            }
        }, intentFilter);
        // Starts in STOPPED so the subject has a value and startSensingWork begins from a known
        // state.
        setState(SensingState.STOPPED);
        if (monitoringState.isActive()) {
            startSensing(context);
        }
    }

    private static io.reactivex.CompletableSource startSensor(Context context, SessionController controller) throws Exception {
        return controller.prepareAsync(context);
    }

    private io.reactivex.CompletableSource startSensorsIfActive(Context context, Boolean active) throws Exception {
        // Not SENSING means nothing to prepare. The copy made under the lock lets the controllers
        // be iterated after the lock is released, without seeing later changes to the list.
        if (active) {
            synchronized (this.activeSensors) {
                this.activeSensors.size();
                return io.reactivex.Observable.fromIterable(new ArrayList<>(this.activeSensors))
                        .flatMapCompletable(controller -> startSensor(context, controller));
            }
        }
        return io.reactivex.Completable.complete();
    }

    private void setState(SensingState sensingState) {
        this.state = sensingState;
        this.stateSubject.onNext(sensingState);
    }

    private void emitSensingState(io.reactivex.SingleEmitter<Boolean> emitter) throws Exception {
        emitter.onSuccess(SensingState.SENSING == this.state);
    }

    private static void ignoreError(Throwable error) throws Exception {}

    /**
     * This only acts while SENSING. Controllers whose name is in the set are enabled and
     * kept active, and the rest are stopped. Example: sensors A, B, C with set {A, C} give
     * activeSensors [A, C], and B is stopped.
     */
    private void applyLocationFilter(Set<String> set) throws Exception {
        if (SensingState.SENSING == this.state) {
            synchronized (this.activeSensors) {
                this.activeSensors.clear();
                for (SessionController sessionController : this.sensors) {
                    if (set.contains(sessionController.getName())) {
                        sessionController.enable();
                        this.activeSensors.add(sessionController);
                    } else {
                        sessionController.stop();
                    }
                }
            }
        }
    }

    /**
     * true while PAUSED resumes and false while SENSING pauses. STOPPED ignores both values, so
     * the signal alone never starts or stops sensing.
     */
    private void onPausedChanged(boolean sensingActive) {
        if (sensingActive) {
            if (SensingState.PAUSED == this.state) {
                resumeSensing();
            }
        } else if (SensingState.SENSING == this.state) {
            pauseSensing();
        }
    }

    private io.reactivex.Completable applyGeofences(Set<String> set) {
        // Deferred, so the filter runs against the state at subscription time rather than at
        // creation.
        return io.reactivex.Completable.fromAction(() -> applyLocationFilter(set));
    }

    private void flushSensors(Context context) {
        // Starts each of the four sensors that is not already running. Once all are running, the
        // flush-pending flag set by rangingReceiver is cleared.
        if (SensingState.STOPPED != this.state) {
            for (Startable startable : Arrays.asList(new Startable[]{this.beaconScanner, this.locationSensor, this.geofenceManager, this.transitNodeSensor})) {
                if (!startable.isRunning()) {
                    startable.getClass().getSimpleName();
                    startable.start(context);
                }
            }
            this.locationSensor.setFlushPending(false);
        }
    }

    private static void swallowError(Throwable error) throws Exception {}

    private void updateHeartbeat(boolean foreground) {
        synchronized (this) {
            // handler is null while stopped, so a late foreground change does nothing.
            if (this.handler == null) {
                return;
            }
            if (foreground) {
                // Posting runs the first pull at once, and pullRunnable then repeats itself. Going
                // to the background removes every pending post of it.
                this.handler.post(this.pullRunnable);
            } else {
                this.handler.removeCallbacks(this.pullRunnable);
            }
        }
    }

    private void startSensingWork(Context context) throws Exception {
        // The state must leave STOPPED before flushSensors, because flushSensors does nothing
        // while STOPPED.
        setState(SensingState.PAUSED);
        flushSensors(context);
        this.disposables.add(this.lifecycleNotifier.observeForeground().subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(foreground -> updateHeartbeat((boolean) foreground)));
        this.disposables.add(this.locationSensor.observeSensingActive().subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(sensingActive -> onPausedChanged((boolean) sensingActive)));
        for (SessionController controller : this.sensors) {
            controller.start(context);
        }
        this.localBroadcastManager.registerReceiver(this.pullReceiver, new IntentFilter("com.cyletec.sensing.monitor.action.MONITOR_EVENT"));
        this.localBroadcastManager.registerReceiver(this.rangingReceiver, new IntentFilter("com.cyletec.beacon.action.start_ranging"));
        // Blocks this new thread for the first sensing-active value, or uses false if the stream
        // completes without one. When it is true, sensing moves straight from PAUSED to SENSING
        // instead of waiting for the subscription above.
        if (this.locationSensor.observeSensingActive().blockingFirst(Boolean.valueOf(false))) {
            resumeSensing();
        }
        this.jobScheduler.scheduleSensingDaemon();
        this.jobScheduler.scheduleForcedUpload();
    }

    private io.reactivex.Completable pullWithContext(Context context) {
        // The state is read when the Completable is subscribed, not when it is built.
        return io.reactivex.Single.create((io.reactivex.SingleOnSubscribe<Boolean>) emitter -> emitSensingState(emitter))
                .flatMapCompletable(active -> startSensorsIfActive(context, active));
    }

    private void sendPullIntent() throws Exception {
        Intent intent = new Intent("com.cyletec.sensing.monitor.action.MONITOR_EVENT");
        intent.putExtra("com.cyletec.sensing.monitor.extra.TYPE", "PULL_DATA");
        // sendBroadcastSync calls a registered pullReceiver before returning. The work that
        // receiver starts still runs later on the io scheduler.
        this.localBroadcastManager.sendBroadcastSync(intent);
    }

    private static void onFlushComplete() throws Exception {}

    private static void onStartComplete() throws Exception {}

    private void pauseSensing() {
        // Only the controllers stop; activeSensors is kept and is rebuilt by the filter on the
        // next resume.
        if (SensingState.STOPPED != this.state) {
            setState(SensingState.PAUSED);
            synchronized (this.activeSensors) {
                for (SessionController controller : this.activeSensors) {
                    controller.stop();
                }
            }
        }
    }

    private void resumeSensing() {
        if (SensingState.PAUSED != this.state) {
            return;
        }
        // SENSING is set before the filter is applied, because applyLocationFilter ignores geohash
        // sets in any other state. One set is taken, and then the uploader runs with false; errors
        // are ignored.
        setState(SensingState.SENSING);
        this.disposables.add(this.userLocationSource.observeGeohashes().take(1L)
                .flatMapCompletable(set -> applyGeofences(set))
                .andThen(this.uploader.run(false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(() -> onFlushComplete(), error -> ignoreError(error)));
    }

    @Override
    public io.reactivex.Observable<SensingState> getSnapshot() {
        // hide stops callers from casting the result back to the subject and pushing states into
        // it.
        return this.stateSubject.distinctUntilChanged().hide();
    }

    void startSensing(Context context) {
        synchronized (this) {
            // Synchronizing on this together with the handlerThread check makes repeated calls do
            // nothing until stopSensing clears the thread.
            if (this.handlerThread != null) {
                return;
            }
            this.handlerThread = new HandlerThread("SensingWorkerThread");
            this.handlerThread.start();
            this.handler = new Handler(this.handlerThread.getLooper());
            // The startup work runs on a new thread because startSensingWork blocks on
            // blockingFirst.
            this.disposables.add(io.reactivex.Completable.fromAction(() -> startSensingWork(context))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(() -> onStartComplete(), error -> swallowError(error)));
        }
    }

    @Override
    public void setListener(SnapshotSource.SnapshotListener snapshotListener) {
        // android.database.Observable throws IllegalArgumentException for a null listener and
        // IllegalStateException for one that is already registered.
        super.registerObserver(snapshotListener);
    }

    @Override
    public io.reactivex.Completable pullData() {
        // Nothing is broadcast until the returned Completable is subscribed.
        return io.reactivex.Completable.fromAction(() -> sendPullIntent());
    }

    void stopSensing() {
        if (SensingState.STOPPED == this.state) {
            return;
        }
        synchronized (this) {
            // pauseSensing must run before the state becomes STOPPED, because it does nothing once
            // STOPPED.
            pauseSensing();
            this.jobScheduler.cancelSensingDaemon();
            this.jobScheduler.cancelUpload();
            setState(SensingState.STOPPED);
            try {
                // An IllegalArgumentException from either unregister call is ignored, so teardown
                // continues.
                this.localBroadcastManager.unregisterReceiver(this.pullReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            try {
                this.localBroadcastManager.unregisterReceiver(this.rangingReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.transitNodeSensor.reset();
            this.geofenceManager.reset();
            this.locationSensor.reset();
            this.beaconScanner.reset();
            // Cancels the foreground and sensing-active subscriptions and any pending pull or
            // upload chains.
            this.disposables.clear();
            // Re-adds the geohash subscription that clear removed, so later geohash changes can
            // adjust the active controllers once sensing is running again.
            this.disposables.add(this.userLocationSource.observeGeohashes().observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMapCompletable(set -> applyGeofences(set)).subscribe());
            if (this.handlerThread != null) {
                // Quitting drops any pullRunnable still queued. Nulling both fields turns
                // updateHeartbeat into a no-op and lets startSensing run again.
                this.handlerThread.quit();
                this.handlerThread = null;
                this.handler = null;
            }
        }
    }
}
