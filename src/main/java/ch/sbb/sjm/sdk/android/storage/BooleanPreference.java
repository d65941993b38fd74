/*
 * Reads one boolean from shared preferences under a fixed key, falling back to the given default
 * when the key is absent.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.SharedPreferences;

public class BooleanPreference implements Preference<Boolean> {

    private final SharedPreferences prefs;
    private final String key;

    public BooleanPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public Boolean get(Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
