/*
 * Keeps one string under a fixed SharedPreferences key in encrypted form, encrypting through
 * SecretStore on put and decrypting on get.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.SharedPreferences;

public class EncryptedPreference implements Preference<String> {

	private final SharedPreferences prefs;
	private final String            key;
	private final SecretStore cipher;

	EncryptedPreference(SharedPreferences prefs, String key,SecretStore cipher) {

		this.prefs = prefs;
		this.key = key;
		this.cipher = cipher;
	}

	public String get(String defaultVal) {
		String storedVal = prefs.getString(key, defaultVal);
		// A missing key gives defaultVal back, and a stored value equal to defaultVal is returned
		// as it is without decrypting.
		if (storedVal == null || storedVal.equals(defaultVal)) {
			return storedVal;
		} else {
			return cipher.decrypt(storedVal);
		}
	}

	public void remove() {
		prefs.edit().remove(key).apply();
	}

	public void put(String value) {
		final String ens = this.cipher.encrypt(value);
		// When encryption yields null nothing is written, so any earlier stored value stays.
		if (ens == null){
			return;
		}
		prefs.edit().putString(key, ens).apply();
	}
}
