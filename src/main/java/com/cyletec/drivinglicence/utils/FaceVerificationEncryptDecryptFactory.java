/*
 * Encryption helpers for face verification data, used through the single INSTANCE built in the
 * static block. generateAESSecretKey yields 16 random bytes, which work as a key for
 * aesEncryptBytes and are short enough for rsaEncryptBytes to encrypt under an RSA public key.
 * Both encrypt methods return URL-safe, unwrapped Base64 text as bytes.
 */
package com.cyletec.drivinglicence.utils;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class FaceVerificationEncryptDecryptFactory {
    public static final FaceVerificationEncryptDecryptFactory INSTANCE;

    private FaceVerificationEncryptDecryptFactory() {
    }

    /**
     * The plaintext is Base64-encoded first, so the cipher encrypts that text rather than the raw
     * bytes, and the ciphertext is Base64-encoded again; secretKeyBytes must be 16, 24 or 32 bytes
     * long or init throws InvalidKeyException.
     */
    public final byte[] aesEncryptBytes(byte[] bytesToEncrypt, byte[] secretKeyBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, InvalidKeyException, BadPaddingException, InvalidAlgorithmParameterException {
        // Base64 flags 10 = NO_WRAP | URL_SAFE
        byte[] encodedBytes = Base64.encode(bytesToEncrypt, 10);
        SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, secretKey, new IvParameterSpec(new byte[16]));
        byte[] it = Base64.encode(cipher.doFinal(encodedBytes), 10);
        return it;
    }

    public final byte[] rsaEncryptBytes(byte[] bytesToEncrypt, String publicKeyString) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        // publicKeyString must be URL-safe Base64 of an X.509 SubjectPublicKeyInfo encoding, which
        // is the form X509EncodedKeySpec expects.
        byte[] publicKeyBytes = Base64.decode(publicKeyString, 10);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey rsaPublicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(1, rsaPublicKey);
        // With PKCS#1 padding the input can be at most the key size minus 11 bytes, for example
        // 245 bytes for a 2048-bit key; longer input throws IllegalBlockSizeException.
        byte[] it = Base64.encode(cipher.doFinal(bytesToEncrypt), 10);
        return it;
    }

    public final byte[] generateAESSecretKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // 128 bits gives a 16-byte encoded key.
        keyGenerator.init(128);
        SecretKey secretKey = keyGenerator.generateKey();
        byte[] encoded = secretKey.getEncoded();
        return encoded;
    }

    static {
        FaceVerificationEncryptDecryptFactory instance = new FaceVerificationEncryptDecryptFactory();
        INSTANCE = instance;
    }
}
