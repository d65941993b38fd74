package ch.sbb.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Wrapper class for encryption and decryption with keys from keystore (API level >= 18). */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class KeyStoreCipher {

    /**
     * Created lazily by getKeyStore(); always read it through that method.
     */
    private KeyStore keyStore;

    /**
     * Set by forceEnglishLocale and read by restoreLocale. This is one field, so key creations on
     * one instance must not overlap.
     */
    private Locale previousLocale;

    private static final Logger log = LoggerFactory.getLogger(KeyStoreCipher.class);

    /**
     * Constructor. Ensures that a key pair for the given alias exists in the key store and creates
     * it otherwise. The attempt is repeated once before failing.
     *
     * @param applicationId The application id. created keys are related to that Id
     * @param context The application context
     * @throws SecurityException in case of errors
     */
    KeyStoreCipher(String applicationId, Context context) throws SecurityException {
        try {
            ensureKey(applicationId, context);
        } catch (SecurityException e) {
            // handleFailure deletes the alias before it throws, so the second attempt finds no
            // entry and generates a fresh key pair.
            try {
                ensureKey(applicationId, context);
            } catch (SecurityException ex) {
                // A second failure also deletes the alias and ends the constructor with a
                // SecurityException.
                handleFailure(ex, applicationId);
            }
        }
    }

    /**
     * Gets the keystore. Creates it in the first call.
     * @return the keystore
     * @throws SecurityException in case of an failure
     */
    private synchronized KeyStore getKeyStore() throws SecurityException {
        if (keyStore == null) {
            try {
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
                // An AndroidKeyStore instance must be loaded, here with a null parameter, before
                // any lookup works.
                this.keyStore.load(null);
            } catch (NoSuchAlgorithmException | KeyStoreException | CertificateException
                    | IOException e) {
                throw new SecurityException(e);
            }
        }
        return keyStore;
    }

    /**
     * Sets English as default locale in case of Android version <= 23 and remembers the previous
     * locale.
     *
     * @param context The application context.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void forceEnglishLocale(Context context) {
        // Applies to SDK 23 and below, so both the legacy path and the API 23 path switch the
        // locale.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            this.previousLocale = Locale.getDefault();
            setLocale(Locale.ENGLISH, context);
        }
    }

    /**
     * Restores the locale in case of Android version <= 23. Need to be called in all creation
     * methods to cancel the set method which is called before.
     *
     * @param context The application context.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void restoreLocale(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            setLocale(previousLocale, context);
        }
    }

    /**
     * Checks keystore for KeyPairEntry with correct alias. Creates a new Keyentry otherwise.
     * Used for API levels >= 18 and < 23.
     *
     * @param applicationId The application id.
     * @param context The application context.
     * @throws SecurityException in case of errors
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean createKeyLegacy(String applicationId, Context context) {
        // Changes the process default locale and the app resources until restoreLocale runs, so
        // every exit path must restore it.
        forceEnglishLocale(context);
        boolean ret = false;
        try {
            // An alias that exists but has no readable entry is treated as missing, and a key pair
            // is generated under it.
            if (!getKeyStore().containsAlias(applicationId)
                    || getKeyStore().getEntry(applicationId, null) == null) {
                log.info("create Keystore key");
                // Create a start and a end date for certificate validation
                long currentTime = System.currentTimeMillis();
                Date startDate = new Date(currentTime);
                // 3,153,600,000,000 ms = 3,153,600,000 s = 36,500 days, that is 100 years of 365
                // days.
                Date endDate = new Date(currentTime + 3153600000000L);
                // generate key and store it in the internal keystore
                KeyPairGeneratorSpec parameter =
                        new KeyPairGeneratorSpec.Builder(context)
                                .setAlias(applicationId)
                                .setSubject(
                                        new X500Principal(
                                                "CN=DemoCard, O=Demo Transit, C=Switzerland"))
                                .setSerialNumber(BigInteger.ONE)
                                .setStartDate(startDate)
                                .setEndDate(endDate)
                                .build();
                KeyPairGenerator keyPairGenerator =
                        KeyPairGenerator.getInstance(
                                "RSA", "AndroidKeyStore");
                keyPairGenerator.initialize(parameter);
                keyPairGenerator.generateKeyPair();
            }
            // Also true when the key already existed; ensureKey ignores this value.
            ret = true;
        } catch (Exception e) {
            // handleFailure always throws, so the locale is restored here and the restore below is
            // skipped.
            restoreLocale(context);
            handleFailure(e, applicationId);
        }
        restoreLocale(context);
        return ret;
    }

    /**
     * Checks keystore for KeyPairEntry with correct alias. Creates a new Keyentry otherwise.
     * Used for API levels >= 23.
     *
     * @param applicationId The application id. Same as alias
     * @param context The application context.
     * @throws SecurityException in case of errors
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean createKeyApi23(String applicationId, Context context) {
        forceEnglishLocale(context);
        boolean ret = false;
        try {
            // This path checks getKey rather than getEntry, unlike the legacy path.
            if (!getKeyStore().containsAlias(applicationId)
                    || getKeyStore().getKey(applicationId, null) == null) {
                log.info("create Keystore key");
                // Create a start and a end date for certificate validation
                long currentTime = System.currentTimeMillis();
                Date startDate = new Date(currentTime);
                Date endDate = new Date(currentTime + 3153600000000L);
                // generate key and store it in the internal keystore
                KeyPairGenerator keyPairGenerator =
                        KeyPairGenerator.getInstance(
                                "RSA", "AndroidKeyStore");
                // Only encrypt and decrypt purposes with PKCS#1 padding are authorized, so decrypt
                // must keep RSA/ECB/PKCS1Padding.
                keyPairGenerator.initialize(
                        new KeyGenParameterSpec.Builder(
                                        applicationId,
                                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setCertificateSubject(
                                        new X500Principal(
                                                "CN=DemoCard, O=Demo Transit, C=Switzerland"))
                                .setCertificateNotBefore(startDate)
                                .setCertificateNotAfter(endDate)
                                .setCertificateSerialNumber(java.math.BigInteger.ONE)
                                .setEncryptionPaddings(
                                        KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                .build());
                keyPairGenerator.generateKeyPair();
            }
            ret = true;
        } catch (SecurityException
                | NoSuchProviderException
                | ProviderException
                | NoSuchAlgorithmException
                | InvalidAlgorithmParameterException
                | KeyStoreException
                | IllegalStateException
                | UnrecoverableKeyException
                | UnsupportedOperationException
                | NullPointerException e) {
            // Only the listed exception types reach this block. Any other type propagates without
            // deleting the alias or restoring the locale.
            restoreLocale(context);
            handleFailure(e, applicationId);
        }
        restoreLocale(context);
        return ret;
    }

    /**
     * Checks keystore for KeyPairEntry with correct alias. Creates a new Keyentry otherwise.
     *
     * @param applicationId The application id. Same as alias
     * @param context The application context.
     * @throws SecurityException in case of errors
     */
    private void ensureKey(String applicationId, Context context) throws SecurityException {
        // Below SDK 18 nothing is created and no error is raised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            createKeyApi23(applicationId, context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            createKeyLegacy(applicationId, context);
        }
    }

    /**
     * Sets a fixed locale in case of Android version <= 23.
     *
     * @param locale The locale for key creation.
     * @param context The application context.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setLocale(Locale locale, Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Locale.setDefault is process-wide, not limited to this class.
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    
    /**
     * Reacts on failure. Logs the error, deletes the key with the corresponding alias and throws
     * a SecurityException
     *
     * @param e The occurred Exception
     * @param alias The alias from the key in the key store to delete
     */

    private void handleFailure(Exception e, String alias) throws SecurityException {
    	// Always throws. After the entry is deleted, encrypt and decrypt for this alias fail until
    	// a new KeyStoreCipher creates the key again.
    	log.error("Keystore operation failed: message: " + e.getMessage() + ", cause: " + e.getCause(), e);
        try {
            // A null alias skips deletion but still throws.
            if (alias != null && getKeyStore().containsAlias(alias)) {
            	log.info("KeyStore delete Alias '{}'.", alias);
                getKeyStore().deleteEntry(alias);
            }
        } catch (KeyStoreException keyStoreException) {
        	// A failed delete is only logged, so the original exception is still the one thrown.
        	log.info("exception while deleting KeyStore: Alias '{}'.message: " + keyStoreException.getMessage() + ", cause: " + keyStoreException.getCause(), alias);
        }
     
        throw new SecurityException(e);
    }

    /**
     * Decrypts a string with the corresponding private key from the key store and the internal RSA
     * implementation of Android
     *
     * @param value The value to decrypt
     * @param alias The alias from the key in the key store for the private key
     * @return The decrypted value
     * @throws SecurityException in case of errors
     */
    String decrypt(String value, String alias) throws SecurityException {
        // Null input returns null without an error and without deleting the key, unlike encrypt.
        if (value == null || alias == null) {
            return null;
        }
        try {
            Cipher cipher;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API >= 23: look up the private key directly
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                // If the alias holds a different kind of key, the cast throws and the catch below
                // reports the failure.
                PrivateKey privateKey = (PrivateKey) getKeyStore().getKey(alias, null);
                if (privateKey == null) {
                    handleFailure(new IOException("privateKeyEntry null"), alias);
                    return null;
                }
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
            } else {
                // API < 23: look up the private key entry
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                KeyStore.PrivateKeyEntry privateKeyEntry =
                        (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(alias, null);
                if (privateKeyEntry == null) {
                    handleFailure(new IOException("privateKeyEntry null"), alias);
                    return null;
                }
                cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            }
            // The value must be the NO_WRAP Base64 text that encrypt returns.
            CipherInputStream inputStream =
                    new CipherInputStream(
                            new BufferedInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP))), cipher);
            // Reads one byte at a time, because the plaintext length is known only when the stream
            // ends.
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            while ((nextByte = inputStream.read()) != -1) {
                values.add((byte) nextByte);
            }
            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i);
            }
            // Decoded as UTF-8, matching the bytes that encrypt writes.
            String passThrough = new String(bytes, 0, bytes.length, "UTF-8");
            try {
                inputStream.close();
                
            } catch (IOException e) {
            	log.error("Close cipherInputStream failed: message: " + e.getMessage() + ", cause: " + e.getCause(), e);
            }
            return passThrough;
        } catch (Exception e) {
            // Any failure, including malformed Base64 or ciphertext, throws but keeps the key for
            // alias, so other ciphertexts for it can still be decrypted.
            handleFailure(e, null);
        }
        return null;
    }

    /**
     * Encrypts a string with the corresponding public key from the key store and the internal RSA
     * implementation of Android
     *
     * @param input The value to encrypt
     * @param alias The alias from the key in the key store for the public key
     * @return Encrypted value
     * @throws SecurityException in case of errors
     */
    String encrypt(String input, String alias) throws SecurityException {
        // Empty input fails instead of producing a ciphertext, but keeps the key for alias.
        if (input == null || input.isEmpty()) {
            handleFailure(new IOException("encrypt failed, empty input"), null);
            return null;
        }
        if (alias == null || alias.isEmpty()) {
            handleFailure(new IOException("encrypt failed, empty input"), alias);
            return null;
        }
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry;
            // The private key is only checked for presence here; encryption uses the certificate's
            // public key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API >= 23: check the private key directly
                PrivateKey privateKey = (PrivateKey) getKeyStore().getKey(alias, null);
                if (privateKey == null) {
                    handleFailure(new IOException("privateKey null"), alias);
                    return null;
                }
            } else {
                // API < 23: check the private key entry
                privateKeyEntry = (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(alias, null);
                if (privateKeyEntry == null) {
                    handleFailure(new IOException("privateKeyEntry null"), alias);
                    return null;
                }
            }
            Certificate certificate = getKeyStore().getCertificate(alias);
            Key publicKey = certificate.getPublicKey();
            // Rebuilds the public key from its X.509 encoding through a standard KeyFactory,
            // giving a plain key object for the explicitly named provider.
            publicKey =
                    KeyFactory.getInstance(publicKey.getAlgorithm())
                            .generatePublic(new X509EncodedKeySpec(publicKey.getEncoded()));
            Cipher cipher =
                    Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream =
                    new CipherOutputStream(byteArrayOutputStream, cipher);
            // PKCS#1 v1.5 padding takes 11 bytes, so the UTF-8 input may be at most the modulus
            // size minus 11. For example, a 2048-bit key allows 256 - 11 = 245 bytes.
            cipherOutputStream.write(input.getBytes("UTF-8"));
            try {
                // RSA output comes from doFinal inside close(), so the result is read only after
                // closing.
                cipherOutputStream.close();
            } catch (IOException e) {
            	log.error("Close cipherOutputStream failed: message: " + e.getMessage() + ", cause: " + e.getCause(), e);
            	throw new SecurityException(e);
            }
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            handleFailure(e, alias);
        }
        return null;
    }
}
