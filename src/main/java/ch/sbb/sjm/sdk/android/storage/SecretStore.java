package ch.sbb.sjm.sdk.android.storage;

import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyStore;
import java.security.SecureRandom;

/**
 * Abstract Encrypter that provides encryption and decryption to encrypted preferences
 */
public abstract class SecretStore {
    /**
     * Subclasses must set prefs before getOrCreateInitializationVector is called.
     */
    SharedPreferences prefs;
    KeyStore keyStore;
    String initializationVector;

    SecretStore() {
        //Package private constructor
    }

    /**
     * Creates 12 random bytes once, Base64-encoded without line breaks. New values carry their own
     * IV; this one only decrypts values written without it. Deleting this entry leaves those
     * undecryptable.
     */
    String getOrCreateInitializationVector() {
        String initializationVector = prefs.getString("initialization_vector", null);
        if (initializationVector == null) {
            byte[] ivBytes = new byte[12];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(ivBytes);
            initializationVector = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
            prefs.edit().putString("initialization_vector", initializationVector).apply();
        }
        return initializationVector;
    }

    /**
     * Applies encryption to given String value
     *
     * @param value A plain String value
     * @return Encrypted String value
     */
    abstract String encrypt(String value);

    /**
     * Applies decryption to given String value
     *
     * @param value An encrypted String value
     * @return Plain String value
     */
    abstract String decrypt(String value);
}
