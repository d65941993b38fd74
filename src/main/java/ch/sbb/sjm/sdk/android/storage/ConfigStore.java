/*
 * Saves and loads the SDK configuration as a JSON string under the config key of the shared
 * preferences it is given.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.SharedPreferences;

import ch.sbb.sjm.sdk.android.SjmConfig;

public class ConfigStore {

    private final SharedPreferences prefs;

    public ConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SjmConfig getConfig() {
        // When nothing has been saved, an empty string is passed to SjmConfig.fromJson. Because
        // apply in setConfig updates memory at once, a getConfig call right after it already sees
        // the new value.
        String configString = prefs.getString("config", "");
        return SjmConfig.fromJson(configString);
    }

    public void setConfig(SjmConfig config) {
        String json = config.toJson().toString();
        prefs.edit().putString("config", json).apply();
    }
}
