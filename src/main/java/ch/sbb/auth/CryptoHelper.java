/*
 * Keeps stored secrets encrypted with a two-part key. generateKey makes a CipherKey whose toString
 * is kept as text and read back by keyFromString. encrypt turns a string into EncryptedData whose
 * toString is kept and re-read by the EncryptedData String constructor, and decrypt reverses
 * encrypt with the same CipherKey. The MAC covers the IV and then the ciphertext in both encrypt
 * and decrypt, so both sides must feed the same bytes in the same order. Nothing is shared between
 * calls, and each encrypt draws a fresh IV.
 */
package ch.sbb.auth;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of stored data: AES/CBC with a random IV, authenticated by an HMAC-SHA256
 * over IV and ciphertext. Keys and encrypted data travel as Base64 strings joined by ':'.
 */
public final class CryptoHelper {
    /**
     * PKCS5 padding adds 1 to 16 bytes, so a 5-byte plaintext gives 16 bytes of ciphertext and a
     * 16-byte one gives 32.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    /**
     * keyFromString checks these lengths: 128 bits is a 16-byte AES key (24 Base64 characters),
     * and 256 bits is a 32-byte HMAC key (44 characters).
     */
    private static final int AES_KEY_LENGTH_BITS = 128;
    /**
     * 16 bytes, the AES block size, which CBC needs as its IV length.
     */
    private static final int IV_LENGTH_BYTES = 16;
    private static final int HMAC_KEY_LENGTH_BITS = 256;
    /**
     * NO_WRAP keeps each part on one line, and ':' is not a Base64 character, so the joined
     * strings split back cleanly.
     */
    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    private CryptoHelper() {
    }

    public static CipherKey generateKey() throws GeneralSecurityException {
        KeyGenerator keyGen = KeyGenerator.getInstance(CIPHER);
        keyGen.init(AES_KEY_LENGTH_BITS);
        SecretKey confidentialityKey = keyGen.generateKey();
        // The HMAC key is raw random bytes rather than a KeyGenerator key: 256 / 8 = 32 bytes.
        byte[] integrityKeyBytes = new byte[HMAC_KEY_LENGTH_BITS / 8];
        new SecureRandom().nextBytes(integrityKeyBytes);
        return new CipherKey(confidentialityKey, new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM));
    }

    /**
     * Reads a key written by CipherKey.toString; a malformed string throws
     * IllegalArgumentException.
     */
    public static CipherKey keyFromString(String keysStr) {
        // split drops trailing empty parts, so "abc:" yields one part and is rejected like any
        // count other than two.
        String[] keysArr = keysStr.split(":");
        if (keysArr.length != 2) {
            throw new IllegalArgumentException("Cannot parse aesKey:hmacKey");
        }
        byte[] confidentialityKey = Base64.decode(keysArr[0], BASE64_FLAGS);
        byte[] integrityKey = Base64.decode(keysArr[1], BASE64_FLAGS);
        // Wrong lengths fail here with a clear message instead of later inside the cipher or Mac.
        if (confidentialityKey.length != AES_KEY_LENGTH_BITS / 8 || integrityKey.length != HMAC_KEY_LENGTH_BITS / 8) {
            throw new IllegalArgumentException("Invalid key length");
        }
        return new CipherKey(new SecretKeySpec(confidentialityKey, CIPHER), new SecretKeySpec(integrityKey, HMAC_ALGORITHM));
    }

    public static CipherKey parseCipherKey(String keysStr) {
        return keyFromString(keysStr);
    }

    public static EncryptedData encrypt(String plaintext, CipherKey key) throws UnsupportedEncodingException, GeneralSecurityException {
        // A fresh random IV per call makes the same plaintext encrypt differently each time, and
        // the IV is kept in the result because decrypt needs it.
        byte[] iv = new byte[IV_LENGTH_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plaintext.getBytes("UTF-8"));
        // The tag covers the ciphertext, not the plaintext, so decrypt can check it before
        // decrypting anything.
        byte[] mac = mac(iv, cipherText, key.getIntegrityKey());
        return new EncryptedData(cipherText, iv, mac);
    }

    /**
     * Checks the HMAC before decrypting; a mismatch throws GeneralSecurityException.
     */
    public static String decrypt(EncryptedData data, CipherKey key) throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] expectedMac = mac(data.getIv(), data.getCipherText(), key.getIntegrityKey());
        // A changed IV, MAC or ciphertext, or the wrong integrity key, fails here before the
        // cipher sees the data.
        if (!MessageDigest.isEqual(expectedMac, data.getMac())) {
            throw new GeneralSecurityException("MAC mismatch");
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key.getConfidentialityKey(), new IvParameterSpec(data.getIv()));
        return new String(cipher.doFinal(data.getCipherText()), "UTF-8");
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKey integrityKey) throws GeneralSecurityException {
        Mac sha256Hmac = Mac.getInstance(HMAC_ALGORITHM);
        sha256Hmac.init(integrityKey);
        // The IV goes in first and the ciphertext second, and encrypt and decrypt both rely on
        // this order to produce matching tags.
        sha256Hmac.update(iv);
        return sha256Hmac.doFinal(cipherText);
    }

    /**
     * The AES key and the HMAC key; toString gives "aes:hmac" in Base64.
     */
    public static final class CipherKey {
        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public CipherKey(SecretKey confidentialityKey, SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(confidentialityKey.getEncoded(), BASE64_FLAGS) + ":" + Base64.encodeToString(integrityKey.getEncoded(), BASE64_FLAGS);
        }
    }

    /**
     * IV, MAC and ciphertext; toString gives "iv:mac:ciphertext" in Base64, which the String
     * constructor reads back.
     */
    public static final class EncryptedData {
        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public EncryptedData(byte[] cipherText, byte[] iv, byte[] mac) {
            // Copies the arrays, so later changes to the caller's arrays do not alter this object.
            this.cipherText = Arrays.copyOf(cipherText, cipherText.length);
            this.iv = Arrays.copyOf(iv, iv.length);
            this.mac = Arrays.copyOf(mac, mac.length);
        }

        /**
         * A string that is not "iv:mac:ciphertext" throws IllegalArgumentException.
         */
        public EncryptedData(String base64IvAndCiphertext) {
            String[] civArray = base64IvAndCiphertext.split(":");
            if (civArray.length != 3) {
                throw new IllegalArgumentException("Cannot parse iv:mac:ciphertext");
            }
            // The string holds iv, mac, ciphertext in that order, unlike the byte-array
            // constructor's ciphertext, iv, mac.
            this.iv = Base64.decode(civArray[0], BASE64_FLAGS);
            this.mac = Base64.decode(civArray[1], BASE64_FLAGS);
            this.cipherText = Base64.decode(civArray[2], BASE64_FLAGS);
        }

        public byte[] getCipherText() {
            return cipherText;
        }

        public byte[] getIv() {
            return iv;
        }

        public byte[] getMac() {
            return mac;
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, BASE64_FLAGS) + ":" + Base64.encodeToString(mac, BASE64_FLAGS) + ":" + Base64.encodeToString(cipherText, BASE64_FLAGS);
        }
    }
}
