/*
 * Holds a Config in memory, backed by a persistent Channel store and refreshed from ConfigApi with
 * the API key from SettingsStore. Reads go through cachedConfig, which fills the config field from
 * the store when it is empty. fetchConfig falls back to a network sync (logout) when nothing is
 * cached. storeConfig and loadConfig hold the same configStore lock, so the field and the store
 * are read and written together. The constructor first moves any config found in the legacy
 * SharedPreferences file into the new store.
 */
package com.cyletec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cyletec.common.api.config.data.Config;
import com.cyletec.internal.SettingsStore;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public final class CommonConfigRepository implements ClientSession {

    private final ConfigApi configClient;
    private final SettingsStore apiKeyStore;
    private final Channel<Config> configStore;
    private Config config;

    public CommonConfigRepository(
            Context context,
            ServiceFactory storeProvider,
            ConfigApi configClient,
            SettingsStore apiKeyStore) {
        configStore = storeProvider.create("cyletec_config.json", Config.class, "com.cyletec.config");
        this.configClient = configClient;
        this.apiKeyStore = apiKeyStore;

        // Migrate from legacy storage
        File legacy = new File(Environment.getDataDirectory(), "data/" + context.getPackageName() + "/shared_prefs/axon_common.xml");
        if (legacy.exists()) {
            legacy.deleteOnExit();

            SharedPreferences prefs = context.getSharedPreferences("axon_common", Context.MODE_PRIVATE);
            // The key is removed only after the write succeeds, so a failed write leaves it to be
            // tried again on the next construction.
            if (prefs.contains("config")) {
                String config = prefs.getString("config", null);
                try {
                    Config conf = new Gson().fromJson(config, Config.class);
                    configStore.write(conf);
                    prefs.edit().remove("config").apply();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }

    private Maybe<Config> cachedConfig() {
        // The load is deferred, so each subscription or blockingGet reads the state at that
        // moment.
        return Maybe.create((io.reactivex.MaybeOnSubscribe<Config>) this::loadConfig);
    }

    @Override
    public Maybe<String> observeSetting(String host) {
        // Any error, including a failed sync or a missing API key, becomes an empty result
        // instead.
        return fetchConfig()
                .flatMapMaybe(configVal -> lookupValueSingle(host, configVal))
                .onErrorComplete();
    }

    @Override
    public Single<Config> fetchConfig() {
        // If the cache is empty, logout fetches and saves a fresh config and the cache is read
        // again. Sync errors pass through, and a cache that is still empty after a successful sync
        // gives IllegalStateException.
        return cachedConfig()
                .switchIfEmpty(logout().andThen(cachedConfig().switchIfEmpty(Single.error(
                new IllegalStateException("Unexpected cached config null but sync successful")
        ))));
    }

    private static MaybeSource lookupValueSingle(String host, Config config) {
        return Maybe.create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> lookupValue(host, config, emitter));
    }

    @Override
    public Completable logout() {
        // The chain runs API key, then remote fetch, then save. If there is no API key, the chain
        // fails before any request is made.
        return Single.create((io.reactivex.SingleOnSubscribe<String>) this::fetchApiKey)
                .flatMap((io.reactivex.functions.Function<String, Single<Config>>) configClient::fetchConfig)
                .flatMapCompletable(config -> {
                    return saveConfigAsync(config);
                });
    }

    @Override
    public void clearCache() {
        saveConfigAsync(null).blockingAwait();
    }

    @Override
    public boolean isLoggedIn() {
        // In RxJava 2, blockingGet returns null when the Maybe completes empty, so this is true
        // only when a config is held.
        return cachedConfig().blockingGet() != null;
    }

    @Override
    public boolean isConfigLoaded() {
        Config config = cachedConfig().blockingGet();
        // True only when a config is cached and its isEnabled returns false.
        return config != null && !config.isEnabled();
    }

    @Override
    public String getClientId() {
        Config baseConfig = cachedConfig().blockingGet();
        return baseConfig == null ? null : baseConfig.getBaseUrl();
    }

    private void storeConfig(Config config) throws Exception {
        // Locked on configStore, as in loadConfig, so a concurrent load cannot read the store
        // halfway through an update.
        synchronized (configStore) {
            this.config = config;
            if (config == null) {
                if (configStore.isFinished()) {
                    configStore.hasNext();
                }
            } else {
                try {
                    // Write failures are ignored, so the in-memory config is updated even if it
                    // was not persisted.
                    configStore.write(config);
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
    }

    private Completable saveConfigAsync(Config config) {
        // Nothing is stored until the Completable is subscribed.
        return Completable.fromAction(() -> storeConfig(config));
    }

    private void fetchApiKey(io.reactivex.SingleEmitter emitter) throws Exception {
        String apiKey = apiKeyStore.getApiKey();
        if (apiKey == null) {
            emitter.onError(new IllegalStateException("Api key not provided, unable to sync config"));
        } else {
            emitter.onSuccess(apiKey);
        }
    }

    private void loadConfig(io.reactivex.MaybeEmitter emitter) throws Exception {
        Config loaded;
        synchronized (configStore) {
            // The store is read only when the field is empty and isFinished is true. A read
            // failure leaves the field null, so the Maybe completes empty.
            if (config == null && configStore.isFinished()) {
                try {
                    config = configStore.read();
                } catch (IOException ex) {
                    // ignore
                }
            }
            // The value is copied under the lock so the emitter is called outside it.
            loaded = config;
        }
        if (loaded == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(loaded);
        }
    }

    private static void lookupValue(String host, Config config, io.reactivex.MaybeEmitter emitter) throws Exception {
        host = host.replaceFirst("^https?://", "");
        String value = config.getHeader(host);
        if (value == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(value);
        }
    }
}
