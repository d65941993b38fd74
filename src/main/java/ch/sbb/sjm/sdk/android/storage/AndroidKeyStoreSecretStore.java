/*
 * Keeps string secrets encrypted with an AES-GCM key held in the Android key store under one fixed
 * alias. The constructor opens private shared preferences, then init loads the stored fallback IV
 * and the key store, creating the key on first use; the keyStore and initializationVector fields
 * it sets are read by every later call. encrypt puts a fresh 12-byte IV before the ciphertext, and
 * decrypt reads that layout first, falling back to the stored IV. Both public methods log any
 * exception and return null.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypter that uses the Android key store, used on Android 6.0 (API 23) or higher
 */
public class AndroidKeyStoreSecretStore extends SecretStore {

    private static final String TAG = "SJM " + AndroidKeyStoreSecretStore.class.getSimpleName();

    /**
     * prefs must be assigned before init, because getOrCreateInitializationVector reads it.
     */
    AndroidKeyStoreSecretStore(Context context, String preferenceKey) {
        prefs = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        init();
    }

    /**
     * Exceptions are only logged here; if the key store fails to load, keyStore stays null, so
     * later calls throw and encrypt or decrypt return null.
     */
    private void init() {
        try {
            initializationVector = getOrCreateInitializationVector();
            createKeyIfMissing();
        } catch (Exception e) {
            Log.e(TAG, "generating private key failed: ", e);
        }
    }

    private String decryptWithKey(String encryptedValue) throws BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException,
            InvalidAlgorithmParameterException, InvalidKeyException {

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] data = Base64.decode(encryptedValue, Base64.NO_WRAP);
        // Only input longer than the 12-byte prefix can carry its own IV; shorter data goes
        // straight to the stored-IV path.
        if (data.length > 12) {
            try {
                cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, data, 0, 12));
                // For the 48-byte example, the bytes after the 12-byte IV are 36: 20 bytes of
                // ciphertext plus the 16-byte tag.
                return new String(cipher.doFinal(data, 12, data.length - 12));
            } catch (AEADBadTagException e) {
                // value was written with the stored initialization vector
            }
        }
        // The cipher is initialised again, so the earlier failed attempt does not affect this one;
        // any failure here propagates to decrypt.
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, Base64.decode(initializationVector, Base64.NO_WRAP));
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), gcmParameterSpec);
        // Here the whole input is treated as ciphertext plus tag, with no IV prefix.
        byte[] result = cipher.doFinal(data);
        return new String(result);
    }

    private void createKeyIfMissing() throws NoSuchAlgorithmException, CertificateException, IOException,
            KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store is loaded without a stream or password.
        keyStore.load(null);
        // An existing key is reused, so values encrypted earlier stay decryptable.
        if (!keyStore.containsAlias("sjm_sdk_secret_store")) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(
                    new KeyGenParameterSpec.Builder("sjm_sdk_secret_store",
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build());
            keyGenerator.generateKey();
        }
    }

    private String encryptWithKey(String value) throws BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A fresh random IV is made on every call and prefixed to the output so decryptWithKey
        // can read it back.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), gcmParameterSpec);
        // The platform default charset is used here and again by new String when decrypting.
        byte[] encryptedValue = cipher.doFinal(value.getBytes());
        // The output is the IV, the ciphertext and a 16-byte tag: 20 input bytes give 48 bytes,
        // which encode to 64 Base64 characters.
        byte[] result = new byte[iv.length + encryptedValue.length];
        System.arraycopy(iv, 0, result, 0, iv.length);
        System.arraycopy(encryptedValue, 0, result, iv.length, encryptedValue.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    private Key getSecretKey() throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        // Key-store keys take no password; the alias must match the one used in
        // createKeyIfMissing.
        return keyStore.getKey("sjm_sdk_secret_store", null);
    }

    @Override
    public String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return decryptWithKey(text);
        } catch (Exception e) {
            Log.e(TAG, "decrypting data failed:", e);
            return null;
        }
    }

    @Override
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return encryptWithKey(text);
        } catch (Exception e) {
            Log.e(TAG, "encrypting data failed:", e);
            return null;
        }
    }
}
