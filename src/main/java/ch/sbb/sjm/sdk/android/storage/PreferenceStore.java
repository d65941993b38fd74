/*
 * Exposes each stored SDK value as a small preference object bound to one private shared
 * preferences file and a fixed key. Each getter builds a new object on every call, and these
 * objects hold no state of their own beyond the file and key. The two JWT entries are created with
 * the given SecretStore; the rotation status, timestamps, check-in flag and config are not.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs;
    private SecretStore cipher;

    public PreferenceStore(Context context, SecretStore cipher) {
        // All getters share this one file, so their keys must stay distinct.
        prefs = context.getSharedPreferences("ch.sbb.sjm.sdk.android.private.data.store", Context.MODE_PRIVATE);
        this.cipher = cipher;
    }

    public BooleanPreference getCheckedIn() {
        return new BooleanPreference(prefs, "checked_in");
    }

    public PlainPreference getJwtRotationStatus() {
        return new PlainPreference(prefs, "jwt_rotation_last_exec_status");
    }

    public LongPreference getJwtRotationLastExecTimestamp() {
        return new LongPreference(prefs, "jwt_rotation_last_exec_timestamp");
    }

    public LongPreference getJwtRotationTimestamp() {
        return new LongPreference(prefs, "jwt_rotation_timestamp");
    }

    public EncryptedPreference getJwtRotationToken() {
        return new EncryptedPreference(prefs, "jwt_rotation_token", cipher);
    }

    public EncryptedPreference getJwtToken() {
        return new EncryptedPreference(prefs, "jwt_token", cipher);
    }

    public ConfigStore getConfigStore() {
        return new ConfigStore(prefs);
    }
}
