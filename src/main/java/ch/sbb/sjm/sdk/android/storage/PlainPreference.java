/*
 * Stores one string unencrypted under a fixed SharedPreferences key; writes and removals use
 * apply, so they reach disk asynchronously.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.SharedPreferences;

public class PlainPreference implements Preference<String> {

	private final SharedPreferences prefs;
	private final String                         key;

	PlainPreference(SharedPreferences prefs, String key) {
		this.prefs = prefs;
		this.key = key;
	}

	public void remove() {
		prefs.edit().remove(key).apply();
	}

	public void put(String value) {
		prefs.edit().putString(key, value).apply();
	}
}
