/*
 * Reads, writes and removes one long in shared preferences under a fixed key. Writes use apply, so
 * the in-memory value changes at once and the file is updated in the background.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.SharedPreferences;

public class LongPreference implements Preference<Long> {

    private final SharedPreferences prefs;
    private final String key;

    LongPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public Long get(Long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void remove() {
        prefs.edit().remove(key).apply();
    }

    /**
     * Passing null unboxes to a primitive long and throws NullPointerException.
     */
    public void put(Long new_value) {
        prefs.edit().putLong(key, new_value).apply();
    }
}
