package com.cyletec;

import android.content.Context;

import com.cyletec.sensing.persistence.room.SampleDao;

/**
 * Abstraction over sensor based data source a.k.a data provider.
 */
public abstract class StatefulDataSource implements SessionController {

    protected final String tag = this.getClass().getSimpleName();
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the current state. getState reads DISABLED until a state has been pushed here, and
     * only ENABLED and DISABLED run hooks in transition.
     */
    private final io.reactivex.subjects.BehaviorSubject<ServiceState> stateSubject = io.reactivex.subjects.BehaviorSubject.create();
    private final SampleDao store;
    private final boolean persistEnabled;
    protected final String name;

    protected StatefulDataSource(final String name, final SampleDao sampleDao) {
        this(name, sampleDao, false);
    }

    protected StatefulDataSource(final String name, final SampleDao sampleDao, final boolean persistEnabled) {
        this.name = name;
        this.store = sampleDao;
        this.persistEnabled = persistEnabled;
    }

    @Override
    public void stop() {
        // Skips the push when already DISABLED, including before any state was ever set.
        if (ServiceState.DISABLED != getState()) {
            stateSubject.onNext(ServiceState.DISABLED);
        }
    }

    @Override
    public void start(Context context) {
        // subscribing to state changes and keep track of the last value
        disposables.clear();
        disposables.add(stateSubject.observeOn(io.reactivex.schedulers.Schedulers.io()).distinctUntilChanged().flatMapCompletable(this::transition)
                .subscribe(this::onReset, this::handleError));
        // The state subscription above is set up first, so states pushed from here on are handled
        // by transition.
        if (!isAvailable(context)) {
            reportError("unknown");
        }
    }

    protected void enableWithReason(final String reason) {
        // Stores the status with its reason, then pushes ENABLED, which runs onEnable through
        // transition.
        if (ServiceState.ENABLED != getState()) {
            disposables
                    .add(store.insert(
                            new SensorStatus.Builder(name).withState(ServiceState.ENABLED).withReason(reason).build())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> { }, this::handleError));
            stateSubject.onNext(ServiceState.ENABLED);
        }
    }

    protected void reportError(final String reason) {
        // ERROR has no case in transition, so no hook runs. Only the stored status records it.
        if (ServiceState.ERROR != getState()) {
            disposables
                    .add(store.insert(
                            new SensorStatus.Builder(name).withState(ServiceState.ERROR).withReason(reason).build())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> { }, this::handleError));
            stateSubject.onNext(ServiceState.ERROR);
        }
    }

    /**
     * Leaves the ERROR state once the source is available again; it then reads DISABLED until enabled.
     */
    protected void clearError() {
        if (ServiceState.ERROR == getState()) {
            stateSubject.onNext(ServiceState.DISABLED);
        }
    }

    @Override
    public void enable() {
        // Only a DISABLED source is moved to ENABLED. Any other state is left as it is.
        if (ServiceState.DISABLED == getState()) {
            stateSubject.onNext(ServiceState.ENABLED);
        } else {
            // enable without transition
            stateSubject.getValue().name();
        }
    }

    private io.reactivex.Completable transition(final ServiceState status) {
        io.reactivex.Completable completable;

        // Each hook runs before the insert is returned, so onEnable and onDisable have already run
        // even if storing the status fails.
        switch (status) {
            case ENABLED:
                onEnable();
                completable = store.insert(new SensorStatus.Builder(name).withState(status).build());
                break;
            case DISABLED: {
                onDisable();
                completable = store.insert(new SensorStatus.Builder(name).withState(status).build());
            }
            break;
            default:
                // no transition defined for other states
                completable = io.reactivex.Completable.complete();
                status.name();
                break;
        }
        return completable.doOnError(this::handleError).onErrorComplete();
    }

    private void onReset() throws Exception {
        // nothing to do when the state stream completes
    }

    private void handleError(Throwable t) throws Exception {
        // errors are logged
        android.util.Log.e(tag, "status update failed", t);
    }

    /**
     * Notifies the data source that it can fetch new data.
     *
     * @param context The current {@code Context} for the operation.
     */
    @Override
    public io.reactivex.Completable prepareAsync(final Context context) {
        // Order matters: refresh may change the state first, then emitStatus reads the state it
        // left.
        return io.reactivex.Completable.fromAction(() -> refresh(context)) //
                .andThen(io.reactivex.Maybe.create((io.reactivex.MaybeEmitter<Object> o) -> emitStatus(o))
                        .flatMapCompletable(ignored -> fetchData(context, ignored)));
    }

    private void emitStatus(final io.reactivex.MaybeEmitter<Object> o) throws Exception {
        // A value is emitted only when persistence is on and the state is ENABLED. In every other
        // case it completes with none.
        if (persistEnabled && ServiceState.ENABLED == getState()) {
            o.onSuccess(true); // send initial status
        } else if (persistEnabled) {
            getState().name();
        }
        o.onComplete();
    }

    private io.reactivex.CompletableSource fetchData(Context context, Object o) throws Exception {
        return pullData(context);
    }

    /**
     * Pulls data from the sensor. The default implementation fails, as pulling is not supported.
     * 
     * @param context Android context to interact with operation system
     * @return completion of the pull
     */
    protected io.reactivex.Completable pullData(final Context context) {
        // Subclasses that can pull override this. The error names the source.
        return io.reactivex.Completable.error(new Exception("Method not implemented to pull data from " + name));
    }

    /**
     * Initiates transition to new state
     *
     * @param context The current {@code Context} for the operation.
     */
    private void refresh(final Context context) throws Exception {
        // A DISABLED source is not touched. An available source that is not ENABLED, for example
        // in ERROR, goes DISABLED then ENABLED through stop and enable, so onDisable runs before
        // onEnable.
        if (ServiceState.DISABLED != getState()) {
            if (isAvailable(context)) {
                if (ServiceState.ENABLED != getState()) {
                    stop();
                    enable();
                }
            } else {
                // Uses the same reason as the availability check in start.
                reportError("unknown");
            }
        }
    }

    /**
     * check if data source is running or available
     *
     * @param context The current {@code Context} for the operation.
     * @return true if available
     */
    protected abstract boolean isAvailable(final Context context);

    @Override
    public String getName() {
        return name;
    }

    protected ServiceState getState() {
        // Falls back to DISABLED when hasValue() is false.
        return stateSubject.hasValue() ? stateSubject.getValue() : ServiceState.DISABLED;
    }

    /**
     * Called, when sensor state changes to enabled.
     */
    protected abstract void onEnable();

    /**
     * Called, when sensor state changes to disabled.
     */
    protected abstract void onDisable();
}
