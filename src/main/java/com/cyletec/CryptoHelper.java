/*
 * Encrypts and decrypts strings and streams with AES/CBC/PKCS7 keys kept under named aliases,
 * backed by the Android key store. initialize runs key setup on an RxJava io thread. Setup makes
 * sure an RSA master key pair and the two AES keys exist. On API 23 and up the AES keys live in
 * the key store. Below that, a software AES key is wrapped with the master public key and kept by
 * LegacyKeyStore. Every ciphertext is a 16-byte IV followed by the cipher output, and
 * loadSecretKey waits on a one-shot latch so that no key is read before setup has ended.
 */
package com.cyletec;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

/**
 * Helper class to handle encryption and decryption.
 *
 */
@SuppressWarnings({"FinalClass"})
public final class CryptoHelper {

	private static final String TAG = CryptoHelper.class.getSimpleName();
	// Holds the setup subscriptions made by initialize.
	private static final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	// Count of one, released in initializeKeys' finally block whether setup succeeded or failed;
	// later releases on an open latch have no effect.
	private static final CountDownLatch keyStoreReady = new CountDownLatch(1);
	// Set by handleError when key setup fails, so encryptStream can report it.
	private static volatile Throwable keySetupError;
	// Aliases of the two AES keys that setup creates; callers pass them as the key alias to
	// encrypt and decrypt.
	public static final String CREDENTIALS_ALIAS = "com.cyletec.credentials";
	public static final String CONFIG_ALIAS = "com.cyletec.config";

	// Set by initializeKeys only below API 23 and null otherwise; only the below-API-23 paths of
	// loadSecretKey and createAesKey dereference it.
	private static LegacyKeyStore legacyKeys;

	private CryptoHelper() {

	}

	// Reverses encrypt: Base64 (NO_WRAP) decode, then decryptStream, then UTF-8. Malformed Base64,
	// short data or a bad padding block all surface as RuntimeException. When no key is available,
	// decryptStream writes nothing and the result is an empty string.
	public static String decrypt(final String alias, final String text) {
		try {
			final var inputStream = new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP));
			final var ouputStream = new ByteArrayOutputStream();
			decryptStream(alias, inputStream, ouputStream);
			return new String(ouputStream.toByteArray(), StandardCharsets.UTF_8);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Pre-API-23 key generation: a self-signed certificate whose subject CN is built from the
	// alias, with serial 1 and validity from now to 30 years ahead. An alias that already exists
	// returns its stored public key instead.
	@Deprecated
	private static PublicKey getOrCreateLegacyKeyPair(final String alias, final Context context) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		if (hasKey(alias)) {
			return loadPublicKey(alias);
		}
		final var spec = new KeyPairGeneratorSpec.Builder(context)
			.setAlias(alias)
			.setSubject(new X500Principal("CN=" + alias + " CA Certificate"))
			.setSerialNumber(BigInteger.ONE)
			.setStartDate(org.joda.time.DateTime.now().toDate())
			.setEndDate(org.joda.time.DateTime.now().plusYears(30).toDate())
			.build();

		final var generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
		generator.initialize(spec);
		final var keyPair = generator.generateKeyPair();
		return keyPair.getPublic();
	}

	// The transformation must match the block mode and padding the key was generated with in
	// createAesKey. A null IV lets the provider choose one, which only works when encrypting;
	// decrypting needs the IV read from the data.
	private static Cipher createCipher(final int opmode, final SecretKey key, final byte[] initVector)
		throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
		final var cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
				KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
		if (initVector == null) {
			cipher.init(opmode, key);
		} else {
			cipher.init(opmode, key, new IvParameterSpec(initVector));
		}

		return cipher;
	}

	private static void doNothing() throws Exception {
		// do nothing
	}

	// Key setup is not awaited here. encrypt and decrypt block in loadSecretKey until it is done,
	// and errors reach handleError, which records them for encryptStream to report.
	public static void initialize(final Context context) {
		// Wraps initializeKeys so that key generation runs off the caller's thread. Success is
		// ignored through doNothing, and failures go to handleError.
		final var disposable = io.reactivex.Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> initializeKeys(context, emitter))
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.subscribe(CryptoHelper::doNothing, CryptoHelper::handleError);
		disposables.add(disposable);
	}

	private static void initializeKeys(final Context context, final io.reactivex.CompletableEmitter emitter) throws Exception {
		for (final var provider : Security.getProviders()) {
		}

		// Because the finally block releases the latch, waiters in loadSecretKey are freed even
		// when key generation throws.
		var masterPubKey = (PublicKey) null;
		try {
			// API 23 and up uses the KeyGenParameterSpec path and needs no LegacyKeyStore.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				masterPubKey = getOrCreateKeyPair("com.cyletec.master");
				legacyKeys = null;
			} else {
				masterPubKey = getOrCreateLegacyKeyPair("com.cyletec.master", context);
				legacyKeys = new LegacyKeyStore(context);
			}

			if (masterPubKey instanceof RSAPublicKey) {
				((RSAPublicKey) masterPubKey).getModulus().bitLength();
			}

			// Each call skips an alias that already has a key, so running initialize again keeps
			// the existing keys and data stays decryptable.
			createAesKey(CryptoHelper.CONFIG_ALIAS);
			createAesKey(CryptoHelper.CREDENTIALS_ALIAS);

		} catch (final NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
			emitter.onError(e);
		} finally {
			emitter.onComplete();
			keyStoreReady.countDown();
		}
	}

	// Reads the first 16 bytes as the IV and passes the rest through the cipher. A single read
	// must return all 16 bytes; fewer throws IOException. A null key, for example after a setup
	// timeout, returns without writing anything.
	public static void decryptStream(final String keyAlias, final InputStream inputStream, final OutputStream outputStream) throws IOException {
		try {
			final var key = loadSecretKey(keyAlias);
			if (key == null) {
				return;
			}

			final var iv = new byte[16];
			if (inputStream.read(iv, 0, 16) != 16) {
				throw new IOException("Unexpected error, data too short");
			}

			final var cipher = createCipher(Cipher.DECRYPT_MODE, key, iv);
			processStream(cipher, inputStream, outputStream);
		} catch (final NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
			// Cipher-setup exceptions become an IOException that carries no cause.
			throw new IOException("Unexpected error");
		}
	}

	// Stores the latest setup failure. encryptStream reports it only when no key can be loaded.
	private static void handleError(final Throwable error) throws Exception {
		keySetupError = error;
	}

	// Feeds input in 2048-byte chunks. update returns null while less than a full 16-byte block is
	// buffered, so null is skipped. doFinal adds or strips the PKCS7 padding. Example: 20
	// plaintext bytes give 16 bytes from update and 16 from doFinal (4 bytes plus 12 of padding).
	// With the 16-byte IV that makes 48 bytes, which is 64 Base64 characters.
	private static void processStream(final Cipher cipher,
									  final InputStream inputStream,
									  final OutputStream outputStream) throws IOException {
		final var input = new byte[2048];
		while (true) {
			final var bytesRead = inputStream.read(input);
			if (bytesRead == -1) {
				break;
			}

			final var output = cipher.update(input, 0, bytesRead);
			if (output != null) {
				outputStream.write(output);
			}
		}

		try {
			final var output = cipher.doFinal();
			if (output != null) {
				outputStream.write(output);
			}
		} catch (final BadPaddingException | IllegalBlockSizeException e) {
			// A wrong key or corrupted ciphertext usually fails the padding check here.
			throw new IOException("Failure to finalize stream");
		}
	}

	// Loads the key store on each call. Any key store error counts as "no key", which makes the
	// callers generate a new one.
	private static boolean hasKey(final String alias) {
		try {
			final var keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			final var keys = keyStore.aliases();
			while (keys.hasMoreElements()) {
				keys.nextElement();
			}
			// Below API 23, only the master key pair lives in the key store.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				if ("com.cyletec.master".equals(alias)) {
					return keyStore.containsAlias(alias);
				}
				// Below API 23 the AES keys are wrapped by the master key and kept outside the key store
				return legacyKeys != null &&
					keyStore.containsAlias("com.cyletec.master") &&
					legacyKeys.containsAlias(alias);
			}
			// API 23 and up: both the master pair and the AES keys are key store entries.
			return keyStore.containsAlias(alias);
		} catch (final KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
			return false;
		}
	}

	@SuppressWarnings("WeakerAccess")
	public static String encrypt(final String alias, final String text) {
		try {
			final var inputStream = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
			final var ouputStream = new ByteArrayOutputStream();
			encryptStream(alias, inputStream, ouputStream);
			return Base64.encodeToString(ouputStream.toByteArray(), Base64.NO_WRAP);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	@TargetApi(23)
	private static PublicKey getOrCreateKeyPair(final String alias) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		if (hasKey(alias)) {
			return loadPublicKey(alias);
		}
		final var spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
			.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
			.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
			.build();

		final var generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
		generator.initialize(spec);
		final var keyPair = generator.generateKeyPair();
		return keyPair.getPublic();
	}

	// If there is no key and setup recorded an error, this throws an IOException with that error
	// as the cause. If there is no key for another reason (timeout, interrupt, missing alias), it
	// returns having written nothing.
	public static void encryptStream(final String keyAlias, final InputStream inputStream, final OutputStream outputStream) throws IOException {
		try {
			final var key = loadSecretKey(keyAlias);
			if (key == null) {
				if (keySetupError != null) {
					throw new IOException("Key setup failed", keySetupError);
				}
				return;
			}
			final Cipher cipher;
			final byte[] iv;
			// On API 23 and up the key store cipher generates its own IV. Below that, 16 random
			// bytes are used. In both cases the IV is written first so that decryptStream can read
			// it back.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				cipher = createCipher(Cipher.ENCRYPT_MODE, key, null);
				iv = cipher.getIV();
			} else {
				iv = new byte[16];
				new SecureRandom().nextBytes(iv);
				cipher = createCipher(Cipher.ENCRYPT_MODE, key, iv);
			}

			outputStream.write(iv);
			processStream(cipher, inputStream, outputStream);
		} catch (final NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException e) {
			throw new IOException("Unexpected error");
		}
	}

	// From API 28 the public key is read from the alias's certificate. Before that it comes from
	// the certificate of a PrivateKeyEntry. A missing alias, any other entry type or any exception
	// returns null.
	private static PublicKey loadPublicKey(final String alias) {
		try {
			final var key = (PublicKey) null;

			final var keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				final var cert = keyStore.getCertificate(alias);
				return cert == null ? null : cert.getPublicKey();
			}
			final var entry = keyStore.getEntry(alias, null);
			return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey() : key;
		} catch (final CertificateException | NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException | IOException e) {
			return null;
		}
	}

	@SuppressWarnings("MagicNumber")
	private static SecretKey loadSecretKey(final String keyAlias) {
		try {
			if (!keyStoreReady.await(30, TimeUnit.SECONDS)) {
				return null;
			}
		} catch (final InterruptedException e) {
			return null;
		}

		// Returns null unless the alias holds a secret key.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				final var keyStore = KeyStore.getInstance("AndroidKeyStore");
				keyStore.load(null);
				final var key = keyStore.getKey(keyAlias, null);
				return key instanceof SecretKey ? (SecretKey) key : null;
			} catch (final CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | UnrecoverableEntryException e) {
				return null;
			}
		}
		// Below API 23 the AES key is recovered by unwrapping it with the master private key.
		var privateKey = (PrivateKey) null;
		try {
			final var keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				final var key = keyStore.getKey("com.cyletec.master", null);
				if (key instanceof PrivateKey) {
					privateKey = (PrivateKey) key;
				}
			} else {
				final var entry = keyStore.getEntry("com.cyletec.master", null);
				if (entry instanceof KeyStore.PrivateKeyEntry) {
					privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
				}
			}
		} catch (final CertificateException | NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException | IOException e) {
			// no master key available
		}
		// If no master private key was found, this returns null without touching legacyKeys.
		return privateKey != null ? legacyKeys.unwrapKey(keyAlias, privateKey) : null;
	}

	@SuppressWarnings({"MagicNumber", "WeakerAccess"})
	static void createAesKey(final String keyAlias) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		if (hasKey(keyAlias)) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final var parameter = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
				.build();

			final var keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			keyGenerator.init(parameter);
			keyGenerator.generateKey();
		} else {
			var publicKey = (PublicKey) null;
			if (hasKey("com.cyletec.master")) {
				publicKey = loadPublicKey("com.cyletec.master");
			}
			if (publicKey != null) {
				final var aesKey = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES).generateKey();
				legacyKeys.wrapKey(aesKey, keyAlias, publicKey);
				final var keyLength = aesKey.getEncoded().length;
			}
		}
	}
}
