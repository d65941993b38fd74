/*
 * Keeps the device's SDK configuration in a JSON file store, fronted by a cached
 * DeviceConfigHolder that pairs the config with a synced flag. Editor settings, locale changes and
 * the fetched client config are merged into the held config. Any real change clears the synced
 * flag and rewrites the file. reset() then uploads the held config when the user is registered and
 * the flag is clear, and marks it synced only if the held config still equals what was sent. The
 * constructor first moves a config found in older shared preferences into the file store.
 */
package com.cyletec;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.cyletec.common.api.config.data.Config;
import com.cyletec.common.state.VibeStateTracker;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.domain.profile.TermsVersion;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Semaphore;

public class DeviceConfigRepositoryImpl implements ProfileSettings {
    /**
     * Static and shared by all instances, so only one config upload runs at a time in the process.
     */
    private static final Semaphore refreshSemaphore = new Semaphore(1);
    private final ContentResolver contentResolver;
    private final ClientSession configSource;
    private final VibeStateTracker authState;
    private final DeviceConfigApi api;
    private final Channel<DeviceConfigHolder> fileStore;
    /**
     * Loaded lazily by getHolder and replaced by setHolder; every access goes through methods that
     * lock on this.
     */
    private DeviceConfigHolder cachedHolder;

    public DeviceConfigRepositoryImpl(@NonNull Context context, @NonNull DeviceConfigApi apiConnector, @NonNull ServiceFactory factory, @NonNull ClientSession sessionRepository, @NonNull VibeStateTracker vibeStateManager) {
        this.api = apiConnector;
        this.fileStore = factory.create("cyletec_device.json", DeviceConfigHolder.class, "com.cyletec.config");
        this.configSource = sessionRepository;
        this.authState = vibeStateManager;
        this.contentResolver = context.getContentResolver();
        // Move a device config stored in the legacy shared preferences into the file store
        File prefsFile = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/shared_prefs/axon_common.xml");
        // The preference keys are removed only after the file store write succeeds, so a failed
        // write leaves them in place to be read again on the next construction.
        if (prefsFile.exists()) {
            prefsFile.deleteOnExit();
            SharedPreferences preferences = context.getSharedPreferences("axon_common", Context.MODE_PRIVATE);
            if (preferences.contains("device_config")) {
                DeviceConfigHolder holder = getHolder();
                String config = preferences.getString("device_config", null);
                // Gson parses the stored JSON string into an SdkConfig; a missing synced key reads
                // as false.
                holder.config = new Gson().fromJson(config, SdkConfig.class);
                holder.synced = preferences.getBoolean("device_config_synced", false);
                try {
                    fileStore.write(holder);
                    preferences.edit().remove("device_config").remove("device_config_synced").apply();
                } catch (IOException ignored) {
                }
            }
        }
        // On a locale change, the builder with the new default locale is merged with the current
        // snapshot and saved, which clears the synced flag if the result differs.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                    String language = Locale.getDefault().toString();
                    saveConfig(new SdkConfig.Builder().setLanguage(language).mergeWith(getSnapshot()));
                }
            }
        }, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        // Clears the synced flag at every construction, so the next reset() uploads the stored
        // config once.
        clear();
    }

    @Override
    public ProfileSettingsEditor edit() {
        return new DeviceConfigBuilderImpl();
    }

    /**
     * Fetches the client config, fills and saves the builder, then runs reset() to upload; upload
     * errors are swallowed, so only fetch or save failures reach the caller.
     */
    public io.reactivex.Completable fetchConfig(@NonNull SdkConfig.Builder builder) {
        return configSource.fetchConfig()
                .flatMapCompletable(config -> fetchWithConfig(builder, config)).andThen(reset().onErrorComplete());
    }

    private io.reactivex.CompletableSource fetchWithConfig(@NonNull SdkConfig.Builder builder, @NonNull Config config) throws Exception {
        return io.reactivex.Completable.fromAction(() -> applyConfig(builder, config));
    }

    @Override
    public io.reactivex.Completable save() {
        // Unregistered users complete at once. Registered users get a delete request, and the
        // local config is dropped only after ApiErrors.checkResponse passes.
        return authState.getState().isRegistered() ? api.deleteConfig()
                .flatMap(ApiErrors::checkResponse)
                .flatMapCompletable(this::clearAfterResponse) : io.reactivex.Completable.complete();
    }

    private io.reactivex.CompletableSource clearAfterResponse(BaseResponse response) throws Exception {
        return io.reactivex.Completable.fromAction(this::clearConfig);
    }

    @Override
    public io.reactivex.Completable reset() {
        // Fails with IllegalStateException when not registered; otherwise it uploads only when the
        // held config is still unsynced.
        return io.reactivex.Single.create(this::checkRegistered)
                .flatMapCompletable(this::syncIfAllowed);
    }

    private io.reactivex.CompletableSource syncIfAllowed(Boolean allowed) throws Exception {
        // Completes without uploading while another upload holds the permit.
        return allowed ? io.reactivex.Maybe.create(DeviceConfigRepositoryImpl::acquireRefreshSlot).flatMapCompletable(this::syncWithApi) : io.reactivex.Completable.complete();
    }

    private io.reactivex.CompletableSource syncWithApi(Object permit) throws Exception {
        // Captured before the request, so storeConfig can tell whether the config changed while
        // the request was in flight.
        SdkConfig config = getHolder().config;
        return api.sendConfig(config)
                .flatMap(ApiErrors::checkResponse)
                .flatMapCompletable(response -> storeIfSuccess(config, response))
                .doFinally(refreshSemaphore::release);
    }

    private io.reactivex.CompletableSource storeIfSuccess(@NonNull SdkConfig config, @NonNull BaseResponse response) throws Exception {
        // A response that passed checkResponse but does not report success still fails, leaving
        // the synced flag unchanged.
        return response.isSuccess() ? io.reactivex.Completable.fromAction(() -> storeConfig(config)) : io.reactivex.Completable.error(new Exception("Unexpected error response on device config sync"));
    }

    private void storeConfig(@NonNull SdkConfig config) throws Exception {
        synchronized (this) {
            // If the config was edited during the upload, the flag stays false and a later reset
            // sends the newer config.
            if (getHolder().config.equals(config)) markSynced();
        }
    }

    @Override
    public SdkConfig getSnapshot() {
        return getHolder().config;
    }

    @Override
    public void clear() {
        synchronized (this) {
            DeviceConfigHolder holder = getHolder();
            // setHolder writes the whole holder back to the file store; a failing write is
            // ignored, leaving only the cached copy changed.
            holder.synced = false;
            setHolder(holder);
        }
    }

    private void setHolder(DeviceConfigHolder holder) {
        synchronized (this) {
            cachedHolder = holder;
            // A null holder drops the cache, so the next getHolder reloads from the file store or
            // starts from defaults.
            if (holder == null) {
                fileStore.hasNext();
            } else {
                try {
                    fileStore.write(holder);
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void checkRegistered(io.reactivex.SingleEmitter<Boolean> emitter) throws Exception {
        if (authState.getState().isRegistered()) {
            // Emits true when an upload is needed, meaning the held config is not yet marked
            // synced.
            emitter.onSuccess(!getHolder().synced);
        } else {
            emitter.onError(new IllegalStateException("Credentials missing"));
        }
    }

    @SuppressLint("HardwareIds")
    @Override
    public String getToken() {
        // Reads the platform's ANDROID_ID secure setting through the content resolver.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }

    @Override
    public io.reactivex.Completable sync() {
        // Turns off notifications and sensing and blanks the push token through the normal editor
        // path, which fetches and uploads the change. Only after that does it drop the held
        // config.
        return edit().setNotificationsEnabled(false).setSensingEnabled(false).setToken("").build().andThen(io.reactivex.Completable.fromAction(this::clearConfigAsync));
    }

    // Lets only one sync run at a time; completes empty while another one holds the permit
    private static void acquireRefreshSlot(io.reactivex.MaybeEmitter permit) throws Exception {
        if (refreshSemaphore.tryAcquire()) {
            permit.onSuccess(true);
        } else {
            permit.onComplete();
        }
    }

    private void applyConfig(@NonNull SdkConfig.Builder builder, @NonNull Config config) throws Exception {
        // The fetched base URL goes in as the client id, together with the current default locale
        // and the fixed platform string; the builder is then merged with the held config and
        // saved.
        builder
                .setClientId(config.getBaseUrl())
                .setLanguage(Locale.getDefault().toString())
                .setPlatform("android");
        saveConfig(builder.mergeWith(getHolder().config));
    }


    /**
     * Saving a config equal to the held one does nothing and keeps the synced flag; null drops the
     * cached holder instead.
     */
    private void saveConfig(SdkConfig config) {
        synchronized (this) {
            if (config == null) {
                setHolder(null);
            } else {
                DeviceConfigHolder holder = getHolder();
                if (!holder.config.equals(config)) {
                    holder.synced = false;
                    holder.config = config;
                    setHolder(holder);
                }
            }
        }
    }

    @NonNull
    private DeviceConfigHolder getHolder() {
        synchronized (this) {
            if (cachedHolder == null) {
                // The file is read only when fileStore.isFinished() is true. A read failure or a
                // missing result falls back to a fresh holder.
                if (fileStore.isFinished()) {
                    try {
                        cachedHolder = fileStore.read();
                    } catch (IOException ignored) {
                    }
                }
                if (cachedHolder == null) cachedHolder = new DeviceConfigHolder();
            }
            return cachedHolder;
        }
    }

    private void clearConfigAsync() throws Exception {
        saveConfig(null);
    }

    private void clearConfig() throws Exception {
        saveConfig(null);
    }

    private void markSynced() {
        synchronized (this) {
            DeviceConfigHolder holder = getHolder();
            holder.synced = true;
            setHolder(holder);
        }
    }

    /**
     * A fresh holder starts with the empty config and is marked synced, so with nothing stored
     * there is nothing to upload until a change is saved or clear() runs.
     */
    public static final class DeviceConfigHolder {
        @SerializedName("config")
        public SdkConfig config = SdkConfig.EMPTY;
        @SerializedName("synced")
        public boolean synced = true;
    }

    /**
     * Collects settings in a new SdkConfig.Builder; nothing is stored until build() passes it to
     * fetchConfig.
     */
    public final class DeviceConfigBuilderImpl implements ProfileSettingsEditor {
        private final SdkConfig.Builder builder = new SdkConfig.Builder();

        private DeviceConfigBuilderImpl() {
        }

        @Override
        public ProfileSettingsEditor setToken(String token) {
            builder.setPushToken(token);
            return this;
        }

        @Override
        public ProfileSettingsEditor setSensingEnabled(boolean enabled) {
            builder.setCollectLocations(enabled);
            return this;
        }

        @Override
        public ProfileSettingsEditor setNotificationsEnabled(boolean enabled) {
            builder.setEnableContextProcessing(enabled);
            return this;
        }

        @Override
        public ProfileSettingsEditor setTermsVersion(TermsVersion version) {
            builder.setTermsVersion(version);
            return this;
        }

        @Override
        public ProfileSettingsEditor setMonitoringStrategy(MonitoringStrategy monitoringStrategy) {
            builder.setMonitoringStrategy(monitoringStrategy);
            return this;
        }

        @Override
        public io.reactivex.Completable build() {
            return fetchConfig(builder);
        }
    }
}
