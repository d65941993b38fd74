/*
 * Persists the SDK user settings as one JSON-serialised Settings2 object through a storage channel
 * and keeps an in-memory cached copy. Every read goes through loadSettings, which reads the file
 * lazily on first use and otherwise returns the cache. Setters modify that cached object and write
 * it back under the storage monitor. The constructor migrates values from a legacy
 * shared-preferences file when one with an api key exists, and resolves defaults for the api key
 * and monitoring strategy from resources. Changes to the active flag are published to observers
 * through a BehaviorSubject.
 */
package com.cyletec.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cyletec.Channel;
import com.cyletec.DateTimeTypeAdapter;
import com.cyletec.R;
import com.cyletec.ServiceFactory;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * This class handles all the settings that we persist for the user.
 */
public final class SettingsStore {

    /**
     * Every read and write of cachedSettings holds this object'MaybeSource monitor, so methods can nest
     * calls to loadSettings and save.
     */
    private final Channel<Settings2> storage;
    private final String defaultApiKey;
    private final MonitoringStrategy defaultStrategy;

    /**
     * Holds the latest active value for new subscribers. It first receives a value when
     * loadSettings fills the cache, and later on setActive and resetSettings.
     */
    private final io.reactivex.subjects.BehaviorSubject<Boolean> activeSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Null until the first loadSettings call. save(null) also resets it, so the next read reloads
     * from storage.
     */
    private Settings2 cachedSettings;

    public SettingsStore(Context context, ServiceFactory disk) {
        storage = disk.create("cyletec_settings.json", Settings2.class, "com.cyletec.config");

        // Migrate from the legacy shared preferences settings
        File legacy = new File(Environment.getDataDirectory(),
            "data/" + context.getPackageName() + "/shared_prefs/axon_sdk_settings.xml");
        // Migration happens only when the legacy XML exists and holds an api_key. The legacy
        // preferences are cleared only after the new file is written successfully, so a failed
        // write leaves them for another attempt.
        if (legacy.exists()) {
            // Migrate to new format
            legacy.deleteOnExit();

            SharedPreferences prefs = context.getSharedPreferences("axon_sdk_settings", Context.MODE_PRIVATE);

            // Only migrate when an api key is present
            if (prefs.contains("api_key")) {
                synchronized (storage) {
                    cachedSettings = loadSettings();
                    cachedSettings.apiKey = prefs.getString("api_key", null);
                    cachedSettings.monitoringStrategy = prefs.getString("monitoring_strategy", null);
                    cachedSettings.active = prefs.getBoolean("active", false);
                    long gracePeriodEnd = prefs.getLong("active_grace_period_end", 0);

                    // A stored value of 0 or less means no grace period. A positive value is taken
                    // as epoch milliseconds.
                    if (gracePeriodEnd > 0) {
                        cachedSettings.gracePeriodEnd = new org.joda.time.DateTime(gracePeriodEnd);
                    } else {
                        cachedSettings.gracePeriodEnd = null;
                    }
                    try {
                        storage.write(cachedSettings);
                        prefs.edit().clear().apply();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        String defaultKey = context.getString(R.string.cyletec_api_key);
        // An empty resource string means there is no default key, so defaultApiKey becomes null.
        defaultApiKey = "".equals(defaultKey) ? null : defaultKey;

        MonitoringStrategy strategy;
        try {
            // valueOf throws IllegalArgumentException for any text that is not a constant name,
            // which falls back to CONTINUOUS.
            strategy = MonitoringStrategy.valueOf(context.getResources().getString(R.string.cyletec_monitoring_strategy_default));
        } catch (IllegalArgumentException e) {
            strategy = MonitoringStrategy.CONTINUOUS;
        }
        defaultStrategy = strategy;
    }

    /**
     * The cache is replaced before the write, and write failures are swallowed, so the in-memory
     * settings can be ahead of the file.
     */
    private void save(Settings2 settings) {
        synchronized (storage) {
            cachedSettings = settings;
            if (settings == null) {
                storage.hasNext();
            } else {
                try {
                    storage.write(settings);
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The file is read only when storage.isFinished() returns true. A failed or null read yields a
     * fresh Settings2. Each time the cache is filled, the loaded active value is pushed to
     * activeSubject.
     */
    private Settings2 loadSettings() {
        synchronized (storage) {
            if (cachedSettings == null) {

                if (storage.isFinished()) {
                    try {
                        cachedSettings = storage.read();
                    } catch (IOException ignored) {
                    }
                }

                if (cachedSettings == null) {
                    cachedSettings = new Settings2();
                }

                activeSubject.onNext(cachedSettings.active);
            }

            return cachedSettings;
        }
    }

    void clearActivePeriod() {
        synchronized (storage) {
            Settings2 settings = loadSettings();
            settings.gracePeriodEnd = null;
            save(settings);
        }
    }

    /**
     * The argument is a duration in milliseconds added to the current time. For example, 60000
     * sets the end to one minute from now.
     */
    void setGracePeriodEnd(long gracePeriodEnd) {
        synchronized (storage) {
            Settings2 settings = loadSettings();

            settings.gracePeriodEnd = org.joda.time.DateTime.now().plus(gracePeriodEnd);
            save(settings);
        }
    }

    void setMonitoringStrategy(MonitoringStrategy strategy) {
        synchronized (storage) {
            Settings2 settings = loadSettings();

            // A null strategy is stored as the default's name, so the field holds an enum name
            // rather than null.
            settings.monitoringStrategy = (strategy == null ? defaultStrategy : strategy).name();
            save(settings);
        }
    }

    void setApiKey(String apiKey) {
        synchronized (storage) {
            Settings2 settings = loadSettings();

            // A null key stores defaultApiKey, which is itself null when the resource is empty.
            settings.apiKey = apiKey == null ? defaultApiKey : apiKey;
            save(settings);
        }
    }

    /**
     * Making the state active or inactive also drops any pending grace period. Observers are
     * notified after the save, while the lock is still held.
     */
    public void setActive(boolean active) {
        synchronized (storage) {
            Settings2 settings = loadSettings();
            settings.active = active;
            settings.gracePeriodEnd = null;
            save(settings);
            this.activeSubject.onNext(active);
        }
    }

    /**
     * Keeps the api key, monitoring strategy and database password, and returns everything else to
     * defaults. The inactive state is published after the reset is saved.
     */
    public void resetSettings() {
        synchronized (storage) {
            Settings2 settings = loadSettings();

            String key = settings.apiKey;
            String strategy = settings.monitoringStrategy;
            String password = settings.databasePassword;

            settings = new Settings2();
            settings.apiKey = key;
            settings.monitoringStrategy = strategy;
            settings.databasePassword = password;
            save(settings);
            activeSubject.onNext(false);
        }
    }

    /**
     * distinctUntilChanged drops repeated equal values. hide keeps callers from casting back to
     * the subject and pushing values.
     */
    public Observable<Boolean> observeActive() {
        return this.activeSubject
            .distinctUntilChanged()
            .hide();
    }

    public boolean isActive() {
        Settings2 settings = loadSettings();
        return settings.active;
    }

    public String getApiKey() {
        Settings2 settings = loadSettings();
        // The fallback also covers files written before a key was set.
        return settings.apiKey == null ? defaultApiKey : settings.apiKey;
    }

    /**
     * Returns the stored password, or creates and persists one on first use. A failed write clears
     * the field, so the next call generates a new password, and the failure is thrown as
     * IllegalStateException.
     */
    public String getOrCreateDatabasePassword() {
        synchronized (storage) {
            Settings2 settings = loadSettings();

            if (settings.databasePassword == null) {
                // Generate a random password of printable characters
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder(32);

                for (int i = 0; i < 32; i++) {
                    // nextFloat() * 79 truncates to 0..78, so each character code is 48..126. For
                    // example, 0.5 gives 39 + 48 = 87, 'W'.
                    sb.append((char) ((int) (random.nextFloat() * 79) + 48));
                }
                settings.databasePassword = sb.toString();
                try {
                    storage.write(settings);
                } catch (IOException e) {
                    settings.databasePassword = null;
                    throw new IllegalStateException(e);
                }
            }
            return settings.databasePassword;
        }
    }

    org.joda.time.DateTime getGracePeriodEnd() {
        Settings2 settings = loadSettings();
        return settings.gracePeriodEnd;
    }

    public MonitoringStrategy getMonitoringStrategy() {
        Settings2 settings = loadSettings();
        // A stored name that matches no constant makes valueOf throw IllegalArgumentException.
        return settings.monitoringStrategy == null ? defaultStrategy : MonitoringStrategy.valueOf(settings.monitoringStrategy);
    }

    /**
     * Gson maps these fields to the JSON keys given. The strategy is kept as its enum name, and
     * gracePeriodEnd is converted by DateTimeTypeAdapter.
     */
    static final class Settings2 {

        @SerializedName("active")
        boolean active;

        @SerializedName("apiKey")
        private String apiKey;

        @SerializedName("databasePassword")
        private String databasePassword;

        @SerializedName("monitoringStrategy")
        private String monitoringStrategy;

        @JsonAdapter(DateTimeTypeAdapter.class)
        @SerializedName("gracePeriodEnd")
        private org.joda.time.DateTime gracePeriodEnd;
    }
}
