/*
 * Picks the secret store by platform level: Android 6.0 (API 23) and higher get the key-store AES
 * store, and older devices get KeystoreEncryptor.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.Context;
import android.os.Build;

public class SecretStoreFactory {

    /**
     * On API 23 and higher, the key argument names the shared preferences file that holds the IV.
     */
    public static SecretStore create(Context context, String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new AndroidKeyStoreSecretStore(context, key);
        } else {
            return new KeystoreEncryptor(context, key);
        }
    }
}
