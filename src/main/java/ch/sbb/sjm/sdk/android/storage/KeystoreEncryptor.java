/*
 * Encrypts and decrypts strings with a hybrid scheme. An RSA key pair lives in the Android
 * keystore, and a random AES key, encrypted with its public key, is kept Base64 in the preferences
 * inherited from SecretStore. encrypt uses AES-GCM with a fresh IV written in front of the
 * ciphertext; decrypt first tries that leading IV and falls back to the shared
 * initializationVector field for values stored without one. The constructor must finish
 * initialize, which loads the IV, the keystore and the wrapped AES key in that order, before
 * encrypt or decrypt can succeed.
 */
package ch.sbb.sjm.sdk.android.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class KeystoreEncryptor extends SecretStore {
	private static final String	TAG									= "SJM " + KeystoreEncryptor.class.getSimpleName();
	/**
	 * Alias of the RSA key pair; initKeyStore creates it only when absent, and both RSA helpers
	 * look the entry up by this name.
	 */
	private static final String	KEY_ALIAS							= "sjm_sdk_secret_store";
	/**
	 * Preferences key holding the Base64 RSA-encrypted AES key.
	 */
	private static final String	KEY_ENC_KEY							= "encrypted_key";
	private static final String	KEYSTORE_PROVIDER					= "AndroidKeyStore";

	private static final String	TRANSFORMATION_RSA					= "RSA/ECB/PKCS1Padding";
	private static final String	ENC_PROVIDER						= "AndroidOpenSSL";
	private static final String	TRANSFORMATION_AES_GCM_NO_PADDING	= "AES/GCM/NoPadding";
	private static final String	AES_SIZE							= "AES";

	// GCM
	private static final int	TAG_LEN								= 128;
	/**
	 * The 12-byte IV sits in front of every value encryptAes produces; decryptAes splits it off at
	 * this offset.
	 */
	private static final int	GCM_IV_LEN							= 12;

	private Context				context;

	/**
	 * The context is kept for the key pair spec, which initKeyStore builds only when the key pair
	 * has to be generated.
	 */
	KeystoreEncryptor(Context context, String prefsName) {
		this.context = context;
		this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		initialize();
	}

	private byte[] decryptRsa(byte[] key) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException,
			NoSuchPaddingException, InvalidKeyException, IOException {
		// Decrypts with the private key; the stream is read one byte at a time into a list and
		// then copied into an array of exactly the plaintext length.
		KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA, ENC_PROVIDER);
		cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
		CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(key), cipher);
		ArrayList<Byte> values = new ArrayList<>();
		int nextByte;
		while ((nextByte = cipherInputStream.read()) != -1) {
			values.add((byte) nextByte);
		}

		byte[] result = new byte[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	private void ensureEncryptedKey() throws NoSuchPaddingException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException,
			NoSuchProviderException, InvalidKeyException, IOException {
		String encryptedKeyB64 = this.prefs.getString(KEY_ENC_KEY, null);

		if (encryptedKeyB64 == null) {
			// need to generate AES key ...
			byte[] key = new byte[16];
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextBytes(key);
			byte[] encryptedKey = encryptRsa(key);
			encryptedKeyB64 = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);
			SharedPreferences.Editor edit = this.prefs.edit();
			edit.putString(KEY_ENC_KEY, encryptedKeyB64);
			edit.apply();
		}
	}

	private byte[] encryptRsa(byte[] secret) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
			KeyStoreException, UnrecoverableEntryException, IOException {
		KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA, ENC_PROVIDER);
		// Encrypts with the public key from the certificate of the keystore entry, so only that
		// entry's private key can unwrap the result.
		cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
		cipherOutputStream.write(secret);
		// close() makes the cipher finish and write its block; reading outputStream before it
		// would give no RSA output.
		cipherOutputStream.close();

		byte[] vals = outputStream.toByteArray();

		return vals;
	}

	private String decryptAes(String encryptedMsg) throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeyException, UnrecoverableEntryException, KeyStoreException, IOException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION_AES_GCM_NO_PADDING);
		Key secretKey = loadSecretKey();
		byte[] data = Base64.decode(encryptedMsg, Base64.NO_WRAP);
		// For a 30-byte input, bytes 0 to 11 are the IV and bytes 12 to 29 the ciphertext with its
		// 16-byte tag; inputs of 12 bytes or fewer go straight to the shared IV.
		if (data.length > GCM_IV_LEN) {
			try {
				cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(TAG_LEN, data, 0, GCM_IV_LEN));
				byte[] bytes = cipher.doFinal(data, GCM_IV_LEN, data.length - GCM_IV_LEN);
				return new String(bytes);
			} catch (AEADBadTagException e) {
				// value was written with the stored initialization vector
			}
		}
		// The whole buffer is treated as ciphertext here; a tag mismatch under this IV as well
		// propagates, and decrypt then returns null.
		GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LEN, Base64.decode(this.initializationVector, Base64.NO_WRAP));
		cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);
		byte[] bytes = cipher.doFinal(data);
		return new String(bytes);
	}

	private void initialize() {
		try {
			// The keystore must be loaded before ensureEncryptedKey can use the RSA public key;
			// any failure is only logged, so later encrypt and decrypt calls can fail and return
			// null.
			initializationVector = getOrCreateInitializationVector();
			initKeyStore();
			ensureEncryptedKey();
		} catch (Exception e) {
			Log.e(TAG, "generating private key failed: ", e);
		}
	}

	private String encryptAes(String value) throws BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeyException, UnrecoverableEntryException, KeyStoreException, IOException, InvalidAlgorithmParameterException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION_AES_GCM_NO_PADDING);
		byte[] iv = new byte[GCM_IV_LEN];
		// A fresh random IV per call means encrypting the same text twice yields different output.
		new SecureRandom().nextBytes(iv);
		GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LEN, iv);
		cipher.init(Cipher.ENCRYPT_MODE, loadSecretKey(), gcmParameterSpec);
		// getBytes here and new String in decryptAes both use the platform default charset, so the
		// round trip matches on the same device.
		byte[] encryptionBytes = cipher.doFinal(value.getBytes());

		// Example: "hi" gives 2 ciphertext bytes plus a 16-byte tag; with the 12-byte IV that is
		// 30 bytes, or 40 Base64 characters.
		byte[] result = new byte[iv.length + encryptionBytes.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encryptionBytes, 0, result, iv.length, encryptionBytes.length);

		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	private void initKeyStore() throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException, NoSuchProviderException,
			InvalidAlgorithmParameterException {
		keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
		// The Android keystore must be loaded, with a null parameter, before aliases can be
		// queried or entries read.
		keyStore.load(null);
		if (!keyStore.containsAlias(KEY_ALIAS)) {
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			// The self-signed certificate is valid from now for 50 years; generateKeyPair with the
			// keystore provider stores the pair under the alias.
			end.add(Calendar.YEAR, 50);
			KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(KEY_ALIAS).setSubject(new X500Principal("CN=" + KEY_ALIAS))
					.setSerialNumber(BigInteger.TEN).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
			KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER);
			kpGenerator.initialize(spec);
			kpGenerator.generateKeyPair();
		}
	}

	private Key loadSecretKey() throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException,
			UnrecoverableEntryException, IOException {
		// The AES key is RSA-decrypted again on every encrypt and decrypt call; nothing is cached.
		String encryptedKey = this.prefs.getString(KEY_ENC_KEY, null);

		if (encryptedKey == null) {
			// Reached when no key was stored, for example after initialize failed; encrypt and
			// decrypt turn this into null.
			throw new InvalidKeyException("Secret Key should not be null");
		}

		byte[] aesKey = decryptRsa(Base64.decode(encryptedKey, Base64.NO_WRAP));
		return new SecretKeySpec(aesKey, AES_SIZE);
	}

	@Override
	public String decrypt(String encryptedMessage) {
		// Null in gives null out; any failure below is logged and also yields null, so a caller
		// cannot tell the two apart.
		if (encryptedMessage == null) {
			return null;
		}
		try {
			return decryptAes(encryptedMessage);
		} catch (Exception e) {
			Log.e(TAG, "decrypting data failed:", e);
		}
		return null;
	}

	@Override
	public String encrypt(String message) {
		// Same contract as decrypt: null input or any failure returns null.
		if (message == null) {
			return null;
		}
		try {
			return encryptAes(message);
		} catch (Exception e) {
			Log.e(TAG, "encrypting data failed:", e);
		}
		return null;
	}
}
