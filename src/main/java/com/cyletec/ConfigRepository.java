/*
 * Keeps the sensing config (limits and monitor set) and the upload and sync state in two
 * JSON-backed stores with in-memory caches, and keeps them in step with the backend. Each cache is
 * loaded lazily under a lock on its own store object, and config changes are pushed to a
 * PublishSubject for the SensingConfig and a BehaviorSubject for the monitor set. start fetches
 * the config with the stored hash, and loadAndApply then runs region sync, transit-node reset and
 * config load in that order. submitAction posts sensor data and refetches only when the returned
 * hash differs. After a 404 the object uses the older endpoints for the rest of its life.
 */
package com.cyletec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import retrofit2.HttpException;
import retrofit2.Response;

public class ConfigRepository implements VibeDataSource {

    private static void noop() throws Exception {
        // no op
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // no op
    }

    private static ResponsePayload identity(ResponsePayload value) throws Exception {
        return value;
    }

    //region members

    private final SensorApi configApi;
    private final LocationTracker locationTracker;
    private final VibeStateRepository stateRepository;

    /**
     * Has no replay, so observeUserState prepends the current value itself.
     */
    private final PublishSubject<SensingConfig> configSubject = PublishSubject.create();
    /**
     * Replays the latest monitor set to each new subscriber, which observeGeohashes relies on.
     */
    private final BehaviorSubject<Set<String>> enabledMonitorsSubject = BehaviorSubject.create();

    /**
     * Each store object is also the lock for its cache field; getConfig, storeConfig, loadConfig
     * and the emit helpers all synchronize on configStore.
     */
    private final Channel<MonitorConfig> configStore;
    private MonitorConfig cachedConfig;
    private final Channel<UploadState> settingsStore;
    private UploadState cachedSettings;
    /**
     * Set on a 404 in handleConfigResponse or handleFetchError and never cleared, so start and
     * submitAction switch to the older endpoints from then on.
     */
    private boolean configNotFound;

    //endregion members

    //region ctor

    public ConfigRepository(Context context, ServiceFactory serviceFactory, SensorApi configApi, LocationTracker locationTracker, VibeStateRepository stateRepository) {

        this.configStore = serviceFactory.create(
                "cyletec_sensing_config.json",
                MonitorConfig.class,
                "com.cyletec.config"
        );
        this.settingsStore = serviceFactory.create(
                "cyletec_sensing_settings.json",
                UploadState.class,
                "com.cyletec.config"
        );

        this.configApi = configApi;
        this.locationTracker = locationTracker;
        this.stateRepository = stateRepository;

        // migrate values from the legacy shared preferences file into the JSON stores
        File oldStore = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/shared_prefs/axon_sensing.xml");
        // Migration runs only while the legacy file exists; prefs are cleared at the end, so a
        // later run finds none of the keys and stores nothing again.
        if (oldStore.exists()) {
            // Deletion is only scheduled for normal VM exit; the values are still read through
            // SharedPreferences below.
            oldStore.deleteOnExit();
            SharedPreferences prefs = context.getSharedPreferences("axon_sensing", Context.MODE_PRIVATE);
            if (prefs.contains("sensingState")) {
                long uploadTimestamp = prefs.getLong("lastSuccessfulUploadTimestamp", 0L);
                int tempRadius = prefs.getInt("minTransitNodeGeofenceRadiusOverride", 200);
                long nodesModified = prefs.getLong("transitNodeLastModifiedTimestamp", 0L);
                long regionModified = prefs.getLong("sensingRegionLastModifiedTimestamp", 0L);
                // Missing keys fall back to the same values getSettings uses for a fresh state:
                // zero timestamps and radius 200.
                UploadState uploadState = new UploadState(
                        uploadTimestamp,
                        0,
                        tempRadius,
                        nodesModified,
                        regionModified,
                        null,
                        null
                );
                storeSettings(uploadState);
            }
            if (prefs.contains("enabledMonitors")) {
                MonitorConfig legacyConfig = new MonitorConfig();
                legacyConfig.monitors = prefs.getStringSet("enabledMonitors", Collections.emptySet());
                // The geohash length is fixed at 4 and the known beacon set starts empty; neither
                // is read from prefs.
                legacyConfig.config = new SensingConfig(
                        prefs.getInt("totalMonitoredRegions", 14),
                        prefs.getInt("maxConnectedRegions", 7),
                        prefs.getLong("maxUploadInterval", 900000L),
                        prefs.getLong("minUploadInterval", 120000L),
                        prefs.getBoolean("journeyIntentLocationMonitorEnabled", false),
                        4,
                        new HashSet<>(),
                        prefs.getLong("beaconRangingInterval", 5000L),
                        prefs.getBoolean("foregroundBursting", false),
                        prefs.getBoolean("checkedInBursting", false),
                        prefs.getLong("foreground_bursting_continuation_interval", 0L),
                        prefs.getLong("single_shot_bursting_continuation_interval",
                                0L
                        )
                );
                storeConfig(legacyConfig);
            }
            prefs.edit()
                    .clear()
                    .apply();
        }
    }

    //endregion ctor

    //region private

    private Completable syncSettings(SyncTimestamps timestamps) {
        if (timestamps == null) {
            return Completable.complete();
        }
        long eTag = getSettings().getSensingRegionTimestamp();
        // Tracking restarts only when the server's region timestamp differs from the stored one.
        // The new value is stored after startTracking completes, so a failed restart keeps the old
        // value and the next sync tries again: stored 0 and server 5 restarts tracking, then
        // stores 5.
        if (eTag != timestamps.getSensingRegionModified()) {
            return locationTracker.startTracking()
                    .andThen(Completable.fromAction(() -> storeETag(timestamps)));
        }

        return Completable.complete();
    }

    private void storeSettings(UploadState uploadState) {

        synchronized (settingsStore) {

            this.cachedSettings = uploadState;

            // A null state clears the cache and calls hasNext on the store instead of writing; the
            // next getSettings rebuilds the state.
            if (uploadState == null) {
                settingsStore.hasNext();
            } else {
                try {
                    // A failed write is dropped: the cache already holds the new state, so readers
                    // see it while the file keeps the old one.
                    settingsStore.write(uploadState);
                } catch (IOException ignore) {
                    // no op
                }
            }
        }
    }

    private void storeConfig(MonitorConfig config) {

        synchronized (configStore) {

            this.cachedConfig = config;

            // Clearing publishes an empty monitor set but nothing to configSubject.
            if (config == null) {
                enabledMonitorsSubject.onNext(Collections.emptySet());
                configStore.hasNext();
            } else {
                // Subscribers are notified before the write, so they see the new config even if
                // the write fails.
                configSubject.onNext(config.config);
                enabledMonitorsSubject.onNext(config.monitors);
                try {
                    configStore.write(config);
                } catch (IOException ignore) {
                    // no op
                }
            }
        }
    }

    private void completeIfEtagMatches(String etag, MaybeEmitter emitter) throws Exception {

        String currentEtag = getSettings().getConfigHash();
        // A null stored hash never matches, so the first call always fetches; a match completes
        // the Maybe empty and fetchCurrent is skipped.
        if (currentEtag != null && currentEtag.equals(etag)) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(true);
        }
    }

    private CompletableSource fetchCurrent(Object value) throws Exception {

        return start();
    }

    private void handleFetchError(Throwable e, CompletableEmitter emitter) throws Exception {

        // Only a 404 from Retrofit sets the flag and completes, letting the caller's andThen run
        // the fallback; every other error is passed on.
        if (e instanceof HttpException && HttpURLConnection.HTTP_NOT_FOUND == ((HttpException) e).code()) {
            configNotFound = true;
            emitter.onComplete();
        } else {
            emitter.onError(e);
        }
    }

    /**
     * 2xx yields the body; start stores the eTag header (null if absent) once it is applied. 304
     * yields nothing, so nothing is applied. 404 falls back to the default config. Any other code
     * is an error.
     */
    private MaybeSource<ResponsePayload> handleConfigResponse(Response<ResponsePayload> response) throws Exception {
        if (response.isSuccessful()) {
            return Maybe.fromCallable(response::body);
        }
        if (HttpURLConnection.HTTP_NOT_MODIFIED == response.code()) {
            return Maybe.empty();
        }
        if (HttpURLConnection.HTTP_NOT_FOUND == response.code()) {
            configNotFound = true;
            return fetchDefaultConfig().toMaybe();
        }
        return Maybe.error(new IllegalStateException("Failure to fetch config from backend"));
    }

    private Completable updateLastModified(SyncTimestamps timestamps) {
        if (timestamps == null) {
            return Completable.complete();
        }

        long lastModified = getSettings().getTransitNodeTimestamp();
        // A changed transit-node timestamp clears all stored state first and records the new
        // timestamp only after that, so a failed clear is retried on the next sync.
        if (lastModified != timestamps.getTransitNodesModified()) {
            return stateRepository.clearAll()
                    .andThen(Completable.fromAction(() -> storeLastModified(timestamps)));
        }
        return Completable.complete();
    }

    private Completable loadAndApply(ResponsePayload responsePayload) {

        // Maybe.fromCallable treats a null payload as empty, and switchIfEmpty turns that into an
        // error. doOnError only observes, so errors still reach the subscriber.
        return Maybe.fromCallable(() -> identity(responsePayload))
                .switchIfEmpty(Single.error(new IllegalArgumentException("config is null")))
                .flatMapCompletable(this::mergeConfigSources)
                .doOnComplete(ConfigRepository::noop)
                .doOnError(ConfigRepository::ignoreError);
    }

    private CompletableSource mergeConfigSources(ResponsePayload response) throws Exception {

        SyncTimestamps event = response.getData();
        RegionMonitoringConfig config = response.getConfig();
        MonitorsConfig monitor = response.getSensors();

        // concatArray subscribes each step only after the previous one completes; an error stops
        // the chain, so the config is not loaded if region tracking fails.
        return Completable.concatArray(syncSettings(event), updateLastModified(event), loadConfig(config, monitor));
    }

    private void storeLastModified(SyncTimestamps timestamps) throws Exception {
        getSettings().setTransitNodeTimestamp(timestamps.getTransitNodesModified());
    }

    private MonitorConfig getConfig() {

        synchronized (configStore) {

            // Loads once: the store is read only when isFinished reports true, a missing or failed
            // read falls back to an empty MonitorConfig, and the result is published to both
            // subjects.
            if (cachedConfig == null) {

                if (configStore.isFinished()) {
                    try {
                        cachedConfig = configStore.read();
                    } catch (IOException ignore) {
                        // no op
                    }
                }
                if (cachedConfig == null) {
                    cachedConfig = new MonitorConfig();
                }

                configSubject.onNext(cachedConfig.config);
                enabledMonitorsSubject.onNext(cachedConfig.monitors);
            }

            return cachedConfig;
        }
    }

    private UploadState getSettings() {

        synchronized (settingsStore) {

            if (cachedSettings == null) {

                if (settingsStore.isFinished()) {
                    try {
                        cachedSettings = settingsStore.read();
                    } catch (IOException ignore) {
                        // no op
                    }
                }
                if (cachedSettings == null) {
                    cachedSettings = new UploadState(0L, 0, 200, 0L, 0L, null, null);
                }
                // reapplySettings, attached here once per loaded object, writes the cached object
                // back through storeSettings.
                cachedSettings.setListener(this::reapplySettings);
            }

            return cachedSettings;
        }
    }

    @Deprecated
    private Single<ResponsePayload> fetchDefaultConfig() {
        // Called once configNotFound is set, from start and from handleConfigResponse on a 404.
        return configApi
                .getStillSailing()
                .compose(ApiErrors::checkSuccess)
                .map(PayloadResponse2::getPayload);
    }

    private void storeETag(SyncTimestamps timestamps) throws Exception {
        getSettings().setSensingRegionTimestamp(timestamps.getSensingRegionModified());
    }

    @Deprecated
    private Completable fetchNoCache(EventBatch request) {
        return this.configApi
                .postSensorData(request)
                .compose(ApiErrors::checkSuccess)
                .flatMapCompletable(this::fetchFromServer);
    }

    private CompletableSource fetchFromServer(PayloadResponse2 response) throws Exception {
        return loadAndApply(response.getPayload());
    }

    private CompletableSource fallbackOnError(EventBatch request, Throwable throwable) throws Exception {

        // fetchNoCache is built here but subscribed only if handleFetchError completes, which
        // happens only for a 404.
        return Completable.create((CompletableEmitter emitter) -> handleFetchError(throwable, emitter))
                .andThen(fetchNoCache(request));
    }

    private CompletableSource fetchWithRequest(ConfigResponse config) throws Exception {
        // The config field of the reply is the hash compared with the stored one.
        return fetchIfChanged(config.getConfig());
    }

    private void reapplySettings() {

        synchronized (settingsStore) {

            // The lock is reentrant, so the nested lock in storeSettings does not block.
            storeSettings(cachedSettings);
        }
    }

    private void emitConfig() throws Exception {

        synchronized (configStore) {

            // Only when nothing is cached: getConfig then loads and publishes, and this publishes
            // the config once more.
            if (cachedConfig == null) {
                configSubject.onNext(getConfig().config);
            }
        }
    }

    private void emitMonitors() throws Exception {

        synchronized (configStore) {

            if (cachedConfig == null) {
                // The set repeated here after getConfig already published it is dropped by
                // distinctUntilChanged in observeGeohashes.
                enabledMonitorsSubject.onNext(getConfig().monitors);
            }
        }
    }

    //endregion private

    //region public

    public Completable loadConfig(RegionMonitoringConfig config, MonitorsConfig monitor) {

        return Completable.fromAction(() -> {

            synchronized (configStore) {

                // A null on either side clears the whole config instead of merging.
                if (config == null || monitor == null) {
                    storeConfig(null);
                } else {

                    // validate runs before any field changes, so if it throws the Completable
                    // errors and the cached config is left as it was.
                    config.validate();

                    // The cached object is changed in place and then stored, so callers holding it
                    // see the new values.
                    MonitorConfig currentConfig = getConfig();
                    currentConfig.config = new SensingConfig(
                            config.getMaxPlaceRegions(),
                            config.getMaxConnectedRegions(),
                            config.getMaxUploadInterval(),
                            config.getMinUploadInterval(),
                            config.isJourneyIntentLocationMonitor(),
                            config.getGeohashLength(),
                            config.getKnownBeacons(),
                            config.getBeaconRangingInterval(),
                            config.isForegroundBurstingEnabled(),
                            config.isCheckedInBurstingEnabled(),
                            config.getForegroundBurstingContinuationInterval(),
                            config.getSingleShotBurstingContinuationInterval()
                    );
                    currentConfig.monitors = monitor.getMonitors();

                    storeConfig(currentConfig);
                }
            }
        });
    }

    //endregion public

    //region override

    @Override
    public UploadState getJourney() {
        // Returns the live cached object, not a copy.
        return getSettings();
    }

    @Override
    public boolean isActive(String monitor) {
        return getConfig().monitors.contains(monitor);
    }

    @Override
    public SensingConfig getUserState() {
        return getConfig().config;
    }

    @Override
    public long getLastUpdateTime() {

        long timestamp = getSettings().getUploadTimestamp();
        // Zero means no upload recorded. Otherwise the result is the upload timestamp plus the
        // minimum upload interval: 1000 plus 120000 gives 121000.
        if (timestamp == 0) {
            return 0L;
        }

        return timestamp + getConfig().config.getMinUploadInterval();
    }

    @Override
    public Observable<SensingConfig> observeUserState() {

        // emitConfig forces the lazy load first; defer reads the current config at subscribe time,
        // and startWith puts it ahead of later changes, which the PublishSubject alone would not
        // replay.
        return Completable.fromAction(this::emitConfig)
                .andThen(Observable.defer(() -> configSubject.hide().startWith(getConfig().config)));
    }

    @Override
    public Observable<Set<String>> observeGeohashes() {

        return Completable.fromAction(this::emitMonitors)
                .andThen(enabledMonitorsSubject)
                .distinctUntilChanged()
                .hide();
    }

    @Override
    public Completable start() {

        if (configNotFound) {
            return fetchDefaultConfig()
                    .flatMapCompletable(this::loadAndApply);
        } else {
            // The stored config hash goes with the request, and handleConfigResponse maps the
            // reply's status.
            return configApi
                    .getStillSailingV2(getSettings().getConfigHash())
                    .flatMapCompletable(r -> Maybe.wrap(handleConfigResponse(r))
                            .flatMapCompletable(this::loadAndApply)
                            .doOnComplete(() -> {
                                // Only a 2xx reply updates the hash, and only after loadAndApply
                                // completes, so a failed apply keeps the old hash and the next
                                // start fetches again. A 2xx without an eTag header stores null.
                                if (r.isSuccessful()) {
                                    getSettings().setConfigHash(r.headers().get("eTag"));
                                }
                            }));
        }
    }

    @Override
    public void refresh() {

        synchronized (this) {

            // This and storeConfig(null) each emit an empty set.
            enabledMonitorsSubject.onNext(Collections.emptySet());
            storeConfig(null);

            // reset runs on the cached object before the cache is dropped; the next getSettings
            // reloads from the store or builds defaults.
            getSettings().reset();
            storeSettings(null);
        }
    }

    public Completable fetchIfChanged(String etag) {
        // Emits true when the hash differs; fetchCurrent ignores that value and runs a full start.
        return Maybe.create((MaybeEmitter<Object> emitter) -> completeIfEtagMatches(etag, emitter))
                .flatMapCompletable(this::fetchCurrent);
    }

    @Override
    public Completable submitAction(EventBatch request) {

        // Before any 404 the newer endpoint is used and a refetch follows only on a hash change. A
        // 404 sets the flag and reposts through the older endpoint, whose payload is applied
        // directly.
        return configNotFound
                ? fetchNoCache(request)
                : configApi
                        .postSensorDataV2(request)
                        .flatMapCompletable(this::fetchWithRequest)
                        .onErrorResumeNext(e -> fallbackOnError(request, e));
    }

    //endregion override
}
