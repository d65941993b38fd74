package com.cyletec;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cyletec.common.api.config.data.Config;
import com.cyletec.internal.SettingsStore;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import g.a.c_2;
import g.a.e0;
import g.a.o;
import g.a.s;

/**
 * Holds the config in memory and in a file store. Reads and writes of both happen under the
 * configStore monitor.
 */
public final class ConfigRepository2 implements ClientSession {

    private final ConfigApi configClient;
    private final SettingsStore apiKeyStore;
    private final Channel<Config> configStore;
    private Config config;

    public ConfigRepository2(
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
            if (prefs.contains("config")) {
                String config = prefs.getString("config", null);
                try {
                    Config conf = new Gson().a(config, Config.class);
                    configStore.write(conf);
                    prefs.edit().remove("config").apply();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
    }

    /**
     * Emits the cached config, or completes empty when there is none.
     */
    private o<Config> cachedConfig() {
        return o.a((g.a.r<Config>) this::loadConfig);
    }

    @Override
    public o<String> observeSetting(String host) {
        return fetchConfig()
                .c(configVal -> lookupValueSingle(host, configVal))
                .c();
    }

    @Override
    public e0<Config> fetchConfig() {
        // Tries the cache first. If it is empty, syncs through logout() and reads the cache again.
        // If it is still empty, the result is an error.
        return cachedConfig()
                .a(logout().a(cachedConfig().a(e0.a(
                new IllegalStateException("Unexpected cached config null but sync successful")
        ))));
    }

    private static s lookupValueSingle(String host, Config config) {
        return o.a((g.a.r<Object>) emitter -> lookupValue(host, config, emitter));
    }

    @Override
    public c_2 logout() {
        // Needs a stored API key. Without one the chain fails before any request is made. A
        // fetched config is saved through saveConfigAsync.
        return e0.a((g.a.h0<String>) this::fetchApiKey)
                .a((g.a.o0.o<String, e0<Config>>) configClient::a)
                .b(config -> {
                    return saveConfigAsync(config);
                });
    }

    @Override
    public void clearCache() {
        // Saving null clears the in-memory config.
        saveConfigAsync(null).c();
    }

    @Override
    public boolean isLoggedIn() {
        return cachedConfig().b() != null;
    }

    @Override
    public boolean isConfigLoaded() {
        Config config = cachedConfig().b();
        return config != null && !config.isEnabled();
    }

    @Override
    public String getClientId() {
        Config baseConfig = cachedConfig().b();
        return baseConfig == null ? null : baseConfig.getBaseUrl();
    }

    private void storeConfig(Config config) throws Exception {
        // Memory and store are updated under the same lock loadConfig uses, so a reader sees
        // either the old state or the new one.
        synchronized (configStore) {
            this.config = config;
            if (config == null) {
                if (configStore.isFinished()) {
                    configStore.hasNext();
                }
            } else {
                try {
                    // A failed write leaves the new config in memory while the file may still hold
                    // the old one.
                    configStore.write(config);
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
    }

    private c_2 saveConfigAsync(Config config) {
        return c_2.e(() -> storeConfig(config));
    }

    private void fetchApiKey(g.a.f0 emitter) throws Exception {
        String apiKey = apiKeyStore.getApiKey();
        if (apiKey == null) {
            emitter.onError(new IllegalStateException("Api key not provided, unable to sync config"));
        } else {
            emitter.onSuccess(apiKey);
        }
    }

    private void loadConfig(g.a.p emitter) throws Exception {
        synchronized (configStore) {
            // The store is read only on a memory miss. A read failure counts as no config.
            if (config == null && configStore.isFinished()) {
                try {
                    config = configStore.read();
                } catch (IOException ex) {
                    // ignore
                }
            }
            if (config == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(config);
            }
        }
    }

    private static void lookupValue(String host, Config config, g.a.p emitter) throws Exception {
        host = host.replaceFirst("^https?://", "");
        String value = config.getHeader(host);
        if (value == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(value);
        }
    }
}
